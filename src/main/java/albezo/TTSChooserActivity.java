/*
 * Shows an ordered, drag-sortable list of text-to-speech entries and, in the background, scans the
 * installed speech engines for the voices they offer. loadEngines builds one resolver per engine
 * and requestNextEngine walks them one at a time, launching each engine's check-data activity with
 * the engine's index as request code. onActivityResult either reads an Ivona engine's voice
 * packages directly or starts a TextToSpeech instance whose onInit reads the voices. Both paths
 * call requestNextEngine again, until the index reaches the engine count and the list is stored in
 * GlobalState and shown. Edits from the entry dialog return through onActionChosen, which
 * refreshes the list and saves the configuration, and setupPending tells showList to start adding
 * an entry.
 */
package albezo;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.alnevo.sbh2.R;

import actiondialog.DialogAction;
import actiondialog.ResultListener;
import actiondialog.VoiceAction;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import app.locale.ChooserButtonListener;
import app.locale.ChooserRefreshTask;
import app.locale.EditTtsDialog;
import app.locale.ItemAdapter;
import app.locale.ItemList;
import app.locale.ItemMoveListener;
import app.locale.LocaleCodeResolver;
import app.locale.TtsSettings;
import app.tts.TtsRequest;

import state.GlobalState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the ResultListener for the entry dialog and as the init listener for each TextToSpeech
 * instance it starts during the engine scan.
 */
public class TTSChooserActivity extends FragmentActivity
                                implements ResultListener,
                                           TextToSpeech.OnInitListener {

    /**
     * Drag-sortable view over settings.items; it is rebuilt with a new adapter on each refreshList
     * call.
     */
    public DragSortListView listView = null;
    /**
     * Entry list taken from GlobalState's TTS configuration; changes are persisted with
     * appState.saveTtsConfig.
     */
    public ItemList settings;
    public FloatingActionButton addButton;
    public GlobalState appState;
    /**
     * One resolver per engine found by loadEngines, in the package manager's order; index i is
     * also the request code used for that engine's check activity.
     */
    public ArrayList<LocaleCodeResolver> engines;
    /**
     * Index of the engine being scanned, shared by requestNextEngine, onActivityResult and onInit;
     * it starts at -1 so that the first increment yields 0.
     */
    public int currentIndex;
    /**
     * Holds only the most recent TextToSpeech started for the scan; onInit reads its voices and
     * shuts it down.
     */
    public TextToSpeech tts;
    /**
     * When true, the next showList call starts adding a new entry; addEntry clears it after
     * creating the setup entries.
     */
    public Boolean setupPending = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout is inflated, so failures during the rest of
        // onCreate are reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_ttschooser);

        // The application object must be a GlobalState, which holds the entry list, the engine
        // list and the locale maps shared across screens.
        appState = ((GlobalState) this.getApplicationContext());
        settings = appState.getTtsConfig();

        listView = findViewById(R.id.tts_listview);
        // The drag handle passed here is replaced by the setDragHandleId call below, so rows are
        // dragged only by their drag_text view.
        DragSortController dsc = new DragSortController(listView, 0, 0, 1, 0, 0);
        dsc.setDragHandleId(R.id.drag_text);
        dsc.setRemoveEnabled(false);
        dsc.setSortEnabled(true);
        dsc.setDragInitMode(0);
        // dropListener is a field initializer, so it is already assigned when onCreate runs, even
        // though it is declared further down.
        listView.setDropListener(dropListener);
        listView.setFloatViewManager(dsc);
        // The same controller serves as both the float view manager and the touch listener, which
        // the drag-sort list needs in order to start drags.
        listView.setOnTouchListener(dsc);
        listView.setDragEnabled(true);

        // to hide the not loaded elements
        listView.setVisibility(View.INVISIBLE);

        addButton = findViewById(R.id.new_tts_btn);
        // Clearing the listener first leaves exactly one click handler on the button, the
        // ChooserButtonListener set on the next line.
        addButton.setOnClickListener(null);
        addButton.setOnClickListener(new ChooserButtonListener(this));

        // If coming from engine setup without any entries, start adding one once loaded
        if(this.getIntent().getStringExtra("todo").equals("set_engine") && this.settings.items.size() == 0)
        {
            // The engine-setup launch with an empty list makes showList open a new entry as soon
            // as the list is displayed.
            setupPending = true;
        }

        // refresh after getting items
        loadWhenReady();
        // The adapter is set even while the list is still invisible, so the rows are ready when
        // showList makes it visible.
        refreshList();

    }

    /**
     * Starts the engine scan. Every activity that answers ACTION_CHECK_TTS_DATA becomes one
     * resolver, with its label and its package name.
     */
    public static void loadEngines(TTSChooserActivity activity)
    {
        // Starting at -1 makes the first requestNextEngine call launch engine 0; with no engines
        // found, the first call reaches 0 == size and finishes at once with an empty list.
        activity.currentIndex = -1;
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        PackageManager pm = activity.getPackageManager();
        // Every engine that declares an activity for the check-data action is returned;
        // GET_META_DATA only adds metadata to each ResolveInfo.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);

        // The list is replaced, not cleared, so results from an earlier scan are dropped.
        activity.engines = new ArrayList<>(list.size());

        for(int i = 0; i< list.size();i++)
        {
            LocaleCodeResolver resolver = new LocaleCodeResolver();
            resolver.label = (list.get(i)).loadLabel(pm).toString();
            resolver.enginePackage = list.get(i).activityInfo.applicationInfo.packageName;

            // Each resolver gets its own explicit intent, restricted to its package, so that
            // startActivityForResult reaches that engine's check activity and no chooser appears.
            Intent engineIntent = new Intent();
            engineIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            engineIntent.setPackage(resolver.enginePackage);
            resolver.intent = engineIntent;

            activity.engines.add(resolver);
        }

        // The scan runs one engine at a time; the next engine is requested only from
        // onActivityResult or onInit.
        activity.requestNextEngine();
    }

    /**
     * Opens the edit dialog for one entry; the dialog's choice comes back through onActionChosen.
     */
    public void showEditDialog(VoiceAction item){
        FragmentManager fm = getFragmentManager();
        EditTtsDialog editDialog = new EditTtsDialog();
        // Retained across configuration changes, so the fields set below stay with the dialog
        // instance; onAttach points its listener at the new activity.
        editDialog.setRetainInstance(true);
        editDialog.resultListener = this;
        editDialog.action = item;
        // The fragment tag is the same for every entry, so during setup two dialogs can be shown
        // under the one tag "edit_dialog".
        editDialog.show(fm, "edit_dialog");
    }

    /**
     * Applies drag-and-drop reordering of rows through ItemMoveListener, which receives this
     * activity.
     */
    public DragSortListView.DropListener dropListener =
            new ItemMoveListener(this);

    /**
     * Advances the scan: it either launches the check activity of the next engine or, once every
     * engine has been handled, publishes the result. For example, with 3 engines the index goes
     * from -1 to 0, 1 and 2, launching each, and the fourth call reaches 3 == 3 and stores the
     * list.
     */
    public final void requestNextEngine()
    {
        currentIndex++;

        util.helpers.CompatHelpers.newBuilderFrom("nextdata ")
                .append(Integer.toString(currentIndex)).append(" from ")
                .append(Integer.toString(engines.size())).toString();

        // Equality, not greater-or-equal, ends the scan, so each engine must advance the index
        // exactly once.
        if(currentIndex == engines.size())
        {
            // Publishing the engines to GlobalState is what later lets loadWhenReady go straight
            // to showList.
            appState.setTtsEngines(engines);
            showList();
        }
        else {

            util.helpers.CompatHelpers.newBuilderFrom("start act for result for package ")
                    .append(engines.get(currentIndex).enginePackage).toString();
            // The request code is the engine index, which onActivityResult uses to find the
            // resolver the answer belongs to.
            startActivityForResult(engines.get(currentIndex).intent, currentIndex);
        }
    }

    /**
     * Handles the check-data answer of one engine. The request code selects the resolver, and the
     * answer decides whether the engine is finished here or in onInit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        util.helpers.CompatHelpers.newBuilderFrom("onActivityResult: requestCount: ").append(currentIndex)
                .append(" - requestCode: ").append(requestCode).toString();

        super.onActivityResult(requestCode, resultCode, data);
        // The index is restored from the request code because onInit, which has no request code,
        // reads currentIndex to find its engine.
        currentIndex=requestCode;

        try {

            // Voices are read only when the engine returned its list of available voices;
            // otherwise the engine keeps its resolver fields as loadEngines left them.
            if (data != null && data.hasExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES)) {

                String message = "analyze package " + engines.get(requestCode).enginePackage;
                // for Ivona API:
                Map<String, List<String>> varmap=new HashMap<String, List<String>>();
                Map<String, List<String>> countrymap=new HashMap<String, List<String>>();
                // This engine is scanned through its installed voice packages instead of through a
                // TextToSpeech instance.
                if(engines.get(requestCode).enginePackage.equals("com.ivona.tts"))
                {
                    PackageManager pm = getPackageManager();

                    ApplicationInfo ivonainfo;
                    try {
                        ivonainfo=pm.getApplicationInfo("com.ivona.tts", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Voice packages share the engine's user id, so this returns the engine
                    // package together with its voice packages.
                    String[] packages=pm.getPackagesForUid(ivonainfo.uid);
                    // Matches package names with exactly three dot-free parts after the voicebeta
                    // prefix. For example, com.ivona.tts.voicebeta.eng.usa.a gives language "eng",
                    // country "usa" and variant "a"; names with more or fewer parts are skipped.
                    String regex = "^com\\.ivona\\.tts\\.voicebeta\\.([^.]+)\\.([^.]+)\\.([^.]+)$";
                    Pattern pattern = Pattern.compile(regex);
                    for(String pack:packages) {
                        Matcher m = pattern.matcher(pack);
                        if (m.matches()) {
                            String language = m.group(1);
                            String iso3Country = m.group(2);
                            String variant = m.group(3);

                            // The three locale maps are fetched from GlobalState for each matching
                            // package, and each one is built only when GlobalState returns null
                            // for it.
                            GlobalState globalState = ((GlobalState)this.getApplicationContext());
                            Map<String, String> localeCountryMap = globalState.getCountryLocaleMap();
                            Map<String, String> localeLangMap = globalState.getLangLocaleMap();
                            Map<String, String> countryContinentMap = globalState.getCountryContinentMap();

                            // Also build language map here
                            if(localeLangMap == null)
                            {
                                // Maps each available locale's lowercase three-letter language
                                // code to its two-letter code, for example "deu" to "de"; locales
                                // sharing a language write the same pair again.
                                Locale[] localeList = Locale.getAvailableLocales();
                                localeLangMap = new HashMap<>(localeList.length);


                                for(Locale loc : localeList)
                                {
                                    localeLangMap.put(loc.getISO3Language().toLowerCase(), loc.getLanguage().toLowerCase());
                                }

                                globalState.saveLangLocaleMap(localeLangMap);

                            }

                            if(localeCountryMap == null)
                            {
                                // Maps each lowercase three-letter ISO country code to its
                                // two-letter code, for example "usa" to "us"; this turns the
                                // package's country part into the form stored for the voice.
                                String[] localeList = Locale.getISOCountries();
                                localeCountryMap = new HashMap<>(localeList.length);


                                for(String loc : localeList)
                                {
                                    Locale locOb = new Locale("", loc);
                                    localeCountryMap.put(locOb.getISO3Country().toLowerCase(), locOb.getCountry().toLowerCase());
                                }

                                globalState.saveCountryLocaleMap(localeCountryMap);
                            }

                            // The keys of this fixed table are lowercase two-letter country codes,
                            // the same form as the values of localeCountryMap, and a few keys map
                            // to "--".
                            if(countryContinentMap == null)
                            {
                                countryContinentMap = new HashMap<String, String>();

                                countryContinentMap.put("a1", "--");
                                countryContinentMap.put("a2", "--");
                                countryContinentMap.put("ad", "eu");
                                countryContinentMap.put("ae", "as");
                                countryContinentMap.put("af", "as");
                                countryContinentMap.put("ag", "na");
                                countryContinentMap.put("ai", "na");
                                countryContinentMap.put("al", "eu");
                                countryContinentMap.put("am", "as");
                                countryContinentMap.put("an", "na");
                                countryContinentMap.put("ao", "af");
                                countryContinentMap.put("ap", "as");
                                countryContinentMap.put("aq", "an");
                                countryContinentMap.put("ar", "sa");
                                countryContinentMap.put("as", "oc");
                                countryContinentMap.put("at", "eu");
                                countryContinentMap.put("au", "oc");
                                countryContinentMap.put("aw", "na");
                                countryContinentMap.put("ax", "eu");
                                countryContinentMap.put("az", "as");
                                countryContinentMap.put("ba", "eu");
                                countryContinentMap.put("bb", "na");
                                countryContinentMap.put("bd", "as");
                                countryContinentMap.put("be", "eu");
                                countryContinentMap.put("bf", "af");
                                countryContinentMap.put("bg", "eu");
                                countryContinentMap.put("bh", "as");
                                countryContinentMap.put("bi", "af");
                                countryContinentMap.put("bj", "af");
                                countryContinentMap.put("bl", "na");
                                countryContinentMap.put("bm", "na");
                                countryContinentMap.put("bn", "as");
                                countryContinentMap.put("bo", "sa");
                                countryContinentMap.put("br", "sa");
                                countryContinentMap.put("bs", "na");
                                countryContinentMap.put("bt", "as");
                                countryContinentMap.put("bv", "an");
                                countryContinentMap.put("bw", "af");
                                countryContinentMap.put("by", "eu");
                                countryContinentMap.put("bz", "na");
                                countryContinentMap.put("ca", "na");
                                countryContinentMap.put("cc", "as");
                                countryContinentMap.put("cd", "af");
                                countryContinentMap.put("cf", "af");
                                countryContinentMap.put("cg", "af");
                                countryContinentMap.put("ch", "eu");
                                countryContinentMap.put("ci", "af");
                                countryContinentMap.put("ck", "oc");
                                countryContinentMap.put("cl", "sa");
                                countryContinentMap.put("cm", "af");
                                countryContinentMap.put("cn", "as");
                                countryContinentMap.put("co", "sa");
                                countryContinentMap.put("cr", "na");
                                countryContinentMap.put("cu", "na");
                                countryContinentMap.put("cv", "af");
                                countryContinentMap.put("cx", "as");
                                countryContinentMap.put("cy", "as");
                                countryContinentMap.put("cz", "eu");
                                countryContinentMap.put("de", "eu");
                                countryContinentMap.put("dj", "af");
                                countryContinentMap.put("dk", "eu");
                                countryContinentMap.put("dm", "na");
                                countryContinentMap.put("do", "na");
                                countryContinentMap.put("dz", "af");
                                countryContinentMap.put("ec", "sa");
                                countryContinentMap.put("ee", "eu");
                                countryContinentMap.put("eg", "af");
                                countryContinentMap.put("eh", "af");
                                countryContinentMap.put("er", "af");
                                countryContinentMap.put("es", "eu");
                                countryContinentMap.put("et", "af");
                                countryContinentMap.put("eu", "eu");
                                countryContinentMap.put("fi", "eu");
                                countryContinentMap.put("fj", "oc");
                                countryContinentMap.put("fk", "sa");
                                countryContinentMap.put("fm", "oc");
                                countryContinentMap.put("fo", "eu");
                                countryContinentMap.put("fr", "eu");
                                countryContinentMap.put("fx", "eu");
                                countryContinentMap.put("ga", "af");
                                countryContinentMap.put("gb", "eu");
                                countryContinentMap.put("gd", "na");
                                countryContinentMap.put("ge", "as");
                                countryContinentMap.put("gf", "sa");
                                countryContinentMap.put("gg", "eu");
                                countryContinentMap.put("gh", "af");
                                countryContinentMap.put("gi", "eu");
                                countryContinentMap.put("gl", "na");
                                countryContinentMap.put("gm", "af");
                                countryContinentMap.put("gn", "af");
                                countryContinentMap.put("gp", "na");
                                countryContinentMap.put("gq", "af");
                                countryContinentMap.put("gr", "eu");
                                countryContinentMap.put("gs", "an");
                                countryContinentMap.put("gt", "na");
                                countryContinentMap.put("gu", "oc");
                                countryContinentMap.put("gw", "af");
                                countryContinentMap.put("gy", "sa");
                                countryContinentMap.put("hk", "as");
                                countryContinentMap.put("hm", "an");
                                countryContinentMap.put("hn", "na");
                                countryContinentMap.put("hr", "eu");
                                countryContinentMap.put("ht", "na");
                                countryContinentMap.put("hu", "eu");
                                countryContinentMap.put("id", "as");
                                countryContinentMap.put("ie", "eu");
                                countryContinentMap.put("il", "as");
                                countryContinentMap.put("im", "eu");
                                countryContinentMap.put("in", "as");
                                countryContinentMap.put("io", "as");
                                countryContinentMap.put("iq", "as");
                                countryContinentMap.put("ir", "as");
                                countryContinentMap.put("is", "eu");
                                countryContinentMap.put("it", "eu");
                                countryContinentMap.put("je", "eu");
                                countryContinentMap.put("jm", "na");
                                countryContinentMap.put("jo", "as");
                                countryContinentMap.put("jp", "as");
                                countryContinentMap.put("ke", "af");
                                countryContinentMap.put("kg", "as");
                                countryContinentMap.put("kh", "as");
                                countryContinentMap.put("ki", "oc");
                                countryContinentMap.put("km", "af");
                                countryContinentMap.put("kn", "na");
                                countryContinentMap.put("kp", "as");
                                countryContinentMap.put("kr", "as");
                                countryContinentMap.put("kw", "as");
                                countryContinentMap.put("ky", "na");
                                countryContinentMap.put("kz", "as");
                                countryContinentMap.put("la", "as");
                                countryContinentMap.put("lb", "as");
                                countryContinentMap.put("lc", "na");
                                countryContinentMap.put("li", "eu");
                                countryContinentMap.put("lk", "as");
                                countryContinentMap.put("lr", "af");
                                countryContinentMap.put("ls", "af");
                                countryContinentMap.put("lt", "eu");
                                countryContinentMap.put("lu", "eu");
                                countryContinentMap.put("lv", "eu");
                                countryContinentMap.put("ly", "af");
                                countryContinentMap.put("ma", "af");
                                countryContinentMap.put("mc", "eu");
                                countryContinentMap.put("md", "eu");
                                countryContinentMap.put("me", "eu");
                                countryContinentMap.put("mf", "na");
                                countryContinentMap.put("mg", "af");
                                countryContinentMap.put("mh", "oc");
                                countryContinentMap.put("mk", "eu");
                                countryContinentMap.put("ml", "af");
                                countryContinentMap.put("mm", "as");
                                countryContinentMap.put("mn", "as");
                                countryContinentMap.put("mo", "as");
                                countryContinentMap.put("mp", "oc");
                                countryContinentMap.put("mq", "na");
                                countryContinentMap.put("mr", "af");
                                countryContinentMap.put("ms", "na");
                                countryContinentMap.put("mt", "eu");
                                countryContinentMap.put("mu", "af");
                                countryContinentMap.put("mv", "as");
                                countryContinentMap.put("mw", "af");
                                countryContinentMap.put("mx", "na");
                                countryContinentMap.put("my", "as");
                                countryContinentMap.put("mz", "af");
                                countryContinentMap.put("na", "af");
                                countryContinentMap.put("nc", "oc");
                                countryContinentMap.put("ne", "af");
                                countryContinentMap.put("nf", "oc");
                                countryContinentMap.put("ng", "af");
                                countryContinentMap.put("ni", "na");
                                countryContinentMap.put("nl", "eu");
                                countryContinentMap.put("no", "eu");
                                countryContinentMap.put("np", "as");
                                countryContinentMap.put("nr", "oc");
                                countryContinentMap.put("nu", "oc");
                                countryContinentMap.put("nz", "oc");
                                countryContinentMap.put("o1", "--");
                                countryContinentMap.put("om", "as");
                                countryContinentMap.put("pa", "na");
                                countryContinentMap.put("pe", "sa");
                                countryContinentMap.put("pf", "oc");
                                countryContinentMap.put("pg", "oc");
                                countryContinentMap.put("ph", "as");
                                countryContinentMap.put("pk", "as");
                                countryContinentMap.put("pl", "eu");
                                countryContinentMap.put("pm", "na");
                                countryContinentMap.put("pn", "oc");
                                countryContinentMap.put("pr", "na");
                                countryContinentMap.put("ps", "as");
                                countryContinentMap.put("pt", "eu");
                                countryContinentMap.put("pw", "oc");
                                countryContinentMap.put("py", "sa");
                                countryContinentMap.put("qa", "as");
                                countryContinentMap.put("re", "af");
                                countryContinentMap.put("ro", "eu");
                                countryContinentMap.put("rs", "eu");
                                countryContinentMap.put("ru", "eu");
                                countryContinentMap.put("rw", "af");
                                countryContinentMap.put("sa", "as");
                                countryContinentMap.put("sb", "oc");
                                countryContinentMap.put("sc", "af");
                                countryContinentMap.put("sd", "af");
                                countryContinentMap.put("se", "eu");
                                countryContinentMap.put("sg", "as");
                                countryContinentMap.put("sh", "af");
                                countryContinentMap.put("si", "eu");
                                countryContinentMap.put("sj", "eu");
                                countryContinentMap.put("sk", "eu");
                                countryContinentMap.put("sl", "af");
                                countryContinentMap.put("sm", "eu");
                                countryContinentMap.put("sn", "af");
                                countryContinentMap.put("so", "af");
                                countryContinentMap.put("sr", "sa");
                                countryContinentMap.put("st", "af");
                                countryContinentMap.put("sv", "na");
                                countryContinentMap.put("sy", "as");
                                countryContinentMap.put("sz", "af");
                                countryContinentMap.put("tc", "na");
                                countryContinentMap.put("td", "af");
                                countryContinentMap.put("tf", "an");
                                countryContinentMap.put("tg", "af");
                                countryContinentMap.put("th", "as");
                                countryContinentMap.put("tj", "as");
                                countryContinentMap.put("tk", "oc");
                                countryContinentMap.put("tl", "as");
                                countryContinentMap.put("tm", "as");
                                countryContinentMap.put("tn", "af");
                                countryContinentMap.put("to", "oc");
                                countryContinentMap.put("tr", "eu");
                                countryContinentMap.put("tt", "na");
                                countryContinentMap.put("tv", "oc");
                                countryContinentMap.put("tw", "as");
                                countryContinentMap.put("tz", "af");
                                countryContinentMap.put("ua", "eu");
                                countryContinentMap.put("ug", "af");
                                countryContinentMap.put("um", "oc");
                                countryContinentMap.put("us", "na");
                                countryContinentMap.put("uy", "sa");
                                countryContinentMap.put("uz", "as");
                                countryContinentMap.put("va", "eu");
                                countryContinentMap.put("vc", "na");
                                countryContinentMap.put("ve", "sa");
                                countryContinentMap.put("vg", "na");
                                countryContinentMap.put("vi", "na");
                                countryContinentMap.put("vn", "as");
                                countryContinentMap.put("vu", "oc");
                                countryContinentMap.put("wf", "oc");
                                countryContinentMap.put("ws", "oc");
                                countryContinentMap.put("ye", "as");
                                countryContinentMap.put("yt", "af");
                                countryContinentMap.put("za", "af");
                                countryContinentMap.put("zm", "af");
                                countryContinentMap.put("zw", "af");

                                globalState.saveCountryContinentMap(countryContinentMap);
                            }

                            // A three-letter code missing from the map yields null, and that null
                            // is stored as the variant's country.
                            final String country = localeCountryMap.get(iso3Country);
                            // varmap and countrymap are kept in step: for each language, the
                            // variant at position i and the country at position i come from the
                            // same package.
                            if (varmap.get(language) == null) {
                                varmap.put(language, new ArrayList<String>());
                                countrymap.put(language, new ArrayList<String>());
                            }
                            varmap.get(language).add(variant);
                            countrymap.get(language).add(country);
                        }
                    }

                    // Both maps are replaced as a whole, so a later scan never mixes with earlier
                    // results.
                    engines.get(requestCode).voicesByLanguage=varmap;
                    engines.get(requestCode).countriesByLanguage=countrymap;
                    // Locale resolution uses the engine's reported voice list, together with the
                    // per-language maps set just before.
                    engines.get(requestCode).resolveLocales(data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES), this);
                }
                else
                {
                    // other engines report their voices in onInit
                    tts = new TextToSpeech(this, this, engines.get(requestCode).enginePackage);
                }
            }
        }
        catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        // The package handled inline advances the scan here, and it does so even after one of the
        // exceptions above was caught; so does an engine that answered without its voice list.
        // Other engines advance from onInit once their TextToSpeech instance has started.
        if(engines.get(requestCode).enginePackage.equals("com.ivona.tts")
                || data == null || !data.hasExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES))
        {
            // For an engine handled by onInit, advancing here as well would skip an engine,
            // because onInit also calls requestNextEngine.
            requestNextEngine();
        }

    }

    /**
     * Completes the scan of the engine whose TextToSpeech was started in onActivityResult, found
     * through currentIndex, and always ends by advancing to the next engine.
     */
    @Override
    public void onInit(int status) {

        util.helpers.CompatHelpers.newBuilderFrom("init req code ").append(Integer.toString(currentIndex)).toString();
        Set<Voice> voices;
        try {
            // Any failure while reading voices shuts the instance down and moves on, so one engine
            // cannot stop the scan.
            voices = tts.getVoices();
        } catch (Exception e) {
            tts.stop();
            tts.shutdown();
            requestNextEngine();
            return;
        }
        // The instance is needed only for its voice list, so it is released before the results are
        // processed.
        tts.stop();
        tts.shutdown();


        // A null voice set leaves this engine's locales and per-language maps as they were and
        // only advances the scan.
        if (voices != null) {
            ArrayList<String> availableVoicesRaw = new ArrayList<>();
            Map<String,List<String>> varmap=new HashMap<String, List<String>>();
            Map<String,List<String>> countrymap=new HashMap<String, List<String>>();
            ArrayList<String> availableVoicesFiltered = new ArrayList<>();
            for (final Voice voice : voices) {
                if(voice!=null){
                    // Keys are three-letter languages as in the Ivona path, but countries keep
                    // Locale's two-letter uppercase form. A voice for en_US named v1 adds "eng-US"
                    // to locales, v1 to varmap["eng"] and "US" to countrymap["eng"].
                    final String language = voice.getLocale().getISO3Language();
                    final String country = voice.getLocale().getCountry();
                    // The same language-country pair is added once per voice, so the list can hold
                    // duplicates when an engine has several voices for one locale.
                    availableVoicesFiltered.add(language + "-" + country);
                    availableVoicesRaw.add(voice.getName());
                    if (varmap.get(language) == null) {
                        varmap.put(language, new ArrayList<String>());
                        countrymap.put(language, new ArrayList<String>());
                    }
                    // Names and countries are appended in the same order, so the lists stay
                    // parallel per language.
                    varmap.get(language).add(voice.getName());
                    countrymap.get(language).add(country);
                }


            }
            engines.get(currentIndex).locales=availableVoicesFiltered;
            engines.get(currentIndex).voicesByLanguage=varmap;
            engines.get(currentIndex).countriesByLanguage=countrymap;

        }

        // Runs only on the path where getVoices did not throw, whether or not any voices were
        // found.
        requestNextEngine();
    }


    /**
     * Applies the edit dialog's choice. Remove drops the entry and, if the list becomes empty,
     * starts adding a new one at once; Test runs the entry. Every result, including any other
     * choice, ends with a refresh and a save.
     */
    @Override
    public void onActionChosen(VoiceAction action, DialogAction result) {
        if(result == DialogAction.Remove) {
            // The action must be a TtsSettings, since its id is needed to send the DROP_ENGINE
            // request before the entry leaves the list.
            TtsRequest.speak(this, ((TtsSettings)action).id, "", TtsRequest.DROP_ENGINE);
            // Removal uses the list's equals-based remove, so the dialog's action object must be
            // an element of settings.items.
            settings.items.remove(action);
            // An empty list immediately starts setup again, so after the last entry is removed the
            // user is taken to a new entry.
            if(settings.items.size() == 0)
            {
                this.setupPending = true;
                addEntry();
            }
        }
        else if(result == DialogAction.Test)
        {
            // Runs the entry's own action with this activity and the argument 1.
            action.action(this, 1);
        }

        refreshList();
        // Saving follows every result, so the order and contents shown are also persisted.
        appState.saveTtsConfig();
    }
    /**
     * Static entry point that lets code holding only the activity reference start adding an entry.
     */
    public static void triggerAddEntry(TTSChooserActivity activity) {
        activity.addEntry();
    }

    /**
     * Shows the list at once if GlobalState already has the engine list; otherwise it schedules a
     * ChooserRefreshTask and keeps the loading state visible.
     */
    public void loadWhenReady()
    {
        if(appState.getTtsEngines() == null)
        {
            // check again shortly until the engines are available
            Handler h = new Handler();
            // The Handler is created on the calling thread, the UI thread when called from
            // onCreate, so the task runs there 100 ms later.
            h.postDelayed(new ChooserRefreshTask(this), 100);
        }
        else
        {
            showList();
        }
    }

    /**
     * Adds a blank entry with a fresh id, redraws the list and opens the edit dialog for it.
     * During setup the entry is preset to the device language, and a second English entry may be
     * added first.
     */
    public final void addEntry()
    {
        // The entry starts with an empty first argument and a new unique id, so each added entry
        // can be told apart by its id.
        final TtsSettings item = new TtsSettings("", appState.generateUuid());

        if(setupPending)
        {
            // use device locale as default locale for setting of first entry
            Toast.makeText(this, getString(R.string.setup_engine), Toast.LENGTH_LONG).show();
            // The comparison uses two-letter language codes, so any English region, such as en_GB
            // or en_US, counts as English.
            final Locale english = Locale.ENGLISH;
            // Android N and newer report a list of locales, and the first one is used; older
            // versions expose a single locale field.
            Locale myLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
            if(!myLocale.getLanguage().equals(english.getLanguage()))
            {
                // additionally add an English entry when the device language is not English
                final TtsSettings itemB = new TtsSettings("", appState.generateUuid());
                // The English entry is added before the device-language entry. For a German device
                // the list gains an "eng" entry and then a "deu" entry, each with its own dialog.
                itemB.language = english.getISO3Language();
                settings.items.add(itemB);
                refreshList();
                showEditDialog(itemB);
            }

            // The entry's language is set as a three-letter code, the same form as the language
            // keys built during the engine scan.
            item.language = myLocale.getISO3Language();

            settings.items.add(item);
            refreshList();
            showEditDialog(item);


            // The flag is cleared after setup, so later showList calls do not add more entries.
            this.setupPending = false;
        }
        else {
            // Outside setup the entry keeps no preset language, and the user chooses it in the
            // dialog.
            settings.items.add(item);
            refreshList();
            showEditDialog(item);
        }
    }


    /**
     * Replaces the loading state with the list and the add button, and starts adding an entry if
     * setup is pending. It is reached from loadWhenReady or when the engine scan ends.
     */
    public final void showList()
    {
        addButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.pbLoadTtts).setVisibility(View.GONE);

        // Because this runs each time showList is called, setupPending must be cleared by addEntry
        // to avoid adding entries repeatedly.
        if(this.setupPending) addEntry();
    }

    /**
     * Rebuilds the adapter over settings.items, so every change to that list, including drags and
     * removals, is shown only after this call.
     */
    public void refreshList()
    {

        ItemAdapter adapter = new ItemAdapter(this, this.settings.items);

        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // An engine still starting for the scan is released; a new screen scans again.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Reloads the entry list from GlobalState each time the screen comes back, so settings
     * reflects the current configuration.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        this.settings = appState.getTtsConfig();

        // If there are no elements in the list, start adding a new entry
        if(this.settings.items.size() == 0)
        {
            // This only marks setup as pending; the entry is added on the next showList call. When
            // loadWhenReady already found the engines in onCreate, showList has run before this
            // point.
            this.setupPending = true;
        }

    }
}
