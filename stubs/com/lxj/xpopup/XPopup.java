// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: only the builder
// calls the app makes.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        public Builder(Context context) {
        }

        /** Nothing is cached here: a dismissed popup is always dropped from the screen. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            // The flag is ignored, unlike in XPopup.
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
