/*
 * Binds the splash layout's logo ImageView and a BrandLoaderView to typed final fields under a
 * FrameLayout root. The inflate overloads build the tree from R.layout.activity_splash and pass
 * the root to bind. bind finds both IDs or throws, naming the first one that is missing, so a
 * returned binding always holds both views.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;
import com.obnelix.player.ui.widget.BrandLoaderView;

/**
 * There are only two lookups, so a failure names either img_logo or progress.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final BrandLoaderView progress;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLogo,
      @NonNull BrandLoaderView progress) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; if attachToParent is true, parent must not be
    // null or the next lines throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // img_logo is looked up before progress, so if both are missing the message names img_logo.
    missingId: {
      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progress;
      BrandLoaderView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of another class throws ClassCastException here.
      return new ActivitySplashBinding((FrameLayout) rootView, imgLogo, progress);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
