// Stand-in for the maker's core library's app-open ad (com.nbbcore, not served). The ad service is
// not rebuilt: it never shows an ad. Screens may still switch it off by tag, and subclasses keep
// their hook that says "do not show now".
package com.nbbcore.ads;

import android.app.Application;

import java.util.HashSet;

public abstract class NbbAppOpenAd {
    private static final HashSet<String> forbiddenBy = new HashSet<>();

    protected final Application application;

    protected NbbAppOpenAd(Application application) {
        this.application = application;
    }

    /** A screen (tag) forbids the ad while false and allows it again with true. */
    public static synchronized void setAdPermittedToShow(String tag, boolean permitted) {
        if (permitted) {
            forbiddenBy.remove(tag);
        } else {
            forbiddenBy.add(tag);
        }
    }

    /**
     * What the ad asks before it would show: no screen forbids it and the subclass hook does not
     * hold it back. The stand-in shows nothing either way.
     */
    public boolean isAdPermittedToShowNow() {
        synchronized (NbbAppOpenAd.class) {
            if (!forbiddenBy.isEmpty()) return false;
        }
        return !g();
    }

    /** Hook for subclasses: true means "do not show an ad now". */
    protected boolean g() {
        return false;
    }

    public abstract String getAppOpenAdId();
}
