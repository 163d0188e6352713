/*
 * Turns the telecom service's call callbacks into one shared LiveData of the newest live call.
 * Each added call gets the same state callback and opens CallActivity. Every add, state change and
 * removal recomputes the newest call from getCalls and publishes a new CallSession. The static
 * running flag follows binding, and the static LiveData outlives the service, so observers can
 * read it at any time.
 */
package com.dalberex.colorphone.service;

import android.content.Intent;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.InCallService;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalberex.colorphone.ui.call.CallActivity;

import java.util.List;

import app.call.CallSession;

/**
 * The app's InCallService. The system binds it while a call is going on and unbinds it when the
 * last call has ended. Each added call opens the call screen.
 */
public class CallService extends InCallService {
    private static volatile boolean running = false;
    /**
     * Static, so CallActivity can observe it without binding to the service.
     */
    private static final MutableLiveData<CallSession> currentCall = new MutableLiveData<>();

    /**
     * One callback shared by all calls. It ignores which call changed and republishes the newest.
     */
    private final Call.Callback stateCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            publishNewestCall();
        }
    };

    public static boolean isRunning() {
        return running;
    }

    /**
     * The newest call that has not ended yet, or null when there is none.
     */
    public static CallSession getCurrentCall() {
        return currentCall.getValue();
    }

    /**
     * The current call again on each change of its state; null once the last call is removed.
     */
    public static LiveData<CallSession> getCurrentCallLiveData() {
        return currentCall;
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // Registering before publishing means a state change that lands in between still
        // republishes.
        call.registerCallback(stateCallback);
        publishNewestCall();
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        startActivity(new Intent(this, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(stateCallback);
        publishNewestCall();
    }

    /**
     * A removed call is already off getCalls(): the newest one left, if any, is current.
     */
    private void publishNewestCall() {
        List<Call> calls = getCalls();
        // setValue delivers at once and must run on the main thread. Example: with calls A then B
        // in getCalls, B is published; when B is removed, A is current again.
        currentCall.setValue(calls.isEmpty() ? null : new CallSession(calls.get(calls.size() - 1)));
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
