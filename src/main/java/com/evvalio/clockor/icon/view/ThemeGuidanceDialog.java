/*
 * A guidance dialog in the custom dialog style whose button dismisses it and hands control back
 * through Listener.onFinish. show() also raises a stored counter each time it is called.
 */
package com.evvalio.clockor.icon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.util.SpUtils;

/**
 * Explains how a theme is made before the first adds. Each showing is counted under showCount in
 * the "theme_guidance" preferences, which HomeFragment reads to stop showing it.
 */
public class ThemeGuidanceDialog extends Dialog {

    public interface Listener {
        void onFinish();
    }

    /**
     * Must be set before the button is tapped; setListener returns the dialog, so the call can be
     * chained before show().
     */
    private Listener listener;

    public ThemeGuidanceDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public ThemeGuidanceDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theme_guidance);
        // Only the button goes on with the add flow; closing the dialog otherwise stops it.
        findViewById(R.id.btn_theme_guidance_ok).setOnClickListener(view -> {
            dismiss();
            listener.onFinish();
        });
    }

    @Override
    public void show() {
        super.show();
        // The count rises on every show() call, repeat showings of the same dialog included, and
        // not once per creation.
        SpUtils spUtils = new SpUtils(getContext(), "theme_guidance");
        spUtils.putValue("showCount", spUtils.getValue("showCount", 0) + 1);
    }
}
