/*
 * Runnable that calls prepare on the given AudioPlayer when run.
 */
package app.audio;

public class PrepareTask implements Runnable {

  public final AudioPlayer player;

  public PrepareTask(AudioPlayer player) {
    this.player = player;
  }

  @Override public void run() {
    AudioPlayer.prepareFrom(player);
  }
}
