/*
 * Finds the fourteen required child views of the activity_theme_editor2 layout and holds them in
 * public final fields, with the root kept private behind getRoot. Both inflate overloads end in
 * bind, which can also be called on a view tree inflated elsewhere. bind walks the ids in a fixed
 * order inside a labeled block, and the first lookup that returns null breaks out to the throw
 * after it, so the object is only ever built with every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.nbbmedia.widget.VideoFrameListView;
import com.luoye.bzmedia.widget.BZVideoView;

import seekbar.PositionSeekbar;
import seekbar.RangeSeekbar;

/**
 * Binds activity_theme_editor2, the theme editor: the preview, its time bars and the effect and
 * filter lists.
 */
public final class ActivityThemeEditor2Binding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are public and final: callers read the views directly, and the set cannot change
   * after bind.
   */
  @NonNull
  public final BZVideoView bzVideoView;

  @NonNull
  public final LinearLayout llFrameThumbnails;

  @NonNull
  public final VideoFrameListView videoFrameListView;

  @NonNull
  public final TextView txtCurrentTime;

  @NonNull
  public final TextView txtTotalTime;

  @NonNull
  public final PositionSeekbar seekbar;

  @NonNull
  public final RangeSeekbar rangeSeekbar;

  @NonNull
  public final TextView txtRangeStart;

  @NonNull
  public final TextView txtRangeEnd;

  @NonNull
  public final RecyclerView rvEffects;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RadioGroup radioGroup;

  private ActivityThemeEditor2Binding(@NonNull LinearLayout rootView,
      @NonNull BZVideoView bzVideoView, @NonNull LinearLayout llFrameThumbnails,
      @NonNull VideoFrameListView videoFrameListView, @NonNull TextView txtCurrentTime,
      @NonNull TextView txtTotalTime, @NonNull PositionSeekbar seekbar,
      @NonNull RangeSeekbar rangeSeekbar, @NonNull TextView txtRangeStart,
      @NonNull TextView txtRangeEnd, @NonNull RecyclerView rvEffects,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnClose, @NonNull Button btnSave,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.bzVideoView = bzVideoView;
    this.llFrameThumbnails = llFrameThumbnails;
    this.videoFrameListView = videoFrameListView;
    this.txtCurrentTime = txtCurrentTime;
    this.txtTotalTime = txtTotalTime;
    this.seekbar = seekbar;
    this.rangeSeekbar = rangeSeekbar;
    this.txtRangeStart = txtRangeStart;
    this.txtRangeEnd = txtRangeEnd;
    this.rvEffects = rvEffects;
    this.btnPlayPause = btnPlayPause;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeEditor2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeEditor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: the parent only supplies layout params
    // here, and the addView below attaches. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_theme_editor2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the root has already been added to
    // parent by the time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityThemeEditor2Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // The block is left either by the return at its end or by a break on the first null lookup; if
    // rootView is not a ViewGroup every lookup yields null, so the error names bzVideoView, the
    // first id.
    missingId: {
      id = R.id.bzVideoView;
      // The generic lookup casts to the declared type, so a view with this id but another class
      // throws ClassCastException here instead of the missing-view message.
      BZVideoView bzVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bzVideoView == null) {
        break missingId;
      }

      id = R.id.llFrameThumbnails;
      LinearLayout llFrameThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (llFrameThumbnails == null) {
        break missingId;
      }

      id = R.id.videoFrameListView;
      VideoFrameListView videoFrameListView = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameListView == null) {
        break missingId;
      }

      id = R.id.txtCurrentTime;
      TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTime == null) {
        break missingId;
      }

      id = R.id.txtTotalTime;
      TextView txtTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalTime == null) {
        break missingId;
      }

      id = R.id.seekbar;
      PositionSeekbar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // rangeSeekbar and its two labels are looked up as three separate ids; one missing label
      // fails the whole bind even when the bar is present.
      id = R.id.rangeSeekbar;
      RangeSeekbar rangeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekbar == null) {
        break missingId;
      }

      id = R.id.txtRangeStart;
      TextView txtRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (txtRangeStart == null) {
        break missingId;
      }

      id = R.id.txtRangeEnd;
      TextView txtRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtRangeEnd == null) {
        break missingId;
      }

      id = R.id.rvEffects;
      RecyclerView rvEffects = ViewBindings.findChildViewById(rootView, id);
      if (rvEffects == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found, so a wrong root
      // type surfaces as ClassCastException rather than as a missing view.
      return new ActivityThemeEditor2Binding((LinearLayout) rootView, bzVideoView,
          llFrameThumbnails, videoFrameListView, txtCurrentTime, txtTotalTime, seekbar,
          rangeSeekbar, txtRangeStart, txtRangeEnd, rvEffects, btnPlayPause, btnClose, btnSave,
          radioGroup);
    }
    // getResourceName yields the package:id/name form, e.g. a layout without btnSave throws with a
    // message ending in id/btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
