package com.dalberex.colorphone.service;

import android.content.Intent;
import android.os.IBinder;
import android.telecom.InCallService;

/**
 * The app's InCallService. The system binds it while a call is going on and unbinds it when the
 * last call has ended.
 */
public class CallService extends InCallService {
    private static volatile boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        running = true;
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        return super.onUnbind(intent);
    }
}
