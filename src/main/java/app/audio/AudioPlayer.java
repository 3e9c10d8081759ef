package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import ads.player.AdPlayer;
import app.core.event.Player;

import java.io.IOException;

/**
 * Wraps a MediaPlayer. Construction starts preparation on a background thread, and every state
 * change goes through setState.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

  /**
   * Class tag
   */
  public final static String TAG = "c";

  // States of playback of media stream
  public enum PlayerState {
    PREPARE, READY, STOPPED, PLAYING, PAUSED, ERROR
  }

  // Listener notified when the player state changes
  public interface StateListener { }

  // Host notified of the playback progress
  public interface HostCallback { }

  // Completion listener
  public interface CompletionListener { }

  // The reference to the android media player
  public MediaPlayer player;
  // The url of the media stream
  public String source;
  // The optional listener to be notified when the state changes
  public StateListener stateListener;
  // The host to be notified of the playback progress
  public HostCallback host;
  // Completion listener
  public CompletionListener completionListener;
  // Flag indicating if playback starts once prepared
  public boolean autoPlay;
  // Current player state
  public PlayerState state;
  // Current volume
  public float volume;
  // Reference to the handler to report progress
  public Handler handler;

  /**
   * Preparation starts before this returns, so listeners assigned afterwards may miss the PREPARE
   * change.
   */
  public AudioPlayer(Context context, String url, boolean autoplay) {
    this.source = url;
    this.autoPlay = autoplay;
    // A null start guarantees the first setState counts as a change.
    this.state = null;
    this.volume = 1.0f;
    this.player = new MediaPlayer();
    if (player == null) {
      setState(PlayerState.ERROR);
    } else {
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setVolume(volume, volume);
      player.setOnPreparedListener(this);
      player.setOnCompletionListener(this);
      player.setOnErrorListener(this);
    }
    // MediaPlayer.prepare blocks, so it runs on its own thread here.
    final PrepareTask prepareTask = new PrepareTask(this);
    new Thread(prepareTask).start();
  }

  /**
   * Called when the audio has completed
   */
  @Override public void onCompletion(MediaPlayer mp) {
    setState(PlayerState.STOPPED);
  }

  /**
   * Called when the audio has successfully been prepared
   */
  @Override public void onPrepared(MediaPlayer mp) {
    // onStateChanged and the state listener run inside setState and may change state. The checks
    // below read it again.
    setState(PlayerState.READY);
    if (autoPlay) {
      if (state == PlayerState.PAUSED) {
        resume();
      } else if (state == PlayerState.READY) {
        player.start();
        setState(PlayerState.PLAYING);
      }
    }
  }

  public static void prepareFrom(AudioPlayer audioPlayer) {
    audioPlayer.prepare();
  }

  public static void reportProgressFrom(AudioPlayer audioPlayer) {
    audioPlayer.reportProgress();
  }

  /**
   * Prepares the player for playback.
   */
  public final void prepare() {
    // Set on the preparing thread, so listeners receive PREPARE on that thread.
    setState(PlayerState.PREPARE);
    try {
      player.setDataSource(source);
      player.prepare();
    } catch (IOException e) {
      setState(PlayerState.ERROR);
    }
  }

  /**
   * Reports the progress of the playback
   */
  public final void reportProgress() {
    // Reschedules itself every 1000 ms while playing, and stops once playback stops.
    if ((player != null) && player.isPlaying()) {
      final ProgressTask progressTask = new ProgressTask(this);
      if (handler == null) {
        // new Handler() binds to the current thread's Looper, so the first call must come from a
        // thread that has one.
        handler = new Handler();
      }
      // Posted before reporting, so the next tick is already queued if reporting throws.
      handler.postDelayed(progressTask, 1000);
      onProgress(player.getCurrentPosition(), player.getDuration());
      if (host != null) {
        player.getCurrentPosition();
        player.getDuration();
        ((AdPlayer) host).dispatcher.dispatch(new Player(Player.PlayerState.PROGRESS));
      }
    }
  }

  /**
   * Method to be overridden to receive the playback progress
   */
  public void onProgress(int currentTimeMillis, int durationTimeMillis) {
    throw null;
  }

  /**
   * Does nothing if the state is unchanged. onStateChanged sees the old state before the field
   * updates, and the listener is told afterwards.
   */
  public void setState(PlayerState state) {
    if (this.state != state) {
      this.onStateChanged(this.state, state);
      this.state = state;
      if (stateListener != null) ((AdPlayer) stateListener).onPlayerState(state);
    }
  }

  /**
   * Method to be overridden to receive playback state changes. It is invoked before the state
   * listener is notified, so derived classes can update themselves first.
   *
   * @param oldState the previous state
   * @param newState the new state
   */
  public void onStateChanged(PlayerState oldState, PlayerState newState) {
    throw null;
  }

  /**
   * Resumes the playback if paused
   */
  public void resume() {
    // Only PAUSED can resume. A STOPPED player does not restart here.
    if (state == PlayerState.PAUSED) {
      player.start();
      setState(PlayerState.PLAYING);
    }
  }

  /**
   * Stops the playback if either playing or paused
   */
  public void stop() {
    // Other states are ignored, so calling stop twice is harmless.
    if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
      player.stop();
      setState(PlayerState.STOPPED);
    }
  }

  /* Called when there has been an error playing the audio */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    setState(PlayerState.ERROR);
    // Returning false makes MediaPlayer call onCompletion next, so ERROR is followed by STOPPED.
    return false;
  }
}
