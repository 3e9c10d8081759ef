package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.MenuFolder;
import modules.AssistantItem;
import modules.TTSTimeItem;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class MenuSessionTest {

    static void press(MainHandlerService mhs, int key) {
        try {
            java.lang.reflect.Field f = android.media.session.MediaSession.class.getDeclaredField("mCbStub");
            f.setAccessible(true);
            Object stub = f.get(mhs.mediaSession);
            for (java.lang.reflect.Method m : stub.getClass().getDeclaredMethods()) if (m.getName().equals("onMediaButton")) { System.out.println(m);
              m.invoke(stub, "com.android.bluetooth", 0, 0, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)), 0, null);}
        } catch (Exception e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void session() {
        GlobalState state = (GlobalState) RuntimeEnvironment.getApplication();
        state.setTtsInited(true);
        final List<String> spoken = new ArrayList<>();
        LocalBroadcastManager.getInstance(state).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { spoken.add(i.getStringExtra("data")); }
        }, new IntentFilter("TTS_request"));
        MenuFolder root = state.getMenuRoot();
        root.children.add(new TTSTimeItem("Time", state.generateUuid()));
        MenuFolder music = new MenuFolder("Music", state.generateUuid());
        music.children.add(new AssistantItem("Assistant", state.generateUuid()));
        root.children.add(music);
        state.saveMenuRoot();

        MainHandlerService mhs = Robolectric.buildService(MainHandlerService.class,
                new Intent().putExtra("todo", "start_sbh")).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(spoken);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        System.out.println(spoken);
        press(mhs, KeyEvent.KEYCODE_MEDIA_NEXT);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(shadowOf(state).getNextStartedService());
        System.out.println(shadowOf(state).getNextStartedService());
        System.out.println(shadowOf(state).getNextStartedService());
        mhs.onStartCommand(new Intent().putExtra("todo", "next_sbh"), 0, 2);
        System.out.println("beep " + mhs.beepOn);
        mhs.navigateMenu();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(spoken);
    }
}
