/*
 * Binds the nineteen views of the player layout to typed final fields: three SeekBars, a media3
 * PlayerView, a ProgressBar, several containers and text views. Both inflate overloads build the
 * tree from R.layout.activity_player and pass its root to bind. bind resolves each ID in
 * alphabetical order of its name and builds the binding only if all of them are present. A binding
 * that exists therefore holds non-null references to views that all share the FrameLayout returned
 * by getRoot.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and it never yields a
 * partly filled binding.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar brightnessSlider;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnForward;

  @NonNull
  public final TextView btnFullscreen;

  /**
   * Unlike the other btn fields, which are TextViews, this one is an ImageView, so text setters do
   * not apply to it.
   */
  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final TextView btnRewind;

  @NonNull
  public final TextView btnSubtitles;

  @NonNull
  public final ProgressBar buffering;

  @NonNull
  public final LinearLayout centerControls;

  @NonNull
  public final FrameLayout controlsOverlay;

  @NonNull
  public final LinearLayout errorOverlay;

  @NonNull
  public final LinearLayout infoBar;

  /**
   * Typed as the media3 PlayerView, so callers get its player-specific methods without casting.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvLiveBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SeekBar volumeSlider;

  /**
   * Assigns the references and nothing else; bind has done all validation before this runs.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBar brightnessSlider, @NonNull TextView btnBack, @NonNull TextView btnForward,
      @NonNull TextView btnFullscreen, @NonNull ImageView btnPlayPause, @NonNull TextView btnRewind,
      @NonNull TextView btnSubtitles, @NonNull ProgressBar buffering,
      @NonNull LinearLayout centerControls, @NonNull FrameLayout controlsOverlay,
      @NonNull LinearLayout errorOverlay, @NonNull LinearLayout infoBar,
      @NonNull PlayerView playerView, @NonNull SeekBar seekBar, @NonNull TextView tvClock,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvLiveBadge, @NonNull TextView tvTitle,
      @NonNull SeekBar volumeSlider) {
    this.rootView = rootView;
    this.brightnessSlider = brightnessSlider;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.btnFullscreen = btnFullscreen;
    this.btnPlayPause = btnPlayPause;
    this.btnRewind = btnRewind;
    this.btnSubtitles = btnSubtitles;
    this.buffering = buffering;
    this.centerControls = centerControls;
    this.controlsOverlay = controlsOverlay;
    this.errorOverlay = errorOverlay;
    this.infoBar = infoBar;
    this.playerView = playerView;
    this.seekBar = seekBar;
    this.tvClock = tvClock;
    this.tvErrorMessage = tvErrorMessage;
    this.tvLiveBadge = tvLiveBadge;
    this.tvTitle = tvTitle;
    this.volumeSlider = volumeSlider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, so the returned
    // root is detached and has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, whatever attachToParent says; the parent is passed only so the
    // root's layout parameters are generated for it.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true; a null parent then throws NullPointerException
      // here and bind is never reached.
      parent.addView(root);
    }
    // Binding happens after attaching, so a layout that lacks a required ID throws from bind even
    // when the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break lands just after this block with id still holding the ID that was not found; the
    // return at the end is reached only when all nineteen lookups succeed.
    missingId: {
      id = R.id.brightness_slider;
      // The type is inferred from the variable, so a view whose class differs from SeekBar would
      // fail with ClassCastException, not a null.
      SeekBar brightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlider == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      TextView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      TextView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      TextView btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btn_subtitles;
      TextView btnSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitles == null) {
        break missingId;
      }

      id = R.id.buffering;
      ProgressBar buffering = ViewBindings.findChildViewById(rootView, id);
      if (buffering == null) {
        break missingId;
      }

      id = R.id.center_controls;
      LinearLayout centerControls = ViewBindings.findChildViewById(rootView, id);
      if (centerControls == null) {
        break missingId;
      }

      id = R.id.controls_overlay;
      FrameLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (controlsOverlay == null) {
        break missingId;
      }

      id = R.id.error_overlay;
      LinearLayout errorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (errorOverlay == null) {
        break missingId;
      }

      id = R.id.info_bar;
      LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
      if (infoBar == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_clock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_live_badge;
      TextView tvLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.volume_slider;
      SeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new ActivityPlayerBinding((FrameLayout) rootView, brightnessSlider, btnBack,
          btnForward, btnFullscreen, btnPlayPause, btnRewind, btnSubtitles, buffering,
          centerControls, controlsOverlay, errorOverlay, infoBar, playerView, seekBar, tvClock,
          tvErrorMessage, tvLiveBadge, tvTitle, volumeSlider);
    }
    // getResourceName gives package:type/entry, so the message names the view, such as
    // "com.obnelix.player:id/brightness_slider".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one ID is reported per failure: if both seek_bar and volume_slider were missing, the
    // search stops at seek_bar and the message names that one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
