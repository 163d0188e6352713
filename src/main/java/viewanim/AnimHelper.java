/*
 * Keeps at most one loading hint per RecyclerView by storing its AnimationHandle in the view's tag
 * under a fixed id. startAnimation replaces any stored handle, and stopAnimation removes and stops
 * it.
 */
package viewanim;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.google.android.material.snackbar.Snackbar;

import animation.AnimationHandle;

/**
 * The loading hint of a list that is still being filled: a "loading" snackbar over it for at most
 * a given time, gone as soon as the list's adapter has rows.
 */
public class AnimHelper {
    /**
     * Starts the hint over recyclerView (whose adapter is set already) for at most durationMs. A
     * hint still running on it is stopped first.
     */
    public static AnimationHandle startAnimation(Context context, RecyclerView recyclerView, int durationMs) {
        stopAnimation(recyclerView);
        Snackbar snackbar = Snackbar.make(recyclerView, context.getString(R.string.anim_helper_loading), durationMs);
        // The adapter is read now, so an adapter set later is not passed to the handle.
        AnimationHandle handle = new AnimationHandle(snackbar, recyclerView.getAdapter());
        recyclerView.setTag(R.id.anim_helper_handle, handle);
        handle.start();
        return handle;
    }

    /** Stops the hint started on recyclerView, if any. */
    public static void stopAnimation(RecyclerView recyclerView) {
        Object handle = recyclerView.getTag(R.id.anim_helper_handle);
        // The tag is cleared before stop, so it never points at a stopped handle.
        recyclerView.setTag(R.id.anim_helper_handle, null);
        // The instanceof test also covers a view with no tag at all.
        if (handle instanceof AnimationHandle) {
            ((AnimationHandle) handle).stop();
        }
    }
}
