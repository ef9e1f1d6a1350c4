// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core), which no registry serves: a popup
// whose layout sits at the bottom of the screen (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * No drag-down dismissal, unlike XPopup's.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }
}
