/*
 * Keeps one overlay window in static fields. init builds the button and its window parameters from
 * the saved colours. show adds the button to the WindowManager, setText and setWindowInfo change
 * it, and onDismiss removes it. init must run before any other method, since the fields stay null
 * until then. show and onDismiss must alternate, because one view can be added only once.
 */
package com.evvalio.clockor.icon.FloatWindow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.FloatWindow.utils.settingInfo;

/**
 * The floating clock window: one FloatButton shown over other apps while TimeService runs.
 */
public class Clock {
    /**
     * Bound to the main looper, so posts from other threads run where the view may be touched.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static FloatButton floatButton;

    public static void init() {
        Context context = App.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatButton = new FloatButton(context);
        floatButton.setTextSize(18);
        floatButton.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
        floatButton.setTextColor(Color.parseColor(settingInfo.getStringInfo(settingInfo.textColor)));
        floatButton.setBackgroundColor(Color.parseColor(settingInfo.getStringInfo(settingInfo.bgColor)));

        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older versions use
        // TYPE_PHONE.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the keyboard keep going to the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP|START gravity, x and y are offsets from the top-left corner: 20dp in and 100dp
        // down.
        layoutParams.x = SizeUtils.dp2px(20);
        layoutParams.y = SizeUtils.dp2px(100);
    }

    public static void show() {
        windowManager.addView(floatButton, layoutParams);
    }

    /**
     * Called from TimeService's Timer thread, so the view is changed on the main thread.
     */
    public static void setText(final String text) {
        handler.post(() -> floatButton.setText(text));
    }

    /**
     * Keys other than textColor and bgColor are ignored. Unlike setText, this changes the view
     * directly, so it must be called on the main thread.
     */
    public static void setWindowInfo(String key, int color) {
        switch (key) {
            case settingInfo.textColor:
                floatButton.setTextColor(color);
                break;
            case settingInfo.bgColor:
                floatButton.setBackgroundColor(color);
                break;
        }
    }

    public static void onDismiss() {
        windowManager.removeView(floatButton);
    }
}
