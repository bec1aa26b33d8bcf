/*
 * Binds the views of the movie detail layout to typed final fields, so callers can use them
 * without looking each one up. Both inflate overloads build the view tree from
 * R.layout.activity_movie_detail and pass its root to bind. bind looks up ten child IDs in a fixed
 * order and then calls the private constructor. bind can also be called directly on a root that
 * was inflated elsewhere. Once an instance exists, every public field holds a non-null view from
 * that one tree, and getRoot returns the top FrameLayout.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

/**
 * The constructor is private, so instances come only from bind, and no instance can exist with a
 * missing view.
 */
public final class ActivityMovieDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFullscreen;

  @NonNull
  public final Button btnMyList;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final LinearLayout detailContent;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final FrameLayout playerPanel;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvOverview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the references; bind has already checked every one for null.
   */
  private ActivityMovieDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnFullscreen, @NonNull Button btnMyList, @NonNull TextView btnTrailer,
      @NonNull LinearLayout detailContent, @NonNull ImageView imgPoster,
      @NonNull FrameLayout playerPanel, @NonNull TextView tvMeta, @NonNull TextView tvOverview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFullscreen = btnFullscreen;
    this.btnMyList = btnMyList;
    this.btnTrailer = btnTrailer;
    this.detailContent = detailContent;
    this.imgPoster = imgPoster;
    this.playerPanel = playerPanel;
    this.tvMeta = tvMeta;
    this.tvOverview = tvOverview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when attachToParent is true: the parent only
    // supplies layout parameters here, and the next step does any attaching.
    View root = inflater.inflate(R.layout.activity_movie_detail, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its ID in id before searching, so when a lookup returns null the break leaves
   * id naming that view. IDs are tried in alphabetical order of their names, not in layout order.
   */
  @NonNull
  public static ActivityMovieDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path;
    // reaching the return means all ten views were found.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      TextView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_my_list;
      Button btnMyList = ViewBindings.findChildViewById(rootView, id);
      if (btnMyList == null) {
        break missingId;
      }

      id = R.id.btn_trailer;
      TextView btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.detail_content;
      LinearLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.img_poster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.player_panel;
      FrameLayout playerPanel = ViewBindings.findChildViewById(rootView, id);
      if (playerPanel == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_overview;
      TextView tvOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvOverview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even after every ID was
      // found.
      return new ActivityMovieDetailBinding((FrameLayout) rootView, btnBack, btnFullscreen,
          btnMyList, btnTrailer, detailContent, imgPoster, playerPanel, tvMeta, tvOverview,
          tvTitle);
    }
    // The message uses the package:type/entry form, such as "com.obnelix.player:id/btn_back".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported: if both btn_back and tv_title were absent, the search
    // stops at btn_back and the message names only that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
