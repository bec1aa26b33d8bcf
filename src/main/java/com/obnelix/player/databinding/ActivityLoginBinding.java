/*
 * Binds the activity_login layout's text inputs, buttons, RecyclerView, status texts and loading
 * overlay to typed final fields. Callers either use an inflate overload, which ends in bind, or
 * call bind on an existing tree. bind checks all twenty ids in a fixed order. It either returns a
 * fully populated instance or throws an exception naming the first missing view. Fields are
 * assigned once in the private constructor and never reassigned, so the same views are reached for
 * the binding's whole life.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Exposes the views as public final fields that callers read directly. The root is reached through
 * the ViewBinding method getRoot.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout boxM3u;

  @NonNull
  public final LinearLayout boxXtream;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnM3u;

  @NonNull
  public final Button btnModeM3u;

  @NonNull
  public final Button btnModeXtream;

  /**
   * bind requires the views behind the five EditText fields to be EditText instances; another
   * widget type under these ids fails the typed assignment with ClassCastException.
   */
  @NonNull
  public final EditText etM3u;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPlaylistName;

  @NonNull
  public final EditText etServer;

  @NonNull
  public final EditText etUser;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvLoadingSubtitle;

  @NonNull
  public final TextView tvLoadingTitle;

  @NonNull
  public final TextView tvSavedTitle;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only bind calls this, and only after all twenty lookups returned non-null views, so no field
   * is ever null.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout boxM3u,
      @NonNull LinearLayout boxXtream, @NonNull Button btnLogin, @NonNull Button btnM3u,
      @NonNull Button btnModeM3u, @NonNull Button btnModeXtream, @NonNull EditText etM3u,
      @NonNull EditText etPass, @NonNull EditText etPlaylistName, @NonNull EditText etServer,
      @NonNull EditText etUser, @NonNull ImageView imgLogo, @NonNull LinearLayout loadingOverlay,
      @NonNull ProgressBar progress, @NonNull RecyclerView rvProfiles, @NonNull TextView tvDevice,
      @NonNull TextView tvLoadingSubtitle, @NonNull TextView tvLoadingTitle,
      @NonNull TextView tvSavedTitle, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.boxM3u = boxM3u;
    this.boxXtream = boxXtream;
    this.btnLogin = btnLogin;
    this.btnM3u = btnM3u;
    this.btnModeM3u = btnModeM3u;
    this.btnModeXtream = btnModeXtream;
    this.etM3u = etM3u;
    this.etPass = etPass;
    this.etPlaylistName = etPlaylistName;
    this.etServer = etServer;
    this.etUser = etUser;
    this.imgLogo = imgLogo;
    this.loadingOverlay = loadingOverlay;
    this.progress = progress;
    this.rvProfiles = rvProfiles;
    this.tvDevice = tvDevice;
    this.tvLoadingSubtitle = tvLoadingSubtitle;
    this.tvLoadingTitle = tvLoadingTitle;
    this.tvSavedTitle = tvSavedTitle;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach. The root's layout_ attributes therefore get no
   * params from a container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that parent, if given, only shapes the layout params.
    // Adding the view is left to the check below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere if its root is a FrameLayout and every required id is
   * present beneath it. The returned binding wraps that same tree rather than a copy.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out here, with id still naming the view that was not found. Only a
    // full pass reaches the return inside the block.
    missingId: {
      id = R.id.box_m3u;
      LinearLayout boxM3u = ViewBindings.findChildViewById(rootView, id);
      if (boxM3u == null) {
        break missingId;
      }

      id = R.id.box_xtream;
      LinearLayout boxXtream = ViewBindings.findChildViewById(rootView, id);
      if (boxXtream == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_m3u;
      Button btnM3u = ViewBindings.findChildViewById(rootView, id);
      if (btnM3u == null) {
        break missingId;
      }

      id = R.id.btn_mode_m3u;
      Button btnModeM3u = ViewBindings.findChildViewById(rootView, id);
      if (btnModeM3u == null) {
        break missingId;
      }

      id = R.id.btn_mode_xtream;
      Button btnModeXtream = ViewBindings.findChildViewById(rootView, id);
      if (btnModeXtream == null) {
        break missingId;
      }

      id = R.id.et_m3u;
      EditText etM3u = ViewBindings.findChildViewById(rootView, id);
      if (etM3u == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_playlist_name;
      EditText etPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (etPlaylistName == null) {
        break missingId;
      }

      id = R.id.et_server;
      EditText etServer = ViewBindings.findChildViewById(rootView, id);
      if (etServer == null) {
        break missingId;
      }

      id = R.id.et_user;
      EditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_loading_subtitle;
      TextView tvLoadingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTitle == null) {
        break missingId;
      }

      id = R.id.tv_saved_title;
      TextView tvSavedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only at this point. A wrong root type therefore surfaces
      // as ClassCastException, and only once every child was found.
      return new ActivityLoginBinding((FrameLayout) rootView, boxM3u, boxXtream, btnLogin, btnM3u,
          btnModeM3u, btnModeXtream, etM3u, etPass, etPlaylistName, etServer, etUser, imgLogo,
          loadingOverlay, progress, rvProfiles, tvDevice, tvLoadingSubtitle, tvLoadingTitle,
          tvSavedTitle, tvStatus);
    }
    // For example, if rv_profiles were missing, the fourteen lookups before it succeed, id holds
    // R.id.rv_profiles, and the name read here ends in :id/rv_profiles.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, and its message includes the resource name
    // resolved just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
