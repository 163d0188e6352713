// Stand-in for the maker's core library (com.nbbcore, not served): its process-wide event bus.
// Events are Bundles keyed by an id; each getEvent call gives a LiveData that receives only the
// events set after it was made, so an old event is never replayed to a new observer (the bus
// holds it weakly: an observer keeps it alive).
package com.nbbcore.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class NbbEvent2 {
    private static final String KEY_INT = "nbb_event_int";
    private static final String KEY_STRING = "nbb_event_string";
    private static NbbEvent2 instance;

    private final HashMap<String, List<WeakReference<MutableLiveData<Bundle>>>> receivers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NbbEvent2() {
    }

    public static synchronized NbbEvent2 getInstance() {
        if (instance == null) instance = new NbbEvent2();
        return instance;
    }

    /** A new unique event id. */
    public static String newEventId() {
        return UUID.randomUUID().toString();
    }

    /** The int an event carries (0 when it carries none). */
    public static int getInt(Bundle bundle) {
        return bundle.getInt(KEY_INT);
    }

    /** The String an event carries (null when it carries none). */
    public static String getString(Bundle bundle) {
        return bundle.getString(KEY_STRING);
    }

    /** Observe the events set for id from now on. */
    public synchronized LiveData<Bundle> getEvent(String id) {
        MutableLiveData<Bundle> liveData = new MutableLiveData<>();
        List<WeakReference<MutableLiveData<Bundle>>> list = receivers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(id, list);
        }
        list.add(new WeakReference<>(liveData));
        return liveData;
    }

    public void setEvent(String id, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INT, value);
        dispatch(id, bundle);
    }

    public void setEvent(String id, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING, value);
        dispatch(id, bundle);
    }

    private void dispatch(String id, Bundle bundle) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> dispatch(id, bundle));
            return;
        }
        List<MutableLiveData<Bundle>> targets = new ArrayList<>();
        synchronized (this) {
            List<WeakReference<MutableLiveData<Bundle>>> list = receivers.get(id);
            if (list == null) return;
            for (Iterator<WeakReference<MutableLiveData<Bundle>>> it = list.iterator(); it.hasNext(); ) {
                MutableLiveData<Bundle> liveData = it.next().get();
                if (liveData == null) {
                    it.remove();
                } else {
                    targets.add(liveData);
                }
            }
        }
        for (MutableLiveData<Bundle> liveData : targets) {
            liveData.setValue(bundle);
        }
    }
}
