/*
 * Supplies the app-open ad unit id from string resources, and a g() override that returns true
 * whenever CallService is running or AdConditions disallows ads. One instance is shared and is
 * created on the first getInstance call.
 */
package com.dalberex.colorphone.ad;

import android.app.Application;
import android.content.Context;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.service.CallService;
import com.nbbcore.ads.NbbAppOpenAd;

import util.AdConditions;

public class AppOpenAd extends NbbAppOpenAd {
    private static AppOpenAd instance;

    public static AppOpenAd getInstance(Application application){
        // Later calls return the first instance and ignore their argument.
        if(instance == null){
            instance = new AppOpenAd(application);
        }

        return instance;
    }

    private Context context;
    protected AppOpenAd(Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    @Override
    protected boolean g() {
        return CallService.isRunning() || !AdConditions.isAdAllowed(context);
    }

    @Override
    public String getAppOpenAdId() {
        return context.getString(R.string.admob_open_ad);
    }
}
