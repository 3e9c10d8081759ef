/*
 * Application-wide state store. Persistent values are read from one preference file on each call,
 * with two exceptions. The ad counters are cached in fields from onCreate. The JSON-backed trees,
 * lists and maps are read lazily once and then kept, and changes to those cached objects reach the
 * file only through the matching save method. Runtime flags live only in fields.
 */
package state;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import actiondialog.VoiceAction;

import app.dialogs.MenuFolder;
import app.locale.ItemList;
import app.locale.LocaleCodeResolver;

import modules.TTSTimeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Application object holding the app's settings and shared state. Everything that must survive
 * a restart lives in the SharedPreferences file "PreferencesFileKey": the settings, the menu tree,
 * the single-module slots and the TTS entries (as JSON that records each item's class), the menu
 * position, the ad counters and the locale tables. Connection flags, ad and TTS flags, the play
 * state and the engines found by the TTS chooser are kept for the running process only.
 */
public class GlobalState extends Application {

	/**
	 * SettingsActivity also sets this as its preference screen's file, so values the user edits
	 * there are the ones these getters read.
	 */
	public static final String PREFS_FILE = "PreferencesFileKey";

	// keys in PREFS_FILE
	public static final String KEY_WIRED_CONNECTED = "wiredConnected";
	/**
	 * The key strings are the stored names; changing one orphans the value already saved under the
	 * old name, and its getter then falls back to the default.
	 */
	public static final String KEY_HEADSET_CONNECTED = "HeadsetConnected";
	public static final String KEY_A2DP_CONNECTED = "A2DPConnected";
	public static final String KEY_BUTTON_REMAPPING = "ButtonRemapping";
	public static final String KEY_APP_TO_CONTROL = "AppToControl";
	public static final String KEY_START_APP = "StartApp";
	public static final String KEY_TOGGLE_DISABLED = "ToggleDisabled";
	public static final String KEY_TTS_TIME = "TtsTime";
	public static final String KEY_T24_FORMAT = "T24Format";
	public static final String KEY_DEFAULT_SPEECH_REC = "DefaultSpeechRec";
	public static final String KEY_REMAP_SPEECH_REC = "RemapSpeechRec";
	public static final String KEY_VOICE_DIALER_DEFAULT = "VoiceDialerDefault";
	public static final String KEY_VOICE_DIALER_REMAP = "VoiceDialerRemap";
	public static final String KEY_NORMAL_BUTTON_ORDER = "NormalButtonOrder";
	public static final String KEY_REMEMBER_POSITION = "RememberPosition";
	public static final String KEY_TASKER_TASK1 = "TaskerTask1";
	public static final String KEY_TASKER_TASK2 = "TaskerTask2";
	public static final String KEY_FIRST_RUN = "FirstRun";
	public static final String KEY_MENU_FIRST_RUN = "MenuFirstRun";
	public static final String KEY_VOICE_COMMAND_INITED = "VoiceCommandInited";
	public static final String KEY_PURCHASE_DONE = "PurchaseDone";
	public static final String KEY_SHOW_ADS = "ShowAds";
	public static final String KEY_ADS_COUNT = "AdsCount";
	public static final String KEY_ADS_COUNT_MAX = "AdsCountMax";
	public static final String KEY_ADS_SHOWN_COUNT = "AdsShownCount";
	public static final String KEY_USER_CONTINENT = "UserContinent";
	public static final String KEY_MENU_POS = "MenuPos";
	public static final String KEY_GROUP_POSITIONS = "GroupPositions";
	public static final String KEY_MENU_ROOT = "MenuRoot";
	public static final String KEY_SINGLE_MODULE = "SingleModule";
	public static final String KEY_TTS_CONFIG = "TtsConfig";
	public static final String KEY_LANG_LOCALE_MAP = "LangLocaleMap";
	public static final String KEY_COUNTRY_LOCALE_MAP = "CountryLocaleMap";
	public static final String KEY_COUNTRY_CONTINENT_MAP = "CountryContinentMap";

	/** Number of counted button presses between two ads, unless a reward raised it. */
	public static final int DEFAULT_ADS_COUNT_MAX = 5;
	/** Command VoiceCommandActivity gives MainHandlerService when no other is set. */
	public static final String DEFAULT_VOICE_DIALER_TODO = "start_sbh";

	/**
	 * Type tokens keep the generic element types that erasure drops, so Gson builds
	 * ArrayList<VoiceAction>, ArrayList<Integer> and Map<String, String> instead of raw lists or
	 * maps.
	 */
	private static final Type ITEMS_TYPE = new TypeToken<ArrayList<VoiceAction>>() {}.getType();
	private static final Type POSITIONS_TYPE = new TypeToken<ArrayList<Integer>>() {}.getType();
	private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

	/**
	 * One instance serves every read and write, so JSON written by a save method is read back
	 * through the same adapter factory.
	 */
	private final Gson gson = new GsonBuilder()
			.registerTypeAdapterFactory(new VoiceActionTypeAdapterFactory())
			.create();

	// the one menu tree, the single-module slots and the TTS entries, read on first use
	private MenuFolder menuRoot;
	/**
	 * Not persisted and not set on load: after a restart it is null, and getActiveMenu falls back
	 * to the root.
	 */
	private MenuFolder activeMenu;
	private MenuFolder singleModule;
	private ItemList ttsConfig;
	/**
	 * null means not read yet; the getter fills it and from then on returns the same list.
	 */
	private ArrayList<Integer> groupPositions;

	private Map<String, String> langLocaleMap;
	private Map<String, String> countryLocaleMap;
	private Map<String, String> countryContinentMap;

	// counters, saved with every change and by saveState
	private int adsCount;
	/**
	 * Held in memory for fast reads; every setter also writes through to the file, and onCreate
	 * reloads them, so memory and file agree after each change.
	 */
	private int adsCountMax;
	private int adsShownCount;
	private String userContinent;

	// state of the running process
	private boolean playing;
	/**
	 * Runtime flags start false in each new process, and ttsEngines starts null until
	 * setTtsEngines is called.
	 */
	private boolean showingAd;
	private boolean ttsInited;
	private ArrayList<LocaleCodeResolver> ttsEngines;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = prefs();
		// When nothing has been saved yet, the counters default to 0, the maximum to
		// DEFAULT_ADS_COUNT_MAX and the continent to null.
		adsCount = prefs.getInt(KEY_ADS_COUNT, 0);
		adsCountMax = prefs.getInt(KEY_ADS_COUNT_MAX, DEFAULT_ADS_COUNT_MAX);
		adsShownCount = prefs.getInt(KEY_ADS_SHOWN_COUNT, 0);
		userContinent = prefs.getString(KEY_USER_CONTINENT, null);
	}

	public SharedPreferences prefs() {
		// MODE_PRIVATE keeps the file to this app; the platform returns the same cached
		// SharedPreferences object for the same name, so repeated calls are cheap.
		return getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	private void putBoolean(String key, boolean value) {
		// apply updates the in-memory preferences at once and writes the file in the background,
		// so a following get already sees the new value.
		prefs().edit().putBoolean(key, value).apply();
	}

	private void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	private void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	// ---- first run

	public boolean isFirstRun() {
		// Stays true until setFirstRun(false) is stored, so a fresh install or cleared data counts
		// as a first run.
		return prefs().getBoolean(KEY_FIRST_RUN, true);
	}

	public void setFirstRun(boolean firstRun) {
		putBoolean(KEY_FIRST_RUN, firstRun);
	}

	public boolean isMenuFirstRun() {
		return prefs().getBoolean(KEY_MENU_FIRST_RUN, true);
	}

	public void setMenuFirstRun(boolean menuFirstRun) {
		putBoolean(KEY_MENU_FIRST_RUN, menuFirstRun);
	}

	/**
	 * Random (version 4) UUID, used as the id of newly built folders.
	 */
	public UUID generateUuid() {
		return UUID.randomUUID();
	}

	// ---- connections (written as preferences so that listeners on the file see the changes)

	public boolean isWiredConnected() {
		return prefs().getBoolean(KEY_WIRED_CONNECTED, false);
	}

	public boolean isHeadsetConnected() {
		return prefs().getBoolean(KEY_HEADSET_CONNECTED, false);
	}

	public void setHeadsetConnected(boolean connected) {
		putBoolean(KEY_HEADSET_CONNECTED, connected);
	}

	public boolean isA2dpConnected() {
		return prefs().getBoolean(KEY_A2DP_CONNECTED, false);
	}

	public void setA2dpConnected(boolean connected) {
		putBoolean(KEY_A2DP_CONNECTED, connected);
	}

	// ---- settings

	public boolean isButtonRemapping() {
		return prefs().getBoolean(KEY_BUTTON_REMAPPING, false);
	}

	/** Package of the player the media buttons control, "system" for any player, "" for none. */
	public String getAppToControl() {
		return prefs().getString(KEY_APP_TO_CONTROL, "");
	}

	public boolean isStartApp() {
		return prefs().getBoolean(KEY_START_APP, false);
	}

	public boolean isToggleDisabled() {
		return prefs().getBoolean(KEY_TOGGLE_DISABLED, false);
	}

	public boolean isTtsTime() {
		return prefs().getBoolean(KEY_TTS_TIME, false);
	}

	public boolean isT24Format() {
		// When the box was never stored, the phone's 12/24 hour clock setting decides, so the
		// default follows the system.
		return prefs().getBoolean(KEY_T24_FORMAT, DateFormat.is24HourFormat(this));
	}

	/** Package of the speech recogniser, "compat" for the Google voice search activity, "" for none. */
	public String getDefaultSpeechRec() {
		return prefs().getString(KEY_DEFAULT_SPEECH_REC, "");
	}

	public String getRemapSpeechRec() {
		return prefs().getString(KEY_REMAP_SPEECH_REC, "");
	}

	/** MainHandlerService command the voice command button gives without remapping. */
	public String getVoiceDialerDefault() {
		return prefs().getString(KEY_VOICE_DIALER_DEFAULT, DEFAULT_VOICE_DIALER_TODO);
	}

	/** MainHandlerService command the voice command button gives with remapping. */
	public String getVoiceDialerRemap() {
		return prefs().getString(KEY_VOICE_DIALER_REMAP, DEFAULT_VOICE_DIALER_TODO);
	}

	public boolean isNormalButtonOrder() {
		// Unlike the other flags, this one defaults to true.
		return prefs().getBoolean(KEY_NORMAL_BUTTON_ORDER, true);
	}

	public boolean isRememberPosition() {
		return prefs().getBoolean(KEY_REMEMBER_POSITION, false);
	}

	public String getTaskerTask1() {
		return prefs().getString(KEY_TASKER_TASK1, "");
	}

	public void setTaskerTask1(String task) {
		putString(KEY_TASKER_TASK1, task);
	}

	public String getTaskerTask2() {
		return prefs().getString(KEY_TASKER_TASK2, "");
	}

	public void setTaskerTask2(String task) {
		putString(KEY_TASKER_TASK2, task);
	}

	public boolean isVoiceCommandInited() {
		return prefs().getBoolean(KEY_VOICE_COMMAND_INITED, false);
	}

	public void setVoiceCommandInited(boolean inited) {
		putBoolean(KEY_VOICE_COMMAND_INITED, inited);
	}

	// ---- purchase and ads

	public boolean hasPurchased() {
		return prefs().getBoolean(KEY_PURCHASE_DONE, false);
	}

	public void setPurchaseDone(boolean purchaseDone) {
		putBoolean(KEY_PURCHASE_DONE, purchaseDone);
	}

	public boolean isShowAds() {
		return prefs().getBoolean(KEY_SHOW_ADS, true);
	}

	public void setShowAds(boolean showAds) {
		putBoolean(KEY_SHOW_ADS, showAds);
	}

	public boolean isShowingAd() {
		return showingAd;
	}

	public void setShowingAd(boolean showingAd) {
		this.showingAd = showingAd;
	}

	public int getAdsCount() {
		return adsCount;
	}

	public void setAdsCount(int adsCount) {
		this.adsCount = adsCount;
		// The field is set before the file, so getAdsCount reflects the new value even before the
		// background write finishes.
		putInt(KEY_ADS_COUNT, adsCount);
	}

	public int getAdsCountMax() {
		return adsCountMax;
	}

	public void setAdsCountMax(int adsCountMax) {
		this.adsCountMax = adsCountMax;
		putInt(KEY_ADS_COUNT_MAX, adsCountMax);
	}

	public int getAdsShownCount() {
		return adsShownCount;
	}

	public void setAdsShownCount(int adsShownCount) {
		this.adsShownCount = adsShownCount;
		putInt(KEY_ADS_SHOWN_COUNT, adsShownCount);
	}

	public void setUserContinent(String userContinent) {
		this.userContinent = userContinent;
		putString(KEY_USER_CONTINENT, userContinent);
	}

	/** Writes the ad counters and the user's continent at once. */
	public void saveState() {
		// One edit writes all four values with commit, which blocks until the file is written. A
		// null continent removes its key, so onCreate reads null again.
		prefs().edit()
				.putInt(KEY_ADS_COUNT, adsCount)
				.putInt(KEY_ADS_COUNT_MAX, adsCountMax)
				.putInt(KEY_ADS_SHOWN_COUNT, adsShownCount)
				.putString(KEY_USER_CONTINENT, userContinent)
				.commit();
	}

	// ---- player and services

	public boolean isPlaying() {
		return playing;
	}

	public void setPlayState(boolean playing) {
		this.playing = playing;
	}

	public boolean isTtsInited() {
		// TtsRequest.speak reads this to choose between broadcasting at once and queuing; it is
		// false in each new process until set.
		return ttsInited;
	}

	public void setTtsInited(boolean ttsInited) {
		this.ttsInited = ttsInited;
	}

	/**
	 * Returns the stored list itself, or null until one is set.
	 */
	public ArrayList<LocaleCodeResolver> getTtsEngines() {
		return ttsEngines;
	}

	public void setTtsEngines(ArrayList<LocaleCodeResolver> ttsEngines) {
		this.ttsEngines = ttsEngines;
	}

	// ---- menu tree

	/** The root of the menu tree; an empty folder until items are added. */
	public MenuFolder getMenuRoot() {
		if (menuRoot == null) {
			menuRoot = readFolder(KEY_MENU_ROOT);
			if (menuRoot == null) {
				// A missing or unreadable tree gives a new empty folder with a fresh random id; it
				// stays in memory only, until saveMenuRoot stores it.
				menuRoot = new MenuFolder("", generateUuid());
			}
		}
		return menuRoot;
	}

	public void saveMenuRoot() {
		// Declared as VoiceAction, the same type readFolder reads with, so writing and reading go
		// through the same registered adapter.
		putString(KEY_MENU_ROOT, gson.toJson(getMenuRoot(), VoiceAction.class));
	}

	/** The folder being shown or navigated, a node of the menu tree; the root until one is set. */
	public MenuFolder getActiveMenu() {
		if (activeMenu == null) {
			// Falling back on every call means setActiveMenu(null) returns navigation to the root.
			return getMenuRoot();
		}
		return activeMenu;
	}

	public void setActiveMenu(MenuFolder activeMenu) {
		this.activeMenu = activeMenu;
	}

	/** The folder of the menu tree holding child; null for the root or a folder not in the tree. */
	public MenuFolder findParent(MenuFolder child) {
		return findParentIn(child, getMenuRoot());
	}

	/** The folder under root (root included) holding child; null if there is none. */
	public MenuFolder findParentIn(MenuFolder child, MenuFolder root) {
		// Depth-first search that compares by identity, not equals, so only the very object in the
		// tree is found. Example: for root [A, F [B]] and child B, A does not match, F is
		// searched, and F is returned.
		for (VoiceAction item : root.children) {
			if (item == child) {
				return root;
			}
			if (item instanceof MenuFolder) {
				MenuFolder parent = findParentIn(child, (MenuFolder) item);
				if (parent != null) {
					return parent;
				}
			}
		}
		return null;
	}

	/** Path of child indices from the root to the current folder. */
	public ArrayList<Integer> getGroupPositions() {
		if (groupPositions == null) {
			// The stored path is read once; the returned list is shared, and edits to it are saved
			// only through setGroupPositions.
			groupPositions = readJson(KEY_GROUP_POSITIONS, POSITIONS_TYPE);
			if (groupPositions == null) {
				groupPositions = new ArrayList<Integer>();
			}
		}
		return groupPositions;
	}

	public void setGroupPositions(ArrayList<Integer> groupPositions) {
		this.groupPositions = groupPositions;
		putString(KEY_GROUP_POSITIONS, gson.toJson(groupPositions, POSITIONS_TYPE));
	}

	public int getMenuPos() {
		return prefs().getInt(KEY_MENU_POS, 0);
	}

	public void setMenuPos(int menuPos) {
		putInt(KEY_MENU_POS, menuPos);
	}

	/** The single module: slot 0 "redial", slot 1 "voicedialer"; an empty slot holds an item with no id. */
	public MenuFolder getSingleModule() {
		if (singleModule == null) {
			singleModule = readFolder(KEY_SINGLE_MODULE);
			if (singleModule == null) {
				singleModule = new MenuFolder("", generateUuid());
				// Two placeholder items give the default module both slots, so index 0 and index 1
				// exist before anything is chosen; nothing is saved until saveSingleModule.
				singleModule.children.add(new TTSTimeItem("", null));
				singleModule.children.add(new TTSTimeItem("", null));
			}
		}
		return singleModule;
	}

	public void saveSingleModule() {
		putString(KEY_SINGLE_MODULE, gson.toJson(getSingleModule(), VoiceAction.class));
	}

	// ---- TTS entries

	/** The configured TTS entries (TtsSettings), one list shared by every caller. */
	public ItemList getTtsConfig() {
		if (ttsConfig == null) {
			ArrayList<VoiceAction> items = readJson(KEY_TTS_CONFIG, ITEMS_TYPE);
			// A missing or unreadable value gives an empty list, so callers never get null.
			ttsConfig = new ItemList(items != null ? items : new ArrayList<VoiceAction>());
		}
		return ttsConfig;
	}

	public void saveTtsConfig() {
		// Only the item list is stored, typed as ArrayList<VoiceAction> so each element goes
		// through the adapter and getTtsConfig can read it back with ITEMS_TYPE.
		putString(KEY_TTS_CONFIG, gson.toJson(getTtsConfig().items, ITEMS_TYPE));
	}

	// ---- locale tables (null until built)

	/** ISO 639-2 language code to ISO 639-1 code. */
	public Map<String, String> getLangLocaleMap() {
		if (langLocaleMap == null) {
			// There is no default here: until a save method has stored the table, this returns
			// null and the file is read again on the next call.
			langLocaleMap = readJson(KEY_LANG_LOCALE_MAP, MAP_TYPE);
		}
		return langLocaleMap;
	}

	public void saveLangLocaleMap(Map<String, String> map) {
		// The cache is replaced with the given map itself, so later changes to that map show in
		// the getter but reach the file only through another save.
		langLocaleMap = map;
		putString(KEY_LANG_LOCALE_MAP, gson.toJson(map, MAP_TYPE));
	}

	/** ISO 3166 alpha-3 country code to alpha-2 code. */
	public Map<String, String> getCountryLocaleMap() {
		if (countryLocaleMap == null) {
			countryLocaleMap = readJson(KEY_COUNTRY_LOCALE_MAP, MAP_TYPE);
		}
		return countryLocaleMap;
	}

	public void saveCountryLocaleMap(Map<String, String> map) {
		countryLocaleMap = map;
		putString(KEY_COUNTRY_LOCALE_MAP, gson.toJson(map, MAP_TYPE));
	}

	/** Alpha-2 country code to continent code. */
	public Map<String, String> getCountryContinentMap() {
		if (countryContinentMap == null) {
			countryContinentMap = readJson(KEY_COUNTRY_CONTINENT_MAP, MAP_TYPE);
		}
		return countryContinentMap;
	}

	public void saveCountryContinentMap(Map<String, String> map) {
		countryContinentMap = map;
		putString(KEY_COUNTRY_CONTINENT_MAP, gson.toJson(map, MAP_TYPE));
	}

	// ---- JSON in the preferences

	private MenuFolder readFolder(String key) {
		VoiceAction item = readJson(key, VoiceAction.class);
		// A stored item of another class, or no stored item, gives null, and the callers then
		// build their defaults.
		return item instanceof MenuFolder ? (MenuFolder) item : null;
	}

	/** The stored value, or null when there is none or it cannot be read. */
	private <T> T readJson(String key, Type type) {
		String json = prefs().getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			// Gson reports malformed JSON with runtime exceptions. Catching them turns a damaged
			// value into null, so callers fall back to defaults while the bad string stays stored
			// until a save overwrites it.
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
