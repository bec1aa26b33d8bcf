/*
 * Binds the item_playlist_card row: name, url, connected and delete text views under a
 * LinearLayout root. inflate hands the new row to bind, which looks the four up in that order. It
 * either builds the holder or throws a NullPointerException naming the first absent one; the
 * holder keeps no other state.
 */
package com.obnelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnelix.player.R;

public final class ItemPlaylistCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final TextView tvConnected;

  @NonNull
  public final TextView tvDelete;

  private ItemPlaylistCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvUrl, @NonNull TextView tvConnected, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvUrl = tvUrl;
    this.tvConnected = tvConnected;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent is honoured with addView, so root
    // stays the card.
    View root = inflater.inflate(R.layout.item_playlist_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistCardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so if tv_delete is absent after the other three
    // succeed, the message names tv_delete.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tv_connected;
      TextView tvConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvConnected == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root must be a LinearLayout for the cast to
      // succeed.
      return new ItemPlaylistCardBinding((LinearLayout) rootView, tvName, tvUrl, tvConnected, tvDelete);
    }
    // getResourceName gives the package-qualified name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
