/*
 * Runnable that reports an AudioPlayer's progress; reportProgress reposts it every second while
 * playing.
 */
package app.audio;

public class ProgressTask implements Runnable {

  public final AudioPlayer player;

  public ProgressTask(AudioPlayer player) {
    this.player = player;
  }

  @Override public void run() {
    AudioPlayer.reportProgressFrom(player);
  }
}
