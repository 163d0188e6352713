/*
 * Ties a snackbar to a RecyclerView adapter: start shows it only while the adapter is empty and
 * registers rowsObserver, and any change or insert that leaves rows makes dismissWhenFilled call
 * stop, which unregisters the observer and dismisses the snackbar. The observing flag is the state
 * start and stop share.
 */
package animation;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

/**
 * A "loading" snackbar over a list, started by viewanim.AnimHelper.startAnimation. It goes away
 * when its time is up, when the list's adapter gets rows, or when AnimHelper.stopAnimation stops it.
 */
public class AnimationHandle {
    private final Snackbar snackbar;
    private final RecyclerView.Adapter<?> adapter;
    /**
     * Lets a second stop skip the unregister, since RecyclerView's observable throws
     * IllegalStateException for an observer that is not registered.
     */
    private boolean observing = false;
    private final RecyclerView.AdapterDataObserver rowsObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dismissWhenFilled();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dismissWhenFilled();
        }
    };

    public AnimationHandle(Snackbar snackbar, RecyclerView.Adapter<?> adapter) {
        this.snackbar = snackbar;
        this.adapter = adapter;
    }

    /** Shows the snackbar unless the list already has rows. */
    public void start() {
        // With a null adapter nothing is observed, so only stop or the snackbar's own timeout
        // dismisses it.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) return;
            adapter.registerAdapterDataObserver(rowsObserver);
            observing = true;
        }
        snackbar.show();
    }

    public void stop() {
        if (observing) {
            observing = false;
            adapter.unregisterAdapterDataObserver(rowsObserver);
        }
        snackbar.dismiss();
    }

    private void dismissWhenFilled() {
        if (adapter.getItemCount() > 0) {
            stop();
        }
    }
}
