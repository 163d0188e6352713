/*
 * Checks the app as it starts under Robolectric: the application holds an app-open ad, and the
 * remote config reader points both theme and ringtone downloads at a server on the loopback
 * address. The second test ties the ad's permission to show to a running CallService and to
 * premium status. tearDown turns premium back off because NbbBilling keeps it in a shared instance
 * that later tests would otherwise see.
 */
package com.dalberex.colorphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalberex.colorphone.remoteconfig.CallThemesConfig;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.service.CallService;
import com.nbbcore.billing.NbbBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        NbbBilling.getInstance(RuntimeEnvironment.getApplication()).setPremiumForTest(false);
    }

    @Test
    public void appStartsWithConfigPointingAtLocalServer() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.appOpenAd);
        CallThemesConfig config = NbbRemoteConfigReader.getInstance(app).getArrowThemesIndexConfig();
        assertEquals("http://127.0.0.1:8000/", config.baseUrl);
        assertEquals("arrow/", config.index_dir);
        assertEquals("index_v1.json", config.index_filename);
        assertTrue(NbbRemoteConfigReader.getInstance(app).getNbbRingtoneConfig().baseUrl.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void appOpenAdHeldBackDuringCallAndForPremium() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.appOpenAd.isAdPermittedToShowNow());

        // Creating and binding the service marks it as running, and unbinding clears that state
        // again.
        ServiceController<CallService> call = Robolectric.buildService(CallService.class).create().bind();
        assertTrue(CallService.isRunning());
        assertFalse(app.appOpenAd.isAdPermittedToShowNow());
        call.unbind();
        assertFalse(CallService.isRunning());
        assertTrue(app.appOpenAd.isAdPermittedToShowNow());

        NbbBilling.getInstance(app).setPremiumForTest(true);
        assertFalse(app.appOpenAd.isAdPermittedToShowNow());
    }
}
