/*
 * Callback for one call's state changes; it gets the call and its new state.
 */
package com.evvalio.clockor.icon.call;

import android.telecom.Call;

public interface IPhoneCallInterface {
    void onCallStateChanged(Call call, int state);
}
