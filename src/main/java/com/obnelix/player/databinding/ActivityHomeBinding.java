/*
 * Binds the activity_home layout's logo, loading overlay, status texts and tiles to typed final
 * fields. inflate creates the tree and passes it to bind, which looks up twelve children in order.
 * bind stops at the first missing child and reports it by resource name; otherwise it builds an
 * instance whose fields never change. Some tiles are LinearLayout and others TextView, so the
 * layout must keep exactly those types, or the typed lookups fail with ClassCastException.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Root element of the layout. bind casts the supplied view to FrameLayout when constructing, so
   * a root of another type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final LinearLayout tileAccount;

  @NonNull
  public final LinearLayout tileChangePlaylist;

  @NonNull
  public final TextView tileExit;

  @NonNull
  public final LinearLayout tileLive;

  @NonNull
  public final LinearLayout tileMovies;

  @NonNull
  public final TextView tileReload;

  @NonNull
  public final LinearLayout tileSeries;

  @NonNull
  public final TextView tileSettings;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvStatus;

  /**
   * Called only from bind, after each argument has been checked against null.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLogo,
      @NonNull LinearLayout loadingOverlay, @NonNull LinearLayout tileAccount,
      @NonNull LinearLayout tileChangePlaylist, @NonNull TextView tileExit,
      @NonNull LinearLayout tileLive, @NonNull LinearLayout tileMovies,
      @NonNull TextView tileReload, @NonNull LinearLayout tileSeries,
      @NonNull TextView tileSettings, @NonNull TextView tvExpire, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.loadingOverlay = loadingOverlay;
    this.tileAccount = tileAccount;
    this.tileChangePlaylist = tileChangePlaylist;
    this.tileExit = tileExit;
    this.tileLive = tileLive;
    this.tileMovies = tileMovies;
    this.tileReload = tileReload;
    this.tileSeries = tileSeries;
    this.tileSettings = tileSettings;
    this.tvExpire = tvExpire;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no params from a container.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false. The optional add follows as a
    // separate step.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, because addView
    // is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a FrameLayout containing all twelve ids. The result's getRoot
   * returns that same view.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // The first null lookup breaks out with id unchanged. That skips the return and leads to the
    // throw after the block.
    missingId: {
      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tile_account;
      LinearLayout tileAccount = ViewBindings.findChildViewById(rootView, id);
      if (tileAccount == null) {
        break missingId;
      }

      id = R.id.tile_change_playlist;
      LinearLayout tileChangePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tileChangePlaylist == null) {
        break missingId;
      }

      id = R.id.tile_exit;
      TextView tileExit = ViewBindings.findChildViewById(rootView, id);
      if (tileExit == null) {
        break missingId;
      }

      id = R.id.tile_live;
      LinearLayout tileLive = ViewBindings.findChildViewById(rootView, id);
      if (tileLive == null) {
        break missingId;
      }

      id = R.id.tile_movies;
      LinearLayout tileMovies = ViewBindings.findChildViewById(rootView, id);
      if (tileMovies == null) {
        break missingId;
      }

      id = R.id.tile_reload;
      TextView tileReload = ViewBindings.findChildViewById(rootView, id);
      if (tileReload == null) {
        break missingId;
      }

      id = R.id.tile_series;
      LinearLayout tileSeries = ViewBindings.findChildViewById(rootView, id);
      if (tileSeries == null) {
        break missingId;
      }

      id = R.id.tile_settings;
      TextView tileSettings = ViewBindings.findChildViewById(rootView, id);
      if (tileSettings == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type would be.
      return new ActivityHomeBinding((FrameLayout) rootView, imgLogo, loadingOverlay, tileAccount,
          tileChangePlaylist, tileExit, tileLive, tileMovies, tileReload, tileSeries, tileSettings,
          tvExpire, tvStatus);
    }
    // For example, with tile_reload absent, seven lookups succeed, id is R.id.tile_reload, and the
    // message names a resource ending in :id/tile_reload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
