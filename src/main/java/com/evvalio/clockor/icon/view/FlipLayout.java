/*
 * Draws a two-digit number in a single full-size white bold TextView. flip sets the value at once,
 * while smoothFlip steps from the last value shown and turns the text in about the X axis.
 */
package com.evvalio.clockor.icon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One two-digit flip card: shows a value from 0 to max - 1, and flips the digits in with a short
 * turn when the value moves.
 */
public class FlipLayout extends FrameLayout {
    private final TextView textView;
    /**
     * The last value shown, already reduced below max; smoothFlip counts from it.
     */
    private int value;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(36);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void flip(int value, int max, String tag) {
        this.value = value % max;
        // Pads single digits, so 7 shows as 07.
        textView.setText(this.value < 10 ? "0" + this.value : String.valueOf(this.value));
    }

    /**
     * Moves the value by delta (back when minus), wrapping within max, e.g. 59 + 1 of 60 is 0.
     */
    public void smoothFlip(int delta, int max, String tag, boolean minus) {
        int next = minus ? value - delta : value + delta;
        // Java's % keeps the sign of the dividend, so adding max and taking % again maps negatives
        // into range; moving 0 back by 1 with max 60 gives -1, then 59.
        flip((next % max + max) % max, max, tag);
        // The new digits are already set, so they appear turning from edge-on to flat over 300 ms.
        textView.setRotationX(-90);
        textView.animate().rotationX(0).setDuration(300).start();
    }

    public void setFlipTextColor(int color) {
        textView.setTextColor(color);
    }
}
