/*
 * Runs a local text-to-speech service that takes JSON requests over a local broadcast, picks a
 * configured engine entry for each one, and speaks the text, creating engines only when first
 * needed. RequestReceiver parses each broadcast and calls speak, or calls removeEngine for drop
 * requests. speak resolves the entry id; for the sentinel id on Android N and later it detects the
 * text's language. It then either speaks at once through speakText, or creates a new TextToSpeech
 * and parks the id, mode and text in fields that onInit reads once that engine is ready. The tts,
 * locale and voiceName fields carry one pending engine's setup from speak to onInit in the same
 * way. loadLocaleTables caches ISO code tables and builds a language detector limited to the
 * configured languages, so appState must be set before it runs.
 */
package tts;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import com.google.gson.Gson;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractor;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.UrlTextFilter;
import text.filter.MinorScriptFilter;
import text.filter.Transform;
import text.filter.TransformChain;
import text.filter.TransformingBuffer;
import text.filter.TransformingBufferFactory;

import actiondialog.VoiceAction;

import app.locale.ItemList;
import app.locale.TtsSettings;

import app.locale.ItemStore;
import app.tts.TtsProgressListener;
import app.tts.TtsRequest;
import app.tts.UuidRecord;

import albezo.TTSChooserActivity;

import state.GlobalState;

import util.helpers.CompatHelpers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The service is itself the OnInitListener, so every engine it creates reports readiness to the
 * single onInit below, which relies on the parked fields to know which engine and text are meant.
 */
public class TTSService extends Service implements TextToSpeech.OnInitListener {

	/**
	 * Live engines keyed by the id of their configuration entry; an entry gets an engine on its
	 * first request and loses it through removeEngine or a failed init.
	 */
	public Map<UUID, TextToSpeech>	engines;
	/**
	 * Queue mode of the parked request; onInit passes it to speakText.
	 */
	public int	mode;
	/**
	 * Most recently created engine, the one onInit configures.
	 */
	public TextToSpeech tts;
	/**
	 * Id of the entry whose engine is still starting, or null when none is pending; speak compares
	 * against it so that it adds to the parked text instead of speaking on an engine that is not
	 * ready.
	 */
	public UUID requestId;
	/**
	 * Text parked for the pending engine.
	 */
	public String	text;

	/**
	 * Last record parsed by RequestReceiver, read back through getRequest.
	 */
	public UuidRecord request;

	/**
	 * Built in loadLocaleTables over the configured languages only; stays null if no build has
	 * succeeded yet.
	 */
	public LanguageDetector languageDetector;

	public RequestReceiver receiver;
	/**
	 * Taken from the pending entry's settings in speak and applied in onInit; the marker voice
	 * name makes onInit call setLanguage instead of looking up a voice.
	 */
	public Locale	locale;
	public String	voiceName;
	public GlobalState appState;
	/**
	 * Strips URLs and then minor scripts from the text before detection.
	 */
	public TransformingBufferFactory classifier;

	/**
	 * Speak a text with the engine stored under the given UUID,
	 * creating that engine first if it does not exist yet.
	 */
	public static void speak(TTSService thisService, UUID uid, String s, int queueMode) {
		ItemList config = thisService.appState.getTtsConfig()	;

		// A null text becomes one space, so later checks never see null; a single space is not
		// empty, so it still goes through language detection.
		if (s == null) {
			s = " ";
		}

		/*
		 * if there are no preferred engines
		 * then set one!?
		 */
		if (config.items.size() == 0) {
			// this should happen in ui!?

			final Intent chooserActivity = new Intent();
			// With no entries nothing can speak, so the chooser is opened and asked to set an
			// engine, and this text is dropped.
			chooserActivity.setClass(thisService, TTSChooserActivity.class);
			// A service is not an activity, so starting an activity from here needs a new task.
			chooserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chooserActivity.putExtra("todo", "set_engine");
			thisService.startActivity(chooserActivity);
			return;
		}

		// The sentinel id asks for automatic choice: on N and later, the entry whose language
		// matches the text; below N, the first entry.
		if (uid != null && uid.equals(UuidRecord.SENTINEL_UUID)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				String thisMessage = "text=_"+s+"_";
				String iso3Language;
				if (!s.equals("")) {
					// The filtered text is scored and the top result is taken as the language.
					TransformingBuffer buffer = thisService.classifier.transform(s);
					List<DetectedLanguage> results = thisService.languageDetector.getProbabilities(buffer);

					final LdLocale language = results.get(0).getLocale();
					CompatHelpers.newBuilderFrom("lang is ").append(Double.toString(results.get(0).getProbability()*100.0))
							.append(" % ").append(language.toString()).toString();

					// The detector gives two-letter codes while entries store three-letter ones,
					// so the code is converted: a detected de becomes deu.
					Locale languageLocale = new Locale(language.getLanguage(), "");
					iso3Language = languageLocale.getISO3Language();

				} else {

					/*
					 * fall back to the language of the first entry
					 */
					iso3Language = ((TtsSettings)config.items.get(0)).language;
				}

				// There is no break, so when several entries share the language the last one wins;
				// if none matches, uid stays the sentinel and the lookup below succeeds only if an
				// entry carries that id.
				for (VoiceAction item : config.items) {
					if (((TtsSettings) item).language.equals(iso3Language)) {
						uid = item.id;
					}
				}

			} else {
				uid = config.items.get(0).id;
			}
		}


		// Engines are created on first use per entry; a null uid matches neither an engine nor an
		// entry, so it ends at the return below.
		TextToSpeech engine = thisService.engines.get(uid);
		if (engine == null) {
			TtsSettings tts = null;
			/*
			 * replace this with a map!?
			 */

			for (TtsSettings _tts : (ArrayList<TtsSettings>) (ArrayList) config.items) {
				// The first entry with this id is used.
				if (_tts.id.equals(uid)) {
					tts = _tts;
					break;
				}
			}

			if (tts == null)
			{
				// Unknown id: nothing is spoken and no error is reported.
				return;
			}

			CompatHelpers.newBuilderFrom("chosen ").append(tts.voiceName).toString();

			String packname, language, country, variant;
			packname = tts.enginePackage;
			language = tts.language;
			country = tts.country;
			variant = tts.variant;

			float speed = tts.speed;
			float pitch = tts.pitch;

			// The engine starts asynchronously and calls onInit on this service; until then it
			// cannot speak, so its setup is kept in fields.
			thisService.tts = new TextToSpeech(thisService, thisService, packname);

			// One engine package is handled by locale instead of by voice name: the marker voice
			// name tells onInit to set the full language, country and variant locale.
			if (packname.equals("com.ivona.tts")) {
				thisService.voiceName = "ivonattsexception";
				thisService.locale = new Locale(language, country, variant);
			} else {
				thisService.locale = new Locale(language, country);
				thisService.voiceName = variant; // the variant field carries the voice name here
			}

			// Rate and pitch are applied at once, without waiting for init.
			thisService.tts.setSpeechRate(speed);
			thisService.tts.setPitch(pitch);

			// Stored before init, so a second request for the same entry finds it and takes the
			// parked-text branch instead of creating another engine.
			thisService.engines.put(uid, thisService.tts);

			// speaking continues in onInit
			thisService.requestId = uid;
			// This mode stays as first given, even when later text is appended.
			thisService.mode = queueMode;
			thisService.text = s;
		} else if (uid.equals(thisService.requestId)) {
			// The engine is still starting: onInit speaks the parked text, which this one replaces
			// or, when queued, is added to.
			thisService.text = queueMode == TextToSpeech.QUEUE_ADD ? thisService.text + " " + s : s;
		} else {
			// The engine is already initialised, so the text is spoken now.
			thisService.speakText(uid, s, queueMode);
		}	}

	/**
	 * Fills three lookup tables in the application state when they are absent, then rebuilds the
	 * language detector from the current engine entries; any exception ends the method early and
	 * is swallowed, leaving languageDetector unchanged.
	 */
	public final void loadLocaleTables() {
		try {
			GlobalState appContext = (GlobalState) getApplicationContext();
			Map<String, String> country = appContext.getCountryLocaleMap();
			Map<String, String> language = appContext.getLangLocaleMap();
			Map<String, String> continent = appContext.getCountryContinentMap();

			/* iso 3 to iso 2 */
			if (language == null) {
				// Three-letter language code to two-letter, both lowercased; locales that share a
				// language write the same pair again.
				Locale[] locales = Locale.getAvailableLocales();
				language = new HashMap<String, String>(locales.length);
				for (Locale l : locales) {
					language.put(l.getISO3Language().toLowerCase(), l.getLanguage().toLowerCase());
				}
				// Saved, so later calls reuse the table instead of rebuilding it.
				appContext.saveLangLocaleMap(language);
			}

			/* iso 3 to iso 2 */
			if (country == null) {
				// Three-letter country code to two-letter, for every ISO country.
				String[] codes = Locale.getISOCountries();
				country = new HashMap<String, String>(codes.length);
				for (String code : codes) {
					Locale l = new Locale("", code);
					country.put(l.getISO3Country().toLowerCase(), l.getCountry().toLowerCase());
				}
				appContext.saveCountryLocaleMap(country);
			}

			/*
			 * iso 2 country to continent!?
			 */
			if (continent == null) {
				// Two-letter country code to a two-letter continent code, with -- for codes that
				// have no continent.
				continent = new HashMap<String, String>();
				continent.put("a1", "--");
				continent.put("a2", "--");
				continent.put("ad", "eu");
				continent.put("ae", "as");
				continent.put("af", "as");
				continent.put("ag", "na");
				continent.put("ai", "na");
				continent.put("al", "eu");
				continent.put("am", "as");
				continent.put("an", "na");
				continent.put("ao", "af");
				continent.put("ap", "as");
				continent.put("aq", "an");
				continent.put("ar", "sa");
				continent.put("as", "oc");
				continent.put("at", "eu");
				continent.put("au", "oc");
				continent.put("aw", "na");
				continent.put("ax", "eu");
				continent.put("az", "as");
				continent.put("ba", "eu");
				continent.put("bb", "na");
				continent.put("bd", "as");
				continent.put("be", "eu");
				continent.put("bf", "af");
				continent.put("bg", "eu");
				continent.put("bh", "as");
				continent.put("bi", "af");
				continent.put("bj", "af");
				continent.put("bl", "na");
				continent.put("bm", "na");
				continent.put("bn", "as");
				continent.put("bo", "sa");
				continent.put("br", "sa");
				continent.put("bs", "na");
				continent.put("bt", "as");
				continent.put("bv", "an");
				continent.put("bw", "af");
				continent.put("by", "eu");
				continent.put("bz", "na");
				continent.put("ca", "na");
				continent.put("cc", "as");
				continent.put("cd", "af");
				continent.put("cf", "af");
				continent.put("cg", "af");
				continent.put("ch", "eu");
				continent.put("ci", "af");
				continent.put("ck", "oc");
				continent.put("cl", "sa");
				continent.put("cm", "af");
				continent.put("cn", "as");
				continent.put("co", "sa");
				continent.put("cr", "na");
				continent.put("cu", "na");
				continent.put("cv", "af");
				continent.put("cx", "as");
				continent.put("cy", "as");
				continent.put("cz", "eu");
				continent.put("de", "eu");
				continent.put("dj", "af");
				continent.put("dk", "eu");
				continent.put("dm", "na");
				continent.put("do", "na");
				continent.put("dz", "af");
				continent.put("ec", "sa");
				continent.put("ee", "eu");
				continent.put("eg", "af");
				continent.put("eh", "af");
				continent.put("er", "af");
				continent.put("es", "eu");
				continent.put("et", "af");
				continent.put("eu", "eu");
				continent.put("fi", "eu");
				continent.put("fj", "oc");
				continent.put("fk", "sa");
				continent.put("fm", "oc");
				continent.put("fo", "eu");
				continent.put("fr", "eu");
				continent.put("fx", "eu");
				continent.put("ga", "af");
				continent.put("gb", "eu");
				continent.put("gd", "na");
				continent.put("ge", "as");
				continent.put("gf", "sa");
				continent.put("gg", "eu");
				continent.put("gh", "af");
				continent.put("gi", "eu");
				continent.put("gl", "na");
				continent.put("gm", "af");
				continent.put("gn", "af");
				continent.put("gp", "na");
				continent.put("gq", "af");
				continent.put("gr", "eu");
				continent.put("gs", "an");
				continent.put("gt", "na");
				continent.put("gu", "oc");
				continent.put("gw", "af");
				continent.put("gy", "sa");
				continent.put("hk", "as");
				continent.put("hm", "an");
				continent.put("hn", "na");
				continent.put("hr", "eu");
				continent.put("ht", "na");
				continent.put("hu", "eu");
				continent.put("id", "as");
				continent.put("ie", "eu");
				continent.put("il", "as");
				continent.put("im", "eu");
				continent.put("in", "as");
				continent.put("io", "as");
				continent.put("iq", "as");
				continent.put("ir", "as");
				continent.put("is", "eu");
				continent.put("it", "eu");
				continent.put("je", "eu");
				continent.put("jm", "na");
				continent.put("jo", "as");
				continent.put("jp", "as");
				continent.put("ke", "af");
				continent.put("kg", "as");
				continent.put("kh", "as");
				continent.put("ki", "oc");
				continent.put("km", "af");
				continent.put("kn", "na");
				continent.put("kp", "as");
				continent.put("kr", "as");
				continent.put("kw", "as");
				continent.put("ky", "na");
				continent.put("kz", "as");
				continent.put("la", "as");
				continent.put("lb", "as");
				continent.put("lc", "na");
				continent.put("li", "eu");
				continent.put("lk", "as");
				continent.put("lr", "af");
				continent.put("ls", "af");
				continent.put("lt", "eu");
				continent.put("lu", "eu");
				continent.put("lv", "eu");
				continent.put("ly", "af");
				continent.put("ma", "af");
				continent.put("mc", "eu");
				continent.put("md", "eu");
				continent.put("me", "eu");
				continent.put("mf", "na");
				continent.put("mg", "af");
				continent.put("mh", "oc");
				continent.put("mk", "eu");
				continent.put("ml", "af");
				continent.put("mm", "as");
				continent.put("mn", "as");
				continent.put("mo", "as");
				continent.put("mp", "oc");
				continent.put("mq", "na");
				continent.put("mr", "af");
				continent.put("ms", "na");
				continent.put("mt", "eu");
				continent.put("mu", "af");
				continent.put("mv", "as");
				continent.put("mw", "af");
				continent.put("mx", "na");
				continent.put("my", "as");
				continent.put("mz", "af");
				continent.put("na", "af");
				continent.put("nc", "oc");
				continent.put("ne", "af");
				continent.put("nf", "oc");
				continent.put("ng", "af");
				continent.put("ni", "na");
				continent.put("nl", "eu");
				continent.put("no", "eu");
				continent.put("np", "as");
				continent.put("nr", "oc");
				continent.put("nu", "oc");
				continent.put("nz", "oc");
				continent.put("o1", "--");
				continent.put("om", "as");
				continent.put("pa", "na");
				continent.put("pe", "sa");
				continent.put("pf", "oc");
				continent.put("pg", "oc");
				continent.put("ph", "as");
				continent.put("pk", "as");
				continent.put("pl", "eu");
				continent.put("pm", "na");
				continent.put("pn", "oc");
				continent.put("pr", "na");
				continent.put("ps", "as");
				continent.put("pt", "eu");
				continent.put("pw", "oc");
				continent.put("py", "sa");
				continent.put("qa", "as");
				continent.put("re", "af");
				continent.put("ro", "eu");
				continent.put("rs", "eu");
				continent.put("ru", "eu");
				continent.put("rw", "af");
				continent.put("sa", "as");
				continent.put("sb", "oc");
				continent.put("sc", "af");
				continent.put("sd", "af");
				continent.put("se", "eu");
				continent.put("sg", "as");
				continent.put("sh", "af");
				continent.put("si", "eu");
				continent.put("sj", "eu");
				continent.put("sk", "eu");
				continent.put("sl", "af");
				continent.put("sm", "eu");
				continent.put("sn", "af");
				continent.put("so", "af");
				continent.put("sr", "sa");
				continent.put("st", "af");
				continent.put("sv", "na");
				continent.put("sy", "as");
				continent.put("sz", "af");
				continent.put("tc", "na");
				continent.put("td", "af");
				continent.put("tf", "an");
				continent.put("tg", "af");
				continent.put("th", "as");
				continent.put("tj", "as");
				continent.put("tk", "oc");
				continent.put("tl", "as");
				continent.put("tm", "as");
				continent.put("tn", "af");
				continent.put("to", "oc");
				continent.put("tr", "eu");
				continent.put("tt", "na");
				continent.put("tv", "oc");
				continent.put("tw", "as");
				continent.put("tz", "af");
				continent.put("ua", "eu");
				continent.put("ug", "af");
				continent.put("um", "oc");
				continent.put("us", "na");
				continent.put("uy", "sa");
				continent.put("uz", "as");
				continent.put("va", "eu");
				continent.put("vc", "na");
				continent.put("ve", "sa");
				continent.put("vg", "na");
				continent.put("vi", "na");
				continent.put("vn", "as");
				continent.put("vu", "oc");
				continent.put("wf", "oc");
				continent.put("ws", "oc");
				continent.put("ye", "as");
				continent.put("yt", "af");
				continent.put("za", "af");
				continent.put("zm", "af");
				continent.put("zw", "af");
				appContext.saveCountryContinentMap(continent);
			}

			/* build the language detector from the languages of the configured engines */

			ItemList config = appState.getTtsConfig();

			final List<LdLocale> languages = new ArrayList<LdLocale>();
			for (VoiceAction item : config.items) {
				// Each entry's three-letter language is mapped to two letters through the table
				// above, for example deu to de, and turned into the detector's locale type.
				final LdLocale detectable = LdLocale.fromString(language.get(((TtsSettings) item).language));
				// Several entries may share a language, but the builder refuses a profile added twice.
				if (!languages.contains(detectable)) {
					languages.add(detectable);
				}
			}

			// Built-in profiles for just these languages, so detection can only answer with a
			// configured language.
			final List<LanguageProfile> profiles = new LanguageProfileReader().readBuiltIn(languages);

			final NgramExtractor ngramExtractor = NgramExtractors.standard();
			final LanguageDetectorBuilder languageDetectorBuilder = LanguageDetectorBuilder.create(ngramExtractor);

			languageDetectorBuilder.withProfiles(profiles);
			// Assigned only after a successful build.
			languageDetector = languageDetectorBuilder.build();

		} catch (Exception e) {
			CompatHelpers.newBuilderFrom("exception??!!").append(e.getMessage()).toString();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// No engine is pending at start.
		requestId = null;
		engines = new HashMap<UUID, TextToSpeech>();
		appState = (GlobalState) getApplicationContext();

		receiver = new RequestReceiver();
		final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
		// Requests arrive only as local broadcasts with this action.
		broadcaster.registerReceiver(receiver, new IntentFilter("TTS_request"));

		// Must run after appState is set, because it reads the engine entries from it.
		loadLocaleTables();

		final List<Transform> transforms = new ArrayList<Transform>();
		// The filters run in list order: URLs are removed before the minor-script filter sees the
		// text.
		transforms.add(UrlTextFilter.getInstance()::filter);
		transforms.add(new MinorScriptFilter(0.3));
		classifier = new TransformingBufferFactory(new TransformChain(transforms), 10 * 1000);


		// Cleared again in onDestroy.
		appState.setTtsInited (true);
	}

	/**
	 * Static wrappers through which RequestReceiver reaches the record and the engine operations
	 * of the given service.
	 */
	public static UuidRecord setRequest(TTSService service, UuidRecord rcd) {
		service.request = rcd;
		return rcd;
	}

	public static void resetState(TTSService service) {
		service.resetState();
	}

	public static void removeEngine(TTSService service, UUID key) {
		service.removeEngine(key);
	}

	public static UuidRecord getRequest(TTSService service) {
		return service.request;
	}

	/**
	 * does nothing
	 */
	public final void resetState() {
	}

	/**
	 * shuts down and removes the engine stored under the key,
	 * or all engines when the key is null,
	 * and reloads the locale tables
	 * @param key
	 */
	public final void removeEngine(UUID key) {
		// Shutdown failures are swallowed, and the tables and detector are still rebuilt
		// afterwards.
		try {
			if (key != null) {

				// A key with no engine changes nothing here.
				TextToSpeech removed = engines.remove(key);
				if (removed != null) {
					removed.shutdown();
				}

			} else {
				// Null key: every engine is shut down and the map emptied, so each entry gets a
				// fresh engine on its next request.
				for (TextToSpeech engine : engines.values()) {
					engine.shutdown();
				}
				engines.clear();

			}
		} catch (Exception e) {
		}
		// Rebuilds the detector so that it matches the current entries.
		loadLocaleTables();
	}

	/**
	 * Stops every other engine that is speaking, so only the chosen engine's speech continues,
	 * then hands the text to the engine under currentKey, which must already be in the map.
	 */
	public final void speakText(UUID currentKey, String s, int queueMode) {
		String txt = "text=" + s + ", mode=" + Integer.toString(queueMode);
		Set<Map.Entry<UUID, TextToSpeech>> es = engines.entrySet();
		for (Map.Entry<UUID, TextToSpeech> entry : es) {
			UUID key = entry.getKey();
			TextToSpeech engine = entry.getValue();
			if (!key.equals(currentKey) && engine != null) {
				if (engine.isSpeaking()) {
					engine.stop();
				}
			}
		}

		// No parameters and no utterance id are passed; the mode decides whether earlier speech on
		// this engine is flushed or the new text queues behind it.
		engines.get(currentKey).speak(s, queueMode, null, null);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable: the service is driven only by broadcasts.
		return null;
	}

	@Override
	public void onDestroy() {
		/*
		 * shut down all the engines
		 */
		for (Map.Entry<UUID, TextToSpeech> entry : engines.entrySet()) {
			// Each engine is stopped first so that queued speech ends, then released.
			TextToSpeech engine = entry.getValue();
			if (engine != null) {
				engine.stop();
				engine.shutdown();
			}
		}

		final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
		// Unregistered so that no broadcast reaches a destroyed service.
		broadcaster.unregisterReceiver(receiver);
		appState.setTtsInited (false);
		super.onDestroy();
	}

	/**
	 * Always configures the tts field, which is the most recently created engine, then speaks the
	 * request parked by speak.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// A missing voice name counts as empty, which matches no voice, so the engine keeps
			// its default voice.
			if (voiceName == null) {
				voiceName = "";
			}

			if (!voiceName.equals("ivonattsexception")) {
				Voice thisVoice = null;
				// Exact name match; if nothing matches, setVoice is skipped and the default voice
				// stays.
				Set<Voice> voices = tts.getVoices();
				if (voices != null) {
					for (Voice voice : voices) {
						if (voice.getName().equals(voiceName)) {
							thisVoice = voice;
						}
					}
				}
				if (thisVoice != null)
					tts.setVoice(thisVoice);
			} else {
				// Marker case: the locale with language, country and variant is set directly.
				tts.setLanguage(locale);
			}
			TtsProgressListener ttsProgressListener = new TtsProgressListener(this);

			// Progress reports for this engine go to a listener that holds the service.
			engines.get(requestId)
					.setOnUtteranceProgressListener(ttsProgressListener);

			String thisMessage = "text=" + text + " id="
					+ requestId.toString();
			// Speaks the parked text, which may have had more text appended while the engine
			// started.
			speakText(requestId, text, mode);
			// Started: later requests for this entry speak at once.
			requestId = null;

		} else if (status == TextToSpeech.ERROR) {
			// On failure the user is told and the parked text is dropped.
			Toast.makeText(this, getString(R.string.tts_failed),
					Toast.LENGTH_LONG).show();
			// The failed engine is dropped, so the next request for its entry creates a new one.
			engines.remove(requestId);
			tts.shutdown();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands carry nothing; if the system kills the service, it is not restarted
		// automatically.
		return START_NOT_STICKY;
	}


	/**
	 * Turns each TTS_request broadcast into a call on the enclosing service.
	 */
	public class RequestReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final Gson parser = new Gson();

			// The data extra is JSON for the record type that ItemStore supplies.
			Type recordType = new ItemStore().getType();
			try {

				setRequest(TTSService.this, parser.fromJson(
						intent.getStringExtra("data"), recordType));

				String thisMessage = "tts onreceive=_"+getRequest(TTSService.this).label+"_";

				/*
				 * type DROP_ENGINE removes the engine instead of speaking
				 */
				if (getRequest(TTSService.this).type != TtsRequest.DROP_ENGINE) {
					// The record's type doubles as the queue mode, and its label is the text to
					// speak.
					speak(TTSService.this, getRequest(TTSService.this).uuid, getRequest(TTSService.this).label,
							getRequest(TTSService.this).type);
				} else {
					// A null uuid here drops all engines.
					removeEngine(TTSService.this, getRequest(TTSService.this).uuid);
				}
			} catch (Exception e) {
				// Any failure, such as a missing or malformed data extra, is caught here, so the
				// receiver keeps handling later broadcasts.
				CompatHelpers.newBuilderFrom("TTSService onReceive exception ").append(e.toString()).toString();
			}


		}
	}
}
