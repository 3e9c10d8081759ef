/*
 * Lets the user pick the language, voice and speed for one TtsSettings action inside a dialog.
 * When the view is created, it gathers short language codes from the engines' locales, shows them
 * as capitalised display names in the language spinner, and fills the speed spinner. Picking a
 * language rebuilds the voice spinner from the engines' per-language voice lists. Picking a voice
 * copies that voice's engine package, language, country and variant into the settings and asks the
 * engine for sample text, which comes back in onActivityResult. All three spinners share
 * onItemSelected and edit the same settings object.
 */
package app.locale;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alnevo.sbh2.R;

import actiondialog.ActionDialogFragment;

import app.tts.TtsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import state.GlobalState;

import com.crashlytics.android.Crashlytics;

public class EditTtsDialog extends ActionDialogFragment implements AdapterView.OnItemSelectedListener {

	public TtsSettings settings;
	public View view;
	public GlobalState appState = null;
	public ArrayList<LocaleCodeResolver> voiceEntries;
	public Spinner voiceSpinner = null;
	/**
	 * Maps each shown display name, such as "English", back to the short code it was built from,
	 * such as "en".
	 */
	public Map<String, String> languageCodes;
	/**
	 * Maps each voice label to four strings in a fixed order: engine package, language, country
	 * and variant; the voice branch of onItemSelected reads them back by index, so both sides must
	 * keep that order.
	 */
	public Map<String, ArrayList<String>> voicesByLabel;
	
	@Override
	public void onDialogViewCreated(View view) {
		this.view = view;
		this.settings = (TtsSettings) action;
		appState = (GlobalState) getActivity().getApplicationContext();
		
		languageCodes = new HashMap<String, String>();
		
		ArrayList<String> languages = new ArrayList<String>();
		ArrayList<String> languageCodesTemp = new ArrayList<String>();
		
		voiceEntries = appState.getTtsEngines();
		
		try {
			for (LocaleCodeResolver entry : voiceEntries) {
				// An engine that answered without its voice list has none to add.
				if (entry.getLocales() == null) continue;
				for (String locale : entry.getLocales()) {
					// Only the part before the first hyphen is kept, so "en-US" and "en-GB" both
					// give "en".
					String[] halves = locale.split("-");
					if (halves.length > 0) {
						languageCodesTemp.add(halves[0]);
					}
				}
			}    			
			// The LinkedHashSet drops repeated codes while keeping the order in which they were
			// first seen.
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(languageCodesTemp);
			languageCodesTemp = new ArrayList<String>(hashSet);    			
		}catch (Exception e) {
			Crashlytics.logException(e);
		}
		for (String entry : languageCodesTemp) {
			// display names are rebuilt from the short language codes
			String fullEntry = new Locale(entry).getDisplayName();
			// Only the first character is upper-cased, and this capitalised name is the key used
			// in languageCodes.
			String capName = fullEntry.substring(0, 1).toUpperCase() + fullEntry.substring(1);
			languages.add(capName);
			languageCodes.put(capName, entry);
		}
		Collections.sort(languages);
		// A speed of 0 is treated as unset and replaced by 1, which is also one of the values in
		// the speed list.
		if (settings.speed == 0f) {
			settings.speed = 1f;
		}
		// With no saved language, the first language in sorted order is picked. With no entries the
		// language stays unset and the language spinner stays empty.
		if ((settings.language == null || settings.language.equals("")) && !languages.isEmpty()) {
			settings.language = languageCodes.get(languages.get(0));
			settings.name = languages.get(0);
		} 

		Spinner languageSpinner = (Spinner) view.findViewById(R.id.spinner_language);
		voiceSpinner = (Spinner) view.findViewById(R.id.spinner_voice);
		voiceSpinner.setOnItemSelectedListener(this);			
		languageSpinner.setAdapter(new ArrayAdapter<String>(
	    		appState, R.layout.spinner_item, R.id.spinner_text, languages));
		
		languageSpinner.setOnItemSelectedListener(this);
		
		if (!languages.isEmpty()) {
			// The saved code is turned into a display name the same way as above, so indexOf finds
			// the matching spinner entry.
			String fullEntry = new Locale(settings.language).getDisplayName();
			String capName = fullEntry.substring(0, 1).toUpperCase() + fullEntry.substring(1);
			languageSpinner.setSelection(languages.indexOf(capName));
		}
	    
		
	    Spinner speedSpinner = (Spinner) view.findViewById(R.id.spinner_speed);
	    ArrayList<Float> speedSettings = new ArrayList<Float>();
	    // Running i from 5 to 20 gives 16 speeds, from 0.5 to 2.0 in steps of 0.1.
	    for (int i=5; i<21; i++) {
	    	speedSettings.add((float) (i/10.0));
	    }
		speedSpinner.setAdapter(new ArrayAdapter<Float>(
	    		appState, R.layout.spinner_item, R.id.spinner_text, speedSettings));	    
	    // indexOf compares Float objects by value, so a saved speed of 1.0f selects entry 1.0 at
	    // position 5.
	    speedSpinner.setSelection(speedSettings.indexOf(settings.speed));
	    speedSpinner.setOnItemSelectedListener(this);
		
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long row) {

		TtsRequest.speak(getActivity(), settings.id, "", TtsRequest.DROP_ENGINE);

		if (parent.getId() == R.id.spinner_language) {
			
			// The spinner shows display names, so the code is looked up through languageCodes.
			settings.language = languageCodes.get(parent.getItemAtPosition(position).toString());
			settings.name = parent.getItemAtPosition(position).toString();
			
			// The label map is rebuilt on each language change, so it only holds voices of the
			// current language.
			voicesByLabel = new HashMap<String, ArrayList<String>>();
			
			ArrayList<String> preparedVoices = new ArrayList<String>();
						
			for (LocaleCodeResolver entry : voiceEntries) {
				Map<String, List<String>> codeGroups = entry.voicesByLanguage;
				Map<String, List<String>> countryMap = entry.countriesByLanguage;
				String longName = entry.label;
				String enginePackage = entry.enginePackage;
				// An engine that answered without its voice list offers no voices.
				if (codeGroups == null) continue;
				
				// The two maps give parallel lists for each language, and index i in both lists
				// describes the same voice.
				ArrayList<String> voices = (ArrayList<String>) codeGroups.get(this.settings.language);
				ArrayList<String> countries = (ArrayList<String>) countryMap.get(this.settings.language);
				
				if (voices != null) {
					
					for (int i=0; i<voices.size(); i++) {
						String code = voices.get(i);
						String label = longName;
						if (!code.equals("")) {
							String name = code.substring(0, 1).toUpperCase() + code.substring(1);
							label += " \"" + name + "\"";
						}
						String country = countries.get(i);
						// For example, an engine labelled "Engine" with code "female", language
						// "en" and country "GB" gets the label Engine "Female" (United Kingdom) in
						// an English UI; an empty code or an empty display country leaves its part
						// out.
						String countryLabel = new Locale(this.settings.language, country).getDisplayCountry();
						if (!countryLabel.equals("")) {
							label += " (" + countryLabel + ")";
						}
						
						ArrayList<String> settingsList = new ArrayList<String>();
						settingsList.add(enginePackage);
						settingsList.add(this.settings.language);
						settingsList.add(country);
						settingsList.add(code);
						
						// Two voices with the same label keep one map entry, the later one, but
						// both still appear in the list.
						voicesByLabel.put(label, settingsList);
						preparedVoices.add(label);
					}
				}
				
				
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(appState, R.layout.spinner_item, R.id.spinner_text, preparedVoices);
			
			voiceSpinner.setAdapter(adapter);
			
			// A voice label saved earlier is selected again if the new list still has it;
			// otherwise the first voice is chosen.
			if (preparedVoices.indexOf(this.settings.voiceName) < 0) {
				voiceSpinner.setSelection(0);
			} else {
				voiceSpinner.setSelection(preparedVoices.indexOf(this.settings.voiceName));
			}
			
		} else if (parent.getId() == R.id.spinner_voice) {
			this.settings.voiceName = parent.getItemAtPosition(position).toString();
			// This depends on the language branch having built voicesByLabel before any voice is
			// selected.
			ArrayList<String> cfg = voicesByLabel.get(this.settings.voiceName);
			this.settings.enginePackage = cfg.get(0);
			this.settings.language = cfg.get(1);
			this.settings.country = cfg.get(2);
			this.settings.variant = cfg.get(3);
			
			// Through setPackage, this sample-text request goes only to the chosen engine, and the
			// extras carry the chosen language, country and variant.
			Intent checkIntent = new Intent(TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT);			
			// specify TTS settings
			checkIntent.putExtra("language", this.settings.language);
			checkIntent.putExtra("country", this.settings.country);
			checkIntent.putExtra("variant", this.settings.variant);
			// specify TTS plugin
			checkIntent.setPackage(this.settings.enginePackage);		
			// The reply comes back in onActivityResult, which checks this same request code. An
			// engine without this activity gets the fixed sample text at once.
			try {
				startActivityForResult(checkIntent, 16892);
			} catch (ActivityNotFoundException e) {
				onActivityResult(16892, 0, null);
			}
			
		} else if (parent.getId() == R.id.spinner_speed) {
			// The speed adapter holds Float items, so this cast matches what was put in.
			this.settings.speed = (Float) parent.getItemAtPosition(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


	@Override
	public int getLayoutId() {
		return R.layout.dialog_editttsitem;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the request code used for the sample-text request is handled.
    	if (requestCode == 16892) {

			String text = null;
                		
			try {
				// With no reply data, data is null and this call throws; the empty catch leaves
				// text null, so the fixed text below is used.
				text = data.getStringExtra("sampleText");
    		} catch (Exception e) {
    			
    		}
    		
    		if (text == null || text.equals("")) {
    			text = "Test test test.";
    		}
    		
    		settings.sampleText = text;
    		
    		if (data != null) {
    			new StringBuilder("sample text is ").append(data.getStringExtra("sampleText")).toString();
    		}
    	}		
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}
