/*
 * Declares onBack, a callback with no arguments and no result.
 */
package com.evvalio.clockor.icon.view;

public interface AnyCallback {
    public void onBack();
}
