package app.call;

import android.telecom.Call;
import android.telecom.PhoneAccountHandle;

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
}
