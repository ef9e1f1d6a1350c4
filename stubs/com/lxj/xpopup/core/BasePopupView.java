// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves: the popup
// is a plain view laid over the current activity's content, with its layout at the bottom.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // A tap on the dimmed area outside the layout closes the popup.
        setBackgroundColor(0x7f000000);
        // Tapping outside always closes the popup here, while XPopup lets dismissOnTouchOutside
        // turn that off.
        setOnClickListener(v -> dismiss());
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout has been inflated into this view. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // Clicks inside the layout must not reach the dimmed area.
            content.setClickable(true);
            addView(content, params);
        }
        ViewGroup root = findActivity(getContext()).findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        // The view leaves at once, with none of XPopup's dismiss animation.
        parent.removeView(this);
        onDismiss();
    }

    /**
     * Back always closes the popup here, while XPopup lets dismissOnBackPressed turn that off.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the popup instead of the screen under it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
