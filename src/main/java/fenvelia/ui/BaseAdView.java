/*
 * Shows a control overlay for an audio ad and keeps it in step with player events. Events arrive
 * in onPlayer and pass through dispatchEvent, which re-inflates the layout, posts view updates
 * through MainThread.post, or closes the overlay. An id field of 0 means that view is absent:
 * inflateLayout looks up only ids above 0 and wires clicks to onClick. onClick drives the AdPlayer
 * through its audio player, event dispatcher or tracker, and this.player is cast to AdPlayer
 * everywhere.
 */
package fenvelia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import ad.vast.Tracker;
import ad.vast.model.TrackingEvent;
import ads.player.AdPlayer;
import app.audio.AudioPlayer;
import app.core.event.Control;
import app.core.event.EventDispatcher;
import app.core.event.EventType;
import app.core.event.Player;
import module.AbstractModule;
import util.helpers.MainThread;

public abstract class BaseAdView extends AbstractModule implements AdViewContract, Player.PlayerListener, View.OnClickListener {

  /**
   * Used only when the id for the current orientation is not above 0; nothing here sets it, so it
   * stays 0 unless a subclass assigns it.
   */
  public int defaultLayoutRes;
  public int portraitLayoutId;
  public int landscapeLayoutId;
  public int bannerId;
  public int replayId;
  public int linkId;
  public int stopId;
  public int playId;
  public int seekBarId;
  public int elapsedTextId;
  public int durationTextId;

  public int textId;
  public int skipOffset = 5;
  public int pauseId;

  /**
   * Read in inflateLayout: the close control starts INVISIBLE, keeping its space, when true, and
   * GONE when false.
   */
  public boolean canSkip;
  /**
   * close() acts only while this is true, and it sets it back to false.
   */
  public boolean isVisible;
  // Set while a removal of the layout is pending; RemoveAdViewTask clears it.
  public boolean closing;
  public int leftId;
  public int closeId;
  public Context context;
  public View contentView;
  public ViewGroup bannerView;
  public TextView adTextView;
  public View replayView;
  public View closeView;
  public View playView;
  public View pauseView;
  public TextView leftTextView;
  public View linkView;
  public SeekBar seekBar;
  public TextView elapsedText;
  public TextView  durationText;
  public View stopView;
  /**
   * Optional host for the overlay; getContainer falls back to the activity's content view when
   * this is null.
   */
  public ViewGroup container;

  /**
   * Example: PLAYING re-inflates at once on the calling thread, then posts UpdateViewTask. PLAY
   * and PAUSE post the button swaps, FAILED and COMPLETE close without posting, and any other
   * state is ignored.
   */
  public void dispatchEvent(Player.PlayerState state)
  {
    Runnable task;
    switch (state)
    {
      case FAILED:
      case COMPLETE:
        close();
        return;
      case PLAYING:
        inflateLayout();
        task = new UpdateViewTask(this);
        break;
      case PLAY:
        task = new ShowPauseButtonTask(this);
        break;
      case PAUSE:
        task = new ShowPlayButtonTask(this);
        break;
      case PROGRESS:
      {
        // Skipped when there is no audio player; the position is passed first and the duration
        // second.
        AudioPlayer audioPlayer = ((AdPlayer) this.player).audioPlayer;
        if (audioPlayer != null) {
          updateProgress(audioPlayer.player.getCurrentPosition(),
                  audioPlayer.player.getDuration());
        }
        return;
      }
      default:
        return;
    }
    MainThread.post(task);
  }

  /**
   * Ids set to 0 here mark views this layout lacks. inflateLayout runs before a subclass
   * constructor body, so ids a subclass changes take effect only on later inflations, such as the
   * one on PLAYING.
   */
  public BaseAdView(Context context)
  {
    this.portraitLayoutId = FenveliaLayoutIds.fenvelia_portrait;
    this.landscapeLayoutId = FenveliaLayoutIds.fenvelia_landscape;
    this.bannerId = FenveliaViewIds.fenvelia_banner;
    this.replayId = FenveliaViewIds.fenvelia_restart;
    this.linkId = 0;
    this.stopId = 0;
    this.playId = FenveliaViewIds.fenvelia_play;
    this.seekBarId = 0;
    this.elapsedTextId = 0;
    this.durationTextId = 0;
    this.textId = 0;
    this.pauseId = FenveliaViewIds.fenvelia_pause;

    this.leftId = FenveliaViewIds.fenvelia_left;
    this.closeId = FenveliaViewIds.fenvelia_close;

    this.context = context;
    this.canSkip = true;

    inflateLayout();
  }

  /**
   * Shows play while the audio is paused and pause otherwise.
   */
  public static void updateControls(BaseAdView view)
  {
    AudioPlayer audioPlayer = ((AdPlayer) view.player).audioPlayer;
    // With no audio player, paused is false, so pause is shown and play is hidden.
    boolean paused = audioPlayer != null && audioPlayer.state == AudioPlayer.PlayerState.PAUSED;
    if (view.playView != null) {
      view.playView.setVisibility(paused ? View.VISIBLE : View.GONE);
    }
    if (view.pauseView != null) {
      view.pauseView.setVisibility(paused ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * A second call before isVisible is set again does nothing, so the removal task and the CLOSE
   * event go out once per showing.
   */
  public void close() {
    if (isVisible) {
      // Lets UpdateViewTask attach the layout again once RemoveAdViewTask has detached it.
      isVisible = false;
      closing = true;
      MainThread.post(new RemoveAdViewTask(this));
      ((AdPlayer)this.player).dispatcher.dispatch(new ViewEvent(ViewEvent.ViewEventKind.CLOSE));
    }
  }

  /**
   * Each call builds a new view tree and rebinds the view fields; a field whose id is not above 0
   * keeps its earlier value.
   */
  public void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(this.context);

    // layout for the current orientation, falling back to the default one
    int layoutId = this.defaultLayoutRes;
    // Any orientation other than portrait, including undefined, takes the landscape branch.
    // Example: landscape with landscapeLayoutId 0 falls back to defaultLayoutRes.
    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      if (this.portraitLayoutId > 0) {
        layoutId = this.portraitLayoutId;
      }
    }
    else if (this.landscapeLayoutId > 0) {
      layoutId = this.landscapeLayoutId;
    }

    // Inflated with no parent and not attached here.
    this.contentView = inflater.inflate(layoutId, null, false);

    if (this.bannerId > 0) {
      this.bannerView = this.contentView.findViewById(this.bannerId);
    }
    if (this.replayId > 0) {
      this.replayView = this.contentView.findViewById(this.replayId);
    }
    if (this.textId > 0) {
      this.adTextView = this.contentView.findViewById(this.textId);
    }
    if (this.playId > 0) {
      this.playView = this.contentView.findViewById(this.playId);
    }
    if (this.pauseId > 0) {
      this.pauseView = this.contentView.findViewById(this.pauseId);
    }

    if (this.leftId > 0) {
      this.leftTextView = this.contentView.findViewById(this.leftId);
    }
    if (this.linkId > 0) {
      this.linkView = this.contentView.findViewById(this.linkId);
    }
    if (this.replayView != null) {
      this.replayView.setOnClickListener(this);
    }
    if (this.playView != null) {
      this.playView.setOnClickListener(this);
    }
    if (this.pauseView != null) {
      this.pauseView.setOnClickListener(this);
    }
    if (this.linkView != null) {
      this.linkView.setOnClickListener(this);
    }
    if (this.adTextView != null) {
      this.adTextView.setOnClickListener(this);
    }
    if (this.seekBarId > 0) {
      this.seekBar = this.contentView.findViewById(this.seekBarId);
    }
    if (this.elapsedTextId > 0) {
      this.elapsedText = this.contentView.findViewById(this.elapsedTextId);
    }

    if (this.durationTextId > 0) {
      this.durationText = this.contentView.findViewById(this.durationTextId);
    }
    if (this.stopId > 0) {
      this.stopView = this.contentView.findViewById(this.stopId);
    }
    if (this.closeId > 0) {
      this.closeView = this.contentView.findViewById(this.closeId);
    }

    if (this.stopView != null) {
      this.stopView.setOnClickListener(this);
    }
    if (this.closeView != null) {
      this.closeView.setOnClickListener(this);
    }

    // Initial state: the banner is hidden but keeps its space, and stop and play are removed; the
    // close control follows canSkip.
    if (this.bannerView != null) {
      this.bannerView.setVisibility(View.INVISIBLE);
    }
    if (this.closeView != null) {
      this.closeView.setVisibility(this.canSkip ? View.INVISIBLE : View.GONE);
    }
    if (this.stopView != null) {
      this.stopView.setVisibility(View.GONE);
    }
    if (this.playView != null)
      this.playView.setVisibility(View.GONE);
  }

  /**
   * Closes the current overlay, then replays PLAYING and, if paused, PAUSE. This inflates a layout
   * for the current orientation and matches the controls to the audio. Nothing is rebuilt when
   * there is no audio player or it is neither playing nor paused.
   */
  public void restoreState()
  {
    close();
    AudioPlayer audioPlayer = ((AdPlayer)this.player).audioPlayer;
    if (audioPlayer != null) {
      AudioPlayer.PlayerState state = audioPlayer.state;
      if ((state == AudioPlayer.PlayerState.PLAYING) || (state == AudioPlayer.PlayerState.PAUSED)) {
        dispatchEvent(Player.PlayerState.PLAYING);
        if (state == AudioPlayer.PlayerState.PAUSED)
          dispatchEvent(Player.PlayerState.PAUSE);
      }
    }
  }

  @Override
  public void onPlayer(Player playerEvent)
  {
    dispatchEvent(playerEvent.type);
  }

  @Override
  public void onClick(View view) {
    Intent intent;
    AudioPlayer audioPlayer;
    EventDispatcher dispatcher;
    AudioPlayer.PlayerState state;
    AdPlayer adPlayer;
    Tracker tracker;
    // The replay id is matched first; play and pause return early and only send Control events
    // through the dispatcher.
    int id = view.getId();
    if (id == this.replayId) {
      audioPlayer = ((AdPlayer)this.player).audioPlayer;
      state = audioPlayer.state;
      if ((state == AudioPlayer.PlayerState.PLAYING) || (state == AudioPlayer.PlayerState.PAUSED))
        audioPlayer.player.seekTo(0);
    }
    else
    {
      if (id == this.playId) {
        dispatcher = ((AdPlayer)this.player).dispatcher;
        dispatcher.dispatch(new Control(Control.ControlAction.RESUME));
        return;
      }

      if (id == this.pauseId) {
        dispatcher = ((AdPlayer)this.player).dispatcher;
        dispatcher.dispatch(new Control(Control.ControlAction.PAUSE));
        return;
      }

      if (id == this.linkId) {
        // Opens a fixed web address through a view intent started from this view's context.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://audio-ads.example"));
        context.startActivity(intent);
      }
      else if (id == this.stopId) {
        audioPlayer = ((AdPlayer)this.player).audioPlayer;
        state = audioPlayer.state;
        // Stop, like replay, acts only while playing or paused; in any other state the click is
        // ignored.
        if ((state == AudioPlayer.PlayerState.PLAYING) || (state == AudioPlayer.PlayerState.PAUSED)) {
          audioPlayer.player.stop();
          audioPlayer.setState(AudioPlayer.PlayerState.STOPPED);
        }

      }
      else if (id == this.textId) {
        adPlayer = (AdPlayer)this.player;
        tracker = adPlayer.tracker;
        // Without a tracker the text click does nothing; with one, the click event is sent before
        // the click-through opens.
        if (tracker != null) {
          tracker.dispatch(TrackingEvent.click);
          tracker.openClickThrough(adPlayer.context);
        }
      } else if (id == this.closeId) {
        // Closing during a pause resumes the audio, so the ad carries on without the overlay.
        close();
        audioPlayer = ((AdPlayer)this.player).audioPlayer;
        if (audioPlayer != null)
          if (audioPlayer.state == AudioPlayer.PlayerState.PAUSED)
            audioPlayer.resume();
      }
    }
  }

  /**
   * Example: 125 gives 02:05 and 600 gives 10:00; minutes are not capped, so 6000 gives 100:00.
   */
  public String formatTime(int timeInSeconds)
  {
    int minutes = timeInSeconds / 60;
    int seconds = timeInSeconds % 60;
    return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
  }

  public void updateProgress(final int progress, final int duration) {
    // ProgressUpdateTask takes the duration before the progress, the reverse of this method's
    // parameters.
    MainThread.post(new ProgressUpdateTask(this, duration, progress));
  }

  @Override
  public EventType[] getEventTypes()
  {
    // Subscribes only to player events, which arrive in onPlayer.
    return new EventType[]{Player.TYPE};
  }

  public ViewGroup getContainer() {
    ViewGroup value = this.container;
    if (value != null) {
      return value;
    }

    // This fallback needs the context to be an Activity, because of the cast.
    return ((Activity)this.context).getWindow().getDecorView().findViewById(android.R.id.content);
  }

  @Override
  public String getId() {
    return "view";
  }
}
