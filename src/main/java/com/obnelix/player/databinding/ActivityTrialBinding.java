/*
 * Binds the trial layout's seven views to typed final fields: two TextViews used as buttons, a QR
 * ImageView and four TextViews. The inflate overloads build the tree from R.layout.activity_trial
 * and hand its root to bind. bind looks up the IDs in alphabetical order and builds the binding
 * only after all of them are found. Any instance that exists holds a non-null reference for each
 * field, all under the FrameLayout returned by getRoot.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

/**
 * The constructor is private, so callers get instances only through inflate or bind.
 */
public final class ActivityTrialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView imgQr;

  @NonNull
  public final TextView tvDeviceKey;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvRemaining;

  @NonNull
  public final TextView tvTrialSub;

  /**
   * Only copies references; bind has rejected any missing view before this is called.
   */
  private ActivityTrialBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnContinue, @NonNull ImageView imgQr, @NonNull TextView tvDeviceKey,
      @NonNull TextView tvMac, @NonNull TextView tvRemaining, @NonNull TextView tvTrialSub) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.imgQr = imgQr;
    this.tvDeviceKey = tvDeviceKey;
    this.tvMac = tvMac;
    this.tvRemaining = tvRemaining;
    this.tvTrialSub = tvTrialSub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even when attachToParent is true; the parent only supplies
    // layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_trial, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here, and no binding is
      // returned.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID to id first, so a break leaves id on the first view that was not
    // found, from btn_cancel through tv_trial_sub.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.img_qr;
      ImageView imgQr = ViewBindings.findChildViewById(rootView, id);
      if (imgQr == null) {
        break missingId;
      }

      id = R.id.tv_device_key;
      TextView tvDeviceKey = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceKey == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_remaining;
      TextView tvRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvRemaining == null) {
        break missingId;
      }

      id = R.id.tv_trial_sub;
      TextView tvTrialSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialSub == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root class throws ClassCastException after the
      // lookups.
      return new ActivityTrialBinding((FrameLayout) rootView, btnCancel, btnContinue, imgQr,
          tvDeviceKey, tvMac, tvRemaining, tvTrialSub);
    }
    // The message reads like "Missing required view with ID: com.obnelix.player:id/tv_mac".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first gap is reported: with tv_device_key and tv_mac both missing, the search stops
    // at tv_device_key and the message names that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
