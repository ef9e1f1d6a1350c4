/*
 * Takes each call telecom hands over, registers it with PhoneCallManager.getInstance() and keeps
 * the id it returns. Calls that arrive ringing also open CallShowActivity with that id, and
 * removed calls are handed back to the manager.
 */
package com.evvalio.clockor.icon.call;

import android.telecom.Call;
import android.telecom.InCallService;

import com.evvalio.clockor.icon.activity.CallShowActivity;

/**
 * The app's in-call service: telecom binds it while the app is the default dialer and hands it
 * every call.
 */
public class PhoneCallService extends InCallService {
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        String id = PhoneCallManager.getInstance().addCall(call);
        // Only the state at arrival counts, so a call that is still dialing opens no screen.
        if (call.getState() == Call.STATE_RINGING) {
            CallShowActivity.Companion.actionStart(this, id, false);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        PhoneCallManager.getInstance().removeCall(call);
    }
}
