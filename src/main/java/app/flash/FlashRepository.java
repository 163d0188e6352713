/*
 * One shared holder of the torch state as LiveData, created lazily in getInstance, which ignores
 * its Context; the value starts at false and is written through setFlashActive.
 */
package app.flash;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Whether the camera torch is on right now. FlashCodeManager sets it each time it switches the
 * torch, so screens can show the flash state.
 */
public class FlashRepository {
    private static FlashRepository instance;

    private final MutableLiveData<Boolean> flashActive = new MutableLiveData<>(false);

    private FlashRepository() {
    }

    public static synchronized FlashRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FlashRepository();
        }
        return instance;
    }

    public LiveData<Boolean> getFlashActive() {
        return flashActive;
    }

    /**
     * Call on the main thread.
     */
    public void setFlashActive(boolean active) {
        // setValue throws IllegalStateException off the main thread and notifies active observers
        // before it returns.
        flashActive.setValue(active);
    }
}
