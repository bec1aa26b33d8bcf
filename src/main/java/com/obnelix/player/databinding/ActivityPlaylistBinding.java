/*
 * Binds the nine views of the playlist layout to typed final fields, among them a RecyclerView, a
 * ProgressBar, an ImageView and several TextViews in a loading overlay. The inflate overloads
 * build the tree from R.layout.activity_playlist and give its root to bind. bind checks every
 * required ID before anything is built. A successful call returns a binding whose fields are all
 * non-null and whose root is the FrameLayout from getRoot.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

/**
 * Only bind constructs instances, so holding one means all nine views were found.
 */
public final class ActivityPlaylistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgQrPlaylist;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final TextView loadingMb;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView rvPlaylists;

  @NonNull
  public final TextView tvPlKey;

  @NonNull
  public final TextView tvPlMac;

  @NonNull
  public final TextView tvPlStatus;

  /**
   * Stores the views that bind has already found and checked for null.
   */
  private ActivityPlaylistBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgQrPlaylist,
      @NonNull TextView loadingHint, @NonNull TextView loadingMb,
      @NonNull LinearLayout loadingOverlay, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView rvPlaylists, @NonNull TextView tvPlKey, @NonNull TextView tvPlMac,
      @NonNull TextView tvPlStatus) {
    this.rootView = rootView;
    this.imgQrPlaylist = imgQrPlaylist;
    this.loadingHint = loadingHint;
    this.loadingMb = loadingMb;
    this.loadingOverlay = loadingOverlay;
    this.loadingProgress = loadingProgress;
    this.rvPlaylists = rvPlaylists;
    this.tvPlKey = tvPlKey;
    this.tvPlMac = tvPlMac;
    this.tvPlStatus = tvPlStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated alone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent, if any, only shapes the root's layout
    // parameters before the manual addView below.
    View root = inflater.inflate(R.layout.activity_playlist, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this call throws NullPointerException and no
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the ID names, from img_qr_playlist to tv_pl_status, and
   * the first missing one ends the search.
   */
  @NonNull
  public static ActivityPlaylistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the error code below, carrying the ID of the view that was
    // not found in id.
    missingId: {
      id = R.id.img_qr_playlist;
      ImageView imgQrPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imgQrPlaylist == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      id = R.id.loading_mb;
      TextView loadingMb = ViewBindings.findChildViewById(rootView, id);
      if (loadingMb == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_playlists;
      RecyclerView rvPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylists == null) {
        break missingId;
      }

      id = R.id.tv_pl_key;
      TextView tvPlKey = ViewBindings.findChildViewById(rootView, id);
      if (tvPlKey == null) {
        break missingId;
      }

      id = R.id.tv_pl_mac;
      TextView tvPlMac = ViewBindings.findChildViewById(rootView, id);
      if (tvPlMac == null) {
        break missingId;
      }

      id = R.id.tv_pl_status;
      TextView tvPlStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlStatus == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; a root of any other class throws ClassCastException
      // even when every child exists.
      return new ActivityPlaylistBinding((FrameLayout) rootView, imgQrPlaylist, loadingHint,
          loadingMb, loadingOverlay, loadingProgress, rvPlaylists, tvPlKey, tvPlMac, tvPlStatus);
    }
    // The message reads like "Missing required view with ID: com.obnelix.player:id/rv_playlists".
    String missingId = rootView.getResources().getResourceName(id);
    // Because the search stops at the first failure, a layout missing both loading_mb and
    // tv_pl_key is reported as missing loading_mb only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
