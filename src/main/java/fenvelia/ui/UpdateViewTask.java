/*
 * Puts the ad view into its playing state by swapping the play button for the pause button. Unless
 * a close is pending, it also attaches the ad layout to its container on first show and fills the
 * companion banner. It then refreshes the controls and syncs the progress display with the audio
 * player. The first-show path also dispatches a ViewEvent SHOW through the player's dispatcher.
 */
package fenvelia.ui;

import android.view.View;
import android.view.ViewGroup;

import app.audio.AudioPlayer;
import ad.vast.CachedImageView;
import ad.vast.model.InlineAd;
import ads.player.AdPlayer;

public class UpdateViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public UpdateViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // The play button is hidden and the pause button is shown.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(View.GONE);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(View.VISIBLE);
        }
        // While a close is pending, nothing beyond the play and pause buttons changes.
        if (!this.baseAdView.closing) {
            // isVisible keeps contentView from being added twice, because Android throws
            // IllegalStateException when a view that already has a parent is added again.
            if (!this.baseAdView.isVisible) {
                InlineAd currentAd = ((AdPlayer) this.baseAdView.player).currentAd;
                // The text is set only when the view exists, an ad is current and that ad has a
                // linkTxt parameter.
                if (!(this.baseAdView.adTextView == null || currentAd == null || !currentAd.params.containsKey("linkTxt"))) {
                    this.baseAdView.adTextView.setText(currentAd.params.get("linkTxt").content);
                    this.baseAdView.adTextView.setSelected(true);
                }
                this.baseAdView.getContainer().addView(this.baseAdView.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The flag is set before SHOW is dispatched, so a listener that triggers another
                // update sees the layout as already shown.
                this.baseAdView.isVisible = true;
                ((AdPlayer) this.baseAdView.player).dispatcher.dispatch(new ViewEvent(ViewEvent.ViewEventKind.SHOW));
            }
            if (this.baseAdView.bannerView != null) {
                boolean noCompanionBanner;
                CachedImageView companion = ((AdPlayer) this.baseAdView.player).companion;
                // The banner shows only when a companion view with a resource exists; INVISIBLE
                // keeps its space.
                if (companion == null || companion.resource == null) {
                    noCompanionBanner = true;
                } else {
                    noCompanionBanner = false;
                }
                if (noCompanionBanner) {
                    this.baseAdView.bannerView.setVisibility(View.INVISIBLE);
                } else {
                    this.baseAdView.bannerView.setVisibility(View.VISIBLE);
                    ViewGroup bannerContainer = this.baseAdView.bannerView;
                    AdPlayer adPlayer = (AdPlayer) this.baseAdView.player;
                    if (adPlayer.companion != null) {
                        // A view can have only one parent, so the companion is detached from any
                        // previous container before it is added to the banner.
                        ViewGroup parent = (ViewGroup) adPlayer.companion.getParent();
                        if (parent != null) {
                            parent.removeView(adPlayer.companion);
                        }
                        bannerContainer.addView(adPlayer.companion);
                    }
                }
            }
            BaseAdView.updateControls(this.baseAdView);
            if (this.baseAdView.stopView != null) {
                this.baseAdView.stopView.setVisibility(View.VISIBLE);
            }
            AudioPlayer audioPlayer = ((AdPlayer) this.baseAdView.player).audioPlayer;
            if (audioPlayer != null) {
                // The position and duration are read fresh from the audio player's underlying
                // player on each run.
                this.baseAdView.updateProgress(audioPlayer.player.getCurrentPosition(), audioPlayer.player.getDuration());
            }
        }
    }
}
