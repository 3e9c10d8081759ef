package fenvelia.ui;

import android.view.ViewGroup;

import app.audio.AudioPlayer;
import ad.vast.CachedImageView;
import ad.vast.model.InlineAd;
import ads.player.AdPlayer;
import ads.player.PlayerEvents;

public class UpdateViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public UpdateViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // 8 is View.GONE and 0 is View.VISIBLE: the loading view is hidden and the controls are
        // shown.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(8);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(0);
        }
        // While a close is pending, nothing beyond the loading and controls views changes.
        if (!this.baseAdView.closing) {
            boolean visible = this.baseAdView.isVisible;
            // isVisible guards against adding the layout to the container twice.
            if (!visible) {
                InlineAd currentAd = ((AdPlayer) this.baseAdView.player).currentAd;
                // The link text is set only when the text view, the current ad and its linkTxt
                // param all exist.
                if (!(this.baseAdView.adTextView == null || currentAd == null || !currentAd.params.containsKey("linkTxt"))) {
                    this.baseAdView.adTextView.setText(currentAd.params.get("linkTxt").content);
                    this.baseAdView.adTextView.setSelected(true);
                }
                // -1 is MATCH_PARENT for both width and height.
                this.baseAdView.getContainer().addView(this.baseAdView.contentView, new ViewGroup.LayoutParams(-1, -1));
                this.baseAdView.isVisible = true;
                ((AdPlayer) this.baseAdView.player).dispatcher.dispatch(new ViewEvent(ViewEvent.ViewEventKind.SHOW));
            }
            if (this.baseAdView.bannerView != null) {
                boolean noCompanionBanner;
                CachedImageView companion = ((AdPlayer) this.baseAdView.player).companion;
                // The banner shows only when a companion view with an ad exists; 4 is
                // View.INVISIBLE, which keeps its space.
                if (companion == null || companion.ad == null) {
                    noCompanionBanner = true;
                } else {
                    noCompanionBanner = false;
                }
                if (noCompanionBanner) {
                    this.baseAdView.bannerView.setVisibility(4);
                } else {
                    this.baseAdView.bannerView.setVisibility(0);
                    PlayerEvents playerEvents = this.baseAdView.player;
                    ViewGroup bannerContainer = this.baseAdView.bannerView;
                    AdPlayer adPlayer = (AdPlayer) playerEvents;
                    if (adPlayer.companion != null) {
                        // A view can have only one parent, so the companion is detached before it
                        // moves into the banner container.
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
                this.baseAdView.stopView.setVisibility(0);
            }
            // Progress is refreshed right away from the media player's current position and
            // duration.
            AudioPlayer audioPlayer = ((AdPlayer) this.baseAdView.player).audioPlayer;
            if (audioPlayer != null) {
                this.baseAdView.updateProgress(audioPlayer.player.getCurrentPosition(), audioPlayer.player.getDuration());
            }
        }
    }
}
