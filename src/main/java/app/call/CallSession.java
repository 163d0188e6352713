/*
 * Wraps one Telecom Call and forwards to it: reads come from the call's Details or state, and the
 * actions answer, reject, disconnect or send tones on that same object.
 */
package app.call;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.VideoProfile;

/**
 * The call going on, as CallService has it from Telecom.
 */
public class CallSession {
    private final Call call;

    public CallSession(Call call) {
        this.call = call;
    }

    /**
     * The phone account the call goes through; null while Telecom has not chosen one yet.
     */
    public PhoneAccountHandle getAccountHandle() {
        return call.getDetails().getAccountHandle();
    }

    public boolean isSameCall(CallSession other) {
        // Compares the wrapped Call by reference, so two CallSession wrappers around one call
        // count as the same.
        return other != null && other.call == call;
    }

    /**
     * The other party's number, "" when it is withheld.
     */
    public String getNumber() {
        Uri handle = call.getDetails().getHandle();
        // The handle is a tel: URI whose scheme-specific part is the number, so tel:5551234 gives
        // 5551234.
        return handle == null ? "" : handle.getSchemeSpecificPart();
    }

    /**
     * One of Call's STATE_* values.
     */
    public int getState() {
        return call.getState();
    }

    /**
     * When the call became active, in System.currentTimeMillis time.
     */
    public long getConnectTimeMillis() {
        return call.getDetails().getConnectTimeMillis();
    }

    public void answer() {
        call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    /**
     * Declines a ringing call, ends any other.
     */
    public void hangUp() {
        if (getState() == Call.STATE_RINGING) {
            // false with a null text rejects the call without sending a reply message.
            call.reject(false, null);
        } else {
            call.disconnect();
        }
    }

    /**
     * Sends one dialpad key ('0'-'9', '*', '#') as a DTMF tone.
     */
    public void sendDtmf(char key) {
        call.playDtmfTone(key);
        // Stopping right after starting makes each key a short tone rather than one held until a
        // later stop.
        call.stopDtmfTone();
    }
}
