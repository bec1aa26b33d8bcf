/*
 * Gives the browse screen's code typed access to forty-six views of R.layout.activity_browse under
 * a LinearLayout root: twenty-three TextViews, thirteen LinearLayouts, two RecyclerViews, two
 * SeekBars, a FrameLayout, an EditText, an ImageView, a ProgressBar, a Media3 PlayerView and one
 * plain View. The inflate overloads build the tree and hand its root to bind. bind looks each view
 * up by id in alphabetical order and throws a NullPointerException naming the first id that is
 * absent. Only bind reaches the private constructor, so every public field is non-null once a
 * binding exists, and each stays fixed to the instance found at bind time.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

public final class ActivityBrowseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under bottom_nav, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View bottomNav;

  /**
   * Declared TextView rather than Button, so bind accepts any TextView subclass here, a Button
   * included.
   */
  @NonNull
  public final TextView btnCatchup;

  @NonNull
  public final TextView btnDetailFavorite;

  @NonNull
  public final TextView btnDetailSearch;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final TextView btnFullscreen;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final LinearLayout categoryPanel;

  /**
   * Container fields are typed LinearLayout, so a layout that makes any of them another kind of
   * ViewGroup fails bind with a ClassCastException.
   */
  @NonNull
  public final LinearLayout contentHeader;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final LinearLayout contentRow;

  @NonNull
  public final LinearLayout detailPanel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout mediaHeader;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final LinearLayout mediaTools;

  @NonNull
  public final TextView navHome;

  @NonNull
  public final TextView navLive;

  @NonNull
  public final TextView navMovies;

  @NonNull
  public final TextView navPlaylist;

  @NonNull
  public final TextView navSeries;

  @NonNull
  public final TextView orderButton;

  @NonNull
  public final TextView panelBack;

  @NonNull
  public final TextView panelSearch;

  @NonNull
  public final FrameLayout playerPanel;

  @NonNull
  public final TextView previewBack;

  @NonNull
  public final LinearLayout previewBrightnessBox;

  /**
   * A SeekBar found by id only; this class sets no listener, range or progress on it.
   */
  @NonNull
  public final SeekBar previewBrightnessSlider;

  @NonNull
  public final LinearLayout previewErrorOverlay;

  @NonNull
  public final LinearLayout previewInfoBar;

  @NonNull
  public final TextView previewLiveBadge;

  /**
   * A Media3 PlayerView; it shows nothing until a player is attached to it, and this class never
   * attaches one.
   */
  @NonNull
  public final PlayerView previewPlayer;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final LinearLayout previewVolumeBox;

  @NonNull
  public final SeekBar previewVolumeSlider;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * Found like any other view; nothing here sets an adapter or layout manager, so the list lays
   * out no items until the caller does.
   */
  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView tvDetailSubtitle;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvNowPlaying;

  @NonNull
  public final TextView tvSection;

  /**
   * Argument order must match the call at the end of bind one for one; many arguments share a
   * type, so swapping two TextViews would still compile and wire the wrong view to a field.
   */
  private ActivityBrowseBinding(@NonNull LinearLayout rootView, @NonNull View bottomNav,
      @NonNull TextView btnCatchup, @NonNull TextView btnDetailFavorite,
      @NonNull TextView btnDetailSearch, @NonNull TextView btnFavorite,
      @NonNull TextView btnFullscreen, @NonNull TextView btnSearch,
      @NonNull LinearLayout categoryPanel, @NonNull LinearLayout contentHeader,
      @NonNull LinearLayout contentPanel, @NonNull LinearLayout contentRow,
      @NonNull LinearLayout detailPanel, @NonNull EditText etSearch,
      @NonNull LinearLayout mediaHeader, @NonNull ImageView mediaIcon,
      @NonNull LinearLayout mediaTools, @NonNull TextView navHome, @NonNull TextView navLive,
      @NonNull TextView navMovies, @NonNull TextView navPlaylist, @NonNull TextView navSeries,
      @NonNull TextView orderButton, @NonNull TextView panelBack, @NonNull TextView panelSearch,
      @NonNull FrameLayout playerPanel, @NonNull TextView previewBack,
      @NonNull LinearLayout previewBrightnessBox, @NonNull SeekBar previewBrightnessSlider,
      @NonNull LinearLayout previewErrorOverlay, @NonNull LinearLayout previewInfoBar,
      @NonNull TextView previewLiveBadge, @NonNull PlayerView previewPlayer,
      @NonNull TextView previewTitle, @NonNull LinearLayout previewVolumeBox,
      @NonNull SeekBar previewVolumeSlider, @NonNull ProgressBar progress,
      @NonNull LinearLayout rightPanel, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvContent, @NonNull LinearLayout topBar, @NonNull TextView totalCount,
      @NonNull TextView tvDetailSubtitle, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvEmpty, @NonNull TextView tvNowPlaying, @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnCatchup = btnCatchup;
    this.btnDetailFavorite = btnDetailFavorite;
    this.btnDetailSearch = btnDetailSearch;
    this.btnFavorite = btnFavorite;
    this.btnFullscreen = btnFullscreen;
    this.btnSearch = btnSearch;
    this.categoryPanel = categoryPanel;
    this.contentHeader = contentHeader;
    this.contentPanel = contentPanel;
    this.contentRow = contentRow;
    this.detailPanel = detailPanel;
    this.etSearch = etSearch;
    this.mediaHeader = mediaHeader;
    this.mediaIcon = mediaIcon;
    this.mediaTools = mediaTools;
    this.navHome = navHome;
    this.navLive = navLive;
    this.navMovies = navMovies;
    this.navPlaylist = navPlaylist;
    this.navSeries = navSeries;
    this.orderButton = orderButton;
    this.panelBack = panelBack;
    this.panelSearch = panelSearch;
    this.playerPanel = playerPanel;
    this.previewBack = previewBack;
    this.previewBrightnessBox = previewBrightnessBox;
    this.previewBrightnessSlider = previewBrightnessSlider;
    this.previewErrorOverlay = previewErrorOverlay;
    this.previewInfoBar = previewInfoBar;
    this.previewLiveBadge = previewLiveBadge;
    this.previewPlayer = previewPlayer;
    this.previewTitle = previewTitle;
    this.previewVolumeBox = previewVolumeBox;
    this.previewVolumeSlider = previewVolumeSlider;
    this.progress = progress;
    this.rightPanel = rightPanel;
    this.rvCategories = rvCategories;
    this.rvContent = rvContent;
    this.topBar = topBar;
    this.totalCount = totalCount;
    this.tvDetailSubtitle = tvDetailSubtitle;
    this.tvDetailTitle = tvDetailTitle;
    this.tvEmpty = tvEmpty;
    this.tvNowPlaying = tvNowPlaying;
    this.tvSection = tvSection;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the root cast in bind so callers need no
   * cast of their own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false; a non-null parent is still used to generate layout
    // params for the root, and the add happens just below.
    View root = inflater.inflate(R.layout.activity_browse, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all forty-six ids, such as a root inflated elsewhere; it
   * checks every id first and casts the root last.
   */
  @NonNull
  public static ActivityBrowseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // The labeled block ends in a return, so it can never finish normally, and reaching the code
    // after it means some lookup failed.
    missingId: {
      // Lookups run in alphabetical order of the ids, not layout order, so if both nav_live and
      // tv_empty are absent, only nav_live is reported.
      id = R.id.bottom_nav;
      // findChildViewById searches rootView's descendants and yields null when the id is absent;
      // with View as the target type, any view class matches.
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btn_catchup;
      // The result is assigned to a TextView variable, so a view of another class under this id
      // throws ClassCastException here instead of being reported as missing.
      TextView btnCatchup = ViewBindings.findChildViewById(rootView, id);
      if (btnCatchup == null) {
        break missingId;
      }

      id = R.id.btn_detail_favorite;
      TextView btnDetailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailFavorite == null) {
        break missingId;
      }

      id = R.id.btn_detail_search;
      TextView btnDetailSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailSearch == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      TextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      TextView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.category_panel;
      LinearLayout categoryPanel = ViewBindings.findChildViewById(rootView, id);
      if (categoryPanel == null) {
        break missingId;
      }

      id = R.id.content_header;
      LinearLayout contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.content_row;
      LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }

      id = R.id.detail_panel;
      LinearLayout detailPanel = ViewBindings.findChildViewById(rootView, id);
      if (detailPanel == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.media_header;
      LinearLayout mediaHeader = ViewBindings.findChildViewById(rootView, id);
      if (mediaHeader == null) {
        break missingId;
      }

      id = R.id.media_icon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.media_tools;
      LinearLayout mediaTools = ViewBindings.findChildViewById(rootView, id);
      if (mediaTools == null) {
        break missingId;
      }

      id = R.id.nav_home;
      TextView navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.nav_live;
      TextView navLive = ViewBindings.findChildViewById(rootView, id);
      if (navLive == null) {
        break missingId;
      }

      id = R.id.nav_movies;
      TextView navMovies = ViewBindings.findChildViewById(rootView, id);
      if (navMovies == null) {
        break missingId;
      }

      id = R.id.nav_playlist;
      TextView navPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (navPlaylist == null) {
        break missingId;
      }

      id = R.id.nav_series;
      TextView navSeries = ViewBindings.findChildViewById(rootView, id);
      if (navSeries == null) {
        break missingId;
      }

      id = R.id.order_button;
      TextView orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.panel_back;
      TextView panelBack = ViewBindings.findChildViewById(rootView, id);
      if (panelBack == null) {
        break missingId;
      }

      id = R.id.panel_search;
      TextView panelSearch = ViewBindings.findChildViewById(rootView, id);
      if (panelSearch == null) {
        break missingId;
      }

      id = R.id.player_panel;
      // player_panel is the only FrameLayout looked up; the preview_ views after it are also
      // searched from rootView, not from inside this panel, so their place in the tree does not
      // matter.
      FrameLayout playerPanel = ViewBindings.findChildViewById(rootView, id);
      if (playerPanel == null) {
        break missingId;
      }

      id = R.id.preview_back;
      TextView previewBack = ViewBindings.findChildViewById(rootView, id);
      if (previewBack == null) {
        break missingId;
      }

      id = R.id.preview_brightness_box;
      LinearLayout previewBrightnessBox = ViewBindings.findChildViewById(rootView, id);
      if (previewBrightnessBox == null) {
        break missingId;
      }

      id = R.id.preview_brightness_slider;
      // Both SeekBars, this one and preview_volume_slider, are required; a layout without either
      // one fails bind entirely rather than leaving a field null.
      SeekBar previewBrightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (previewBrightnessSlider == null) {
        break missingId;
      }

      id = R.id.preview_error_overlay;
      LinearLayout previewErrorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewErrorOverlay == null) {
        break missingId;
      }

      id = R.id.preview_info_bar;
      LinearLayout previewInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (previewInfoBar == null) {
        break missingId;
      }

      id = R.id.preview_live_badge;
      TextView previewLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (previewLiveBadge == null) {
        break missingId;
      }

      id = R.id.preview_player;
      // The type comes from androidx.media3.ui, which this class depends on to compile.
      PlayerView previewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayer == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.preview_volume_box;
      LinearLayout previewVolumeBox = ViewBindings.findChildViewById(rootView, id);
      if (previewVolumeBox == null) {
        break missingId;
      }

      id = R.id.preview_volume_slider;
      SeekBar previewVolumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (previewVolumeSlider == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is looked up like any other view; this class leaves its visibility and value to
      // the caller.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.tv_detail_subtitle;
      TextView tvDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_detail_title;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_now_playing;
      TextView tvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlaying == null) {
        break missingId;
      }

      // tv_section is the last check; getting past it means all forty-six lookups succeeded.
      id = R.id.tv_section;
      TextView tvSection = ViewBindings.findChildViewById(rootView, id);
      if (tvSection == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root; a view of another class
      // passes every lookup and then throws ClassCastException here. Arguments follow the
      // constructor order exactly.
      return new ActivityBrowseBinding((LinearLayout) rootView, bottomNav, btnCatchup,
          btnDetailFavorite, btnDetailSearch, btnFavorite, btnFullscreen, btnSearch, categoryPanel,
          contentHeader, contentPanel, contentRow, detailPanel, etSearch, mediaHeader, mediaIcon,
          mediaTools, navHome, navLive, navMovies, navPlaylist, navSeries, orderButton, panelBack,
          panelSearch, playerPanel, previewBack, previewBrightnessBox, previewBrightnessSlider,
          previewErrorOverlay, previewInfoBar, previewLiveBadge, previewPlayer, previewTitle,
          previewVolumeBox, previewVolumeSlider, progress, rightPanel, rvCategories, rvContent,
          topBar, totalCount, tvDetailSubtitle, tvDetailTitle, tvEmpty, tvNowPlaying, tvSection);
    }
    // Reached only by a break, so id is the missing one. getResourceName returns
    // package:type/entry, for example com.obnelix.player:id/tv_empty, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null, so this exception is how a caller tells a missing view from a
    // successful binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
