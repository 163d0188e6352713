/*
 * Stands in for the telecom system. It binds CallService through the binder from onBind, feeds it
 * ParcelableCall objects, and receives the app's requests through a dynamic proxy of
 * IInCallAdapter. The calls map keeps the latest snapshot of each call, so every state change is
 * rebuilt from the previous snapshot and sent as an update. Build one before ringing, and call
 * endAll at the end so the service sees its calls end and is unbound.
 */
package com.dalberex.colorphone.service;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Telecom's side for the tests and StartApp: binds CallService as the system does, delivers calls
 * to its binder, records what the app asks of a call (answerCall, rejectCall, disconnectCall,
 * playDtmfTone with its key ...) and carries it out: an answered call becomes active, a rejected
 * or disconnected one ends and is removed.
 */
public class FakeTelecom {
    /**
     * Holds the adapter method names in call order, with the key appended for playDtmfTone. Tests
     * compare it as one whole list.
     */
    public final List<String> requests = new ArrayList<>();
    private final Intent intent = new Intent(InCallService.SERVICE_INTERFACE);
    private final CallService callService;
    private final IInCallService service;
    private final Map<String, ParcelableCall> calls = new HashMap<>();

    public FakeTelecom() throws Exception {
        callService = Robolectric.buildService(CallService.class, intent).create().get();
        service = IInCallService.Stub.asInterface(callService.onBind(intent));
        // Every adapter call, whatever its method, is recorded and acted on by onRequest, and the
        // proxy returns null to the app.
        service.setInCallAdapter((IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    onRequest(method.getName(), args);
                    return null;
                }));
        // The service hands binder calls to the main looper, and idling lets that work run before
        // the constructor returns.
        shadowMainLooper().idle();
    }

    /** A call from number starts ringing. */
    public void ring(String callId, String number) throws Exception {
        ParcelableCall call = new ParcelableCall.ParcelableCallBuilder()
                .setId(callId)
                .setState(Call.STATE_RINGING)
                .setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
        calls.put(callId, call);
        service.addCall(call);
        // Idling delivers the new call to CallService, which then starts the call screen, so
        // callers can read the started intent right after.
        shadowMainLooper().idle();
    }

    private void onRequest(String name, Object[] args) throws Exception {
        // For playDtmfTone the second argument is the key, so pressing 5 records playDtmfTone 5.
        requests.add(name.equals("playDtmfTone") ? name + " " + args[1] : name);
        if (name.equals("answerCall")) {
            setState((String) args[0], Call.STATE_ACTIVE);
        } else if (name.equals("rejectCall") || name.equals("disconnectCall")) {
            setState((String) args[0], Call.STATE_DISCONNECTED);
        }
    }

    /** A call in the disconnected state is removed from the app, as Telecom does. */
    private void setState(String callId, int state) throws Exception {
        // The call is rebuilt from its stored snapshot, so id, handle and direction carry over.
        // The connect time is the current time only when the call becomes active, and zero
        // otherwise.
        ParcelableCall call = ParcelableCall.ParcelableCallBuilder.fromParcelableCall(calls.get(callId))
                .setState(state)
                .setConnectTimeMillis(state == Call.STATE_ACTIVE ? System.currentTimeMillis() : 0)
                .createParcelableCall();
        calls.put(callId, call);
        service.updateCall(call);
    }

    /** Ends the calls still going on, then unbinds the service, as Telecom does after the last call. */
    public void endAll() throws Exception {
        // Every call in the map is sent a disconnected update, including calls that had already
        // ended, and then the looper runs them through before the unbind.
        for (String callId : calls.keySet()) setState(callId, Call.STATE_DISCONNECTED);
        shadowMainLooper().idle();
        callService.onUnbind(intent);
    }
}
