/*
 * Binds the theme video player fragment view: a ConstraintLayout root holding an ExoPlayer
 * PlayerView and a ProgressBar. inflate builds it from fragment_theme_video_player and passes it
 * to bind. bind requires both children and exposes them as final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalberex.colorphone.R;
import com.google.android.exoplayer2.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

public final class ThemeVideoPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerView;

  /**
   * progressSpinner is filled from the spinner id, not from an id matching the field name.
   */
  @NonNull
  public final ProgressBar progressSpinner;

  private ThemeVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressSpinner = progressSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params only. Attaching is done below by addView, which throws
    // when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_theme_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeVideoPlayerBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // playerView is looked up first, so when both children are missing, the message names
    // playerView.
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a root of another type fails with
      // ClassCastException, not with the missing-view message.
      return new ThemeVideoPlayerBinding((ConstraintLayout) rootView, playerView, progressSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
