/*
 * Frees the MediaPlayer stored at construction when playback completes; that stored player, not
 * the callback's mp argument, is the one released.
 */
package app.handler.listeners;

import android.media.MediaPlayer;

import com.alnevo.btbut.MainHandlerService;

public class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	public final MediaPlayer player;

	public ReleasePlayerListener(MainHandlerService service, MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.release();
	}
}
