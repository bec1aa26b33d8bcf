/*
 * Binds the views of the activity_detail layout to typed fields, so callers can reach them without
 * repeated lookups. Both inflate overloads inflate the layout and pass the resulting tree to bind.
 * bind resolves each required child by id in a fixed order and builds one instance from them.
 * Every field is final and set once in the private constructor, so a binding keeps pointing at the
 * same views for its whole life. A missing child stops binding with an exception naming that id,
 * so no instance is ever built with a null field.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

/**
 * Implements ViewBinding, so generic code can obtain the root through getRoot without knowing this
 * layout's fields.
 */
public final class ActivityDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the given view to FrameLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBackFake;

  @NonNull
  public final Button btnMyList;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final FrameLayout detailPage;

  /**
   * Not found by id: bind stores the root view itself here, so this field and getRoot() return the
   * same FrameLayout.
   */
  @NonNull
  public final FrameLayout detailRoot;

  @NonNull
  public final FrameLayout episodesPage;

  @NonNull
  public final ImageView imgBackdrop;

  @NonNull
  public final ImageView imgEpisodeBackdrop;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final LinearLayout seasonList;

  @NonNull
  public final TextView tvCast;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEpisodePageTitle;

  @NonNull
  public final TextView tvEpisodeSideSeason;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvOverview;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvSeason;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance. It receives views that bind has already
   * checked for null and only stores them.
   */
  private ActivityDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBackFake,
      @NonNull Button btnMyList, @NonNull TextView btnTrailer, @NonNull FrameLayout detailPage,
      @NonNull FrameLayout detailRoot, @NonNull FrameLayout episodesPage,
      @NonNull ImageView imgBackdrop, @NonNull ImageView imgEpisodeBackdrop,
      @NonNull ImageView imgPoster, @NonNull ProgressBar progress, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView rvEpisodes, @NonNull LinearLayout seasonList, @NonNull TextView tvCast,
      @NonNull TextView tvDate, @NonNull TextView tvEpisodePageTitle,
      @NonNull TextView tvEpisodeSideSeason, @NonNull TextView tvMeta, @NonNull TextView tvOverview,
      @NonNull TextView tvRating, @NonNull TextView tvSeason, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackFake = btnBackFake;
    this.btnMyList = btnMyList;
    this.btnTrailer = btnTrailer;
    this.detailPage = detailPage;
    this.detailRoot = detailRoot;
    this.episodesPage = episodesPage;
    this.imgBackdrop = imgBackdrop;
    this.imgEpisodeBackdrop = imgEpisodeBackdrop;
    this.imgPoster = imgPoster;
    this.progress = progress;
    this.ratingBar = ratingBar;
    this.rvEpisodes = rvEpisodes;
    this.seasonList = seasonList;
    this.tvCast = tvCast;
    this.tvDate = tvDate;
    this.tvEpisodePageTitle = tvEpisodePageTitle;
    this.tvEpisodeSideSeason = tvEpisodeSideSeason;
    this.tvMeta = tvMeta;
    this.tvOverview = tvOverview;
    this.tvRating = tvRating;
    this.tvSeason = tvSeason;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes get no params from a
   * container. Use the three-argument form when the result goes into a known ViewGroup.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // the parent's type without adding the view. The add below therefore happens at most once.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check. With false, parent is used only for layout params and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a FrameLayout and contains
   * every required id. It throws NullPointerException for the first absent child. It throws
   * ClassCastException if the root, or any child, has a different view type.
   */
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. That skips the constructor and falls through to the throw; a complete pass returns
    // from inside the block instead.
    missingId: {
      id = R.id.btn_back_fake;
      TextView btnBackFake = ViewBindings.findChildViewById(rootView, id);
      if (btnBackFake == null) {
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

      id = R.id.detail_page;
      FrameLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // The root itself fills this field instead of a lookup. A root that is not a FrameLayout
      // fails here with ClassCastException, after four lookups have already succeeded.
      FrameLayout detailRoot = (FrameLayout) rootView;

      id = R.id.episodes_page;
      FrameLayout episodesPage = ViewBindings.findChildViewById(rootView, id);
      if (episodesPage == null) {
        break missingId;
      }

      id = R.id.img_backdrop;
      ImageView imgBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackdrop == null) {
        break missingId;
      }

      id = R.id.img_episode_backdrop;
      ImageView imgEpisodeBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imgEpisodeBackdrop == null) {
        break missingId;
      }

      id = R.id.img_poster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.season_list;
      LinearLayout seasonList = ViewBindings.findChildViewById(rootView, id);
      if (seasonList == null) {
        break missingId;
      }

      id = R.id.tv_cast;
      TextView tvCast = ViewBindings.findChildViewById(rootView, id);
      if (tvCast == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_episode_page_title;
      TextView tvEpisodePageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodePageTitle == null) {
        break missingId;
      }

      id = R.id.tv_episode_side_season;
      TextView tvEpisodeSideSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeSideSeason == null) {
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

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_season;
      TextView tvSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvSeason == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views, so every @NonNull field of the
      // new instance holds a real view.
      return new ActivityDetailBinding((FrameLayout) rootView, btnBackFake, btnMyList, btnTrailer,
          detailPage, detailRoot, episodesPage, imgBackdrop, imgEpisodeBackdrop, imgPoster,
          progress, ratingBar, rvEpisodes, seasonList, tvCast, tvDate, tvEpisodePageTitle,
          tvEpisodeSideSeason, tvMeta, tvOverview, tvRating, tvSeason, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry form. For example, if
    // tv_cast were absent, the twelve lookups before it succeed, id holds R.id.tv_cast, and the
    // message ends with a name like …:id/tv_cast.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so a log shows which
    // layout entry was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
