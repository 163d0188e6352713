package com.dalberex.colorphone.service;

import android.content.Intent;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.InCallService;

import java.util.List;

import app.call.CallSession;

/**
 * The app's InCallService. The system binds it while a call is going on and unbinds it when the
 * last call has ended.
 */
public class CallService extends InCallService {
    private static volatile boolean running = false;
    private static volatile Call currentCall;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The newest call that has not ended yet, or null when there is none.
     */
    public static CallSession getCurrentCall() {
        Call call = currentCall;
        return call != null ? new CallSession(call) : null;
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        currentCall = call;
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // The removed call is already off getCalls(): the newest one left, if any, is current.
        List<Call> calls = getCalls();
        currentCall = calls.isEmpty() ? null : calls.get(calls.size() - 1);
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
