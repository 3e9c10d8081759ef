package tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import albezo.TTSChooserActivity;
import app.locale.TtsSettings;
import app.tts.TtsRequest;
import app.tts.UuidRecord;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {

    final GlobalState state = (GlobalState) RuntimeEnvironment.getApplication();

    TtsSettings entry(String engine, String language, String voice, float speed) {
        TtsSettings entry = new TtsSettings(language, state.generateUuid());
        entry.enginePackage = engine;
        entry.language = language;
        entry.country = "";
        entry.variant = voice;
        entry.speed = speed;
        state.getTtsConfig().items.add(entry);
        state.saveTtsConfig();
        ShadowTextToSpeech.addVoice(new Voice(voice, Locale.ROOT, 300, 200, false, new HashSet<String>()));
        return entry;
    }

    /** TtsRequest.speak starts the service when it is not running yet and hands the request on once it is up. */
    TTSService startBySpeak(UuidRecord first) {
        TtsRequest.speak(state, first.uuid, first.label, first.type);
        Intent start = shadowOf(state).getNextStartedService();
        TTSService service = Robolectric.buildService(TTSService.class, start).create().get();
        assertTrue(state.isTtsInited());
        return service;
    }

    /** The engine the service created last, once Android reports it started. */
    static TextToSpeech startedEngine() {
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    /** Detected language picks the entry; its engine, voice and rate speak; add queues; type DROP_ENGINE drops all. */
    @Test
    public void speaksWithTheEntryOfTheDetectedLanguage() {
        TtsSettings english = entry("com.example.tts", "eng", "en-us-x-a", 1.5f);
        entry("com.other.tts", "deu", "de-de-x-b", 1f);
        String german = "Neue Nachricht von Anna: https://www.example.com/the-quick-brown-fox-jumps-over-the-lazy-dog";

        TTSService service = startBySpeak(new UuidRecord(UuidRecord.SENTINEL_UUID, german, TextToSpeech.QUEUE_FLUSH));
        TextToSpeech engine = startedEngine();
        assertEquals("com.other.tts", ReflectionHelpers.getField(engine, "mRequestedEngine"));
        assertEquals("de-de-x-b", shadowOf(engine).getCurrentVoice().getName());
        assertEquals(german, shadowOf(engine).getLastSpokenText());

        TtsRequest.speak(state, english.id, "Hello", TextToSpeech.QUEUE_FLUSH);
        engine = startedEngine();
        assertEquals("en-us-x-a", shadowOf(engine).getCurrentVoice().getName());
        assertEquals(150, ((Bundle) ReflectionHelpers.getField(engine, "mParams")).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        TtsRequest.speak(state, english.id, "again", TextToSpeech.QUEUE_ADD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("again", shadowOf(engine).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(engine).getQueueMode());

        TtsRequest.speak(state, null, "", TtsRequest.DROP_ENGINE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.engines.isEmpty());
    }

    /** An engine that fails to start is shut down and replaced on the next request; a removed one is shut down. */
    @Test
    public void failedAndRemovedEnginesAreShutDown() {
        TtsSettings english = entry("com.example.tts", "eng", "en-us-x-a", 1f);
        startBySpeak(new UuidRecord(english.id, "Hello", TextToSpeech.QUEUE_FLUSH));
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(shadowOf(failed).isShutdown());

        TtsRequest.speak(state, english.id, "Hello", TextToSpeech.QUEUE_FLUSH);
        TextToSpeech engine = startedEngine();
        assertEquals("Hello", shadowOf(engine).getLastSpokenText());
        TtsRequest.speak(state, english.id, "", TtsRequest.DROP_ENGINE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(engine).isShutdown());
    }

    /** Two entries of one language: detection still works and picks the last of them. */
    @Test
    public void entriesSharingALanguageStillDetect() {
        entry("com.example.tts", "eng", "en-us-x-a", 1f);
        TtsSettings britishEnglish = entry("com.example.tts", "eng", "en-gb-x-b", 1f);
        entry("com.other.tts", "deu", "de-de-x-b", 1f);

        TTSService service = startBySpeak(new UuidRecord(UuidRecord.SENTINEL_UUID, "The weather is fine today.", TextToSpeech.QUEUE_FLUSH));
        startedEngine();
        assertTrue(service.engines.containsKey(britishEnglish.id));
    }

    /** With no entries the request opens the chooser in setup mode. */
    @Test
    public void noEntriesOpensTheChooser() {
        startBySpeak(new UuidRecord(UuidRecord.SENTINEL_UUID, "Hello", TextToSpeech.QUEUE_FLUSH));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(state).getNextStartedActivity();
        assertEquals(TTSChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("set_engine", chooser.getStringExtra("todo"));
    }
}
