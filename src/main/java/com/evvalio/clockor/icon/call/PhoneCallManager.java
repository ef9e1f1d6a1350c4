/*
 * One shared store keyed by ids it makes itself; the other methods look calls up by those ids.
 * answer, disconnect and hold do nothing for an unknown id. The map keeps insertion order, so ids
 * are walked oldest first.
 */
package com.evvalio.clockor.icon.call;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.VideoProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the calls the in-call service hands over, each under an id of its own ("1", "2", ...).
 */
public class PhoneCallManager {
    private static final PhoneCallManager INSTANCE = new PhoneCallManager();

    private final Map<String, Call> mCalls = new LinkedHashMap<>();
    private int mNextId = 1;
    private String mMainCallId;

    public static PhoneCallManager getInstance() {
        return INSTANCE;
    }

    public String addCall(Call call) {
        // Ids are never reused: after calls "1" and "2" are removed, the next call gets "3".
        String id = String.valueOf(mNextId++);
        mCalls.put(id, call);
        return id;
    }

    public void removeCall(Call call) {
        // Removes every entry that holds this call, matching the values with equals.
        mCalls.values().remove(call);
    }

    public Call getCallById(String id) {
        return mCalls.get(id);
    }

    /**
     * With two calls present, gives the id of the one that is not mainCallId (null: the id set
     * by setMainCallId); otherwise null.
     */
    public String getSubCallId(String mainCallId) {
        String main = mainCallId != null ? mainCallId : mMainCallId;
        // Only a pair has a sub call; with one call or three, the answer is null.
        if (mCalls.size() != 2) return null;
        for (String id : mCalls.keySet()) {
            // With calls "1" and "2" and main "1", the loop returns "2". With no main id known, it
            // returns the first id, "1".
            if (!id.equals(main)) return id;
        }
        return null;
    }

    public void setMainCallId(String id) {
        mMainCallId = id;
    }

    public void answer(String id) {
        Call call = mCalls.get(id);
        if (call != null) call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    public void disconnect(String id) {
        Call call = mCalls.get(id);
        if (call != null) call.disconnect();
    }

    public void hold(String id, boolean hold) {
        Call call = mCalls.get(id);
        if (call == null) return;
        if (hold) {
            call.hold();
        } else {
            call.unhold();
        }
    }

    public void registerCallStateListener(String id, IPhoneCallInterface listener) {
        Call call = mCalls.get(id);
        if (call == null) return;
        // Each registration adds its own callback, so the listener hears every later state change
        // of that call.
        call.registerCallback(new Call.Callback() {
            @Override
            public void onStateChanged(Call call, int state) {
                listener.onCallStateChanged(call, state);
            }
        });
    }

    /** "" for a call without a handle, e.g. from a withheld number. */
    public String getNumberByCallId(String id) {
        Uri handle = mCalls.get(id).getDetails().getHandle();
        return handle == null ? "" : handle.getSchemeSpecificPart();
    }
}
