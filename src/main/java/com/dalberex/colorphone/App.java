/*
 * Runs process-wide setup in onCreate in a fixed order: logging first, then BZMedia.a and
 * EffectEngine.b only on ARM chips, then Core, and last the remote config reader and app-open ad
 * singletons, each built from this application.
 */
package com.dalberex.colorphone;

import com.dalberex.colorphone.ad.AppOpenAd;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.luoye.bzmedia.BZMedia;
import com.nbb.effect.opengl.EffectEngine;
import com.nbbcore.core.Core;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbUtils;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication{
    /**
     * Assigned once in onCreate and holds the same object that later AppOpenAd.getInstance calls
     * return.
     */
    public AppOpenAd appOpenAd;
    private NbbRemoteConfigReader remoteConfigReader;
    @Override
    public void onCreate() {
        super.onCreate();
        NbbLog.init(false);
        if(NbbUtils.isRunningOnArmChip()){
            BZMedia.a( getApplicationContext(), false ) ;
            EffectEngine.b(this);
        }
        Core.init(this, false);
        remoteConfigReader = NbbRemoteConfigReader.getInstance(this);
        appOpenAd = AppOpenAd.getInstance(this);
    }
}
