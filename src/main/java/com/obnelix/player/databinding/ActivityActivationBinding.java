/*
 * Gives the activation screen's code typed access to seven views of R.layout.activity_activation:
 * two Buttons, an ImageView and four TextViews under a FrameLayout root. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each required child by id and
 * throws a NullPointerException naming the first one it cannot find. Every field is final and set
 * once, so a binding keeps the instances found when it was made.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

public final class ActivityActivationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final ImageView imgQr;

  @NonNull
  public final TextView tvDeviceKey;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvManageUrl;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Private, so bind is the only way in, which means each argument has already passed its null
   * check.
   */
  private ActivityActivationBinding(@NonNull FrameLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnReload, @NonNull ImageView imgQr, @NonNull TextView tvDeviceKey,
      @NonNull TextView tvMac, @NonNull TextView tvManageUrl, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnReload = btnReload;
    this.imgQr = imgQr;
    this.tvDeviceKey = tvDeviceKey;
    this.tvMac = tvMac;
    this.tvManageUrl = tvManageUrl;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params from parent
    // while leaving the add to the step below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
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

      id = R.id.tv_manage_url;
      TextView tvManageUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvManageUrl == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Every lookup passed; the cast requires the view given to bind to be the layout's
      // FrameLayout root, or a ClassCastException follows.
      return new ActivityActivationBinding((FrameLayout) rootView, btnExit, btnReload, imgQr,
          tvDeviceKey, tvMac, tvManageUrl, tvSubtitle);
    }
    // Here id holds the first id that came back null; a missing tv_mac yields a name such as
    // com.obnelix.player:id/tv_mac, and the views after it go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
