/*
 * Button whose setBackgroundColor paints the colour on a rounded GradientDrawable instead of a
 * flat fill.
 */
package com.evvalio.clockor.icon.FloatWindow.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.SizeUtils;

public class FloatButton extends AppCompatButton {
    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Each call makes a new drawable with 10 dp corners, converted to pixels for the current
        // screen density.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(SizeUtils.dp2px(10));
        setBackgroundDrawable(drawable);
    }
}
