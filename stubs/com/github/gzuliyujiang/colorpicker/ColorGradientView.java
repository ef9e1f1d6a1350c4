// Stand-in for the ColorPicker library's ColorGradientView (com.github.gzuliyujiang.colorpicker),
// which no registry serves. Hues run left to right; each fades to white at the top and to black
// at the bottom. A touch reports the colour under the finger and marks the point.
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ColorGradientView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private OnColorChangedListener listener;
    private Drawable pointer;
    private float pointerX = -1, pointerY = -1;

    public ColorGradientView(Context context) {
        super(context);
    }

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setPointerDrawable(int resId) {
        pointer = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        // Transparent white at the middle and transparent black after it, so the shading over a
        // hue is the same linear blend that colorAt works out.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{Color.WHITE, 0x00ffffff, 0x00000000, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (pointer != null && pointerX >= 0) {
            int w = pointer.getIntrinsicWidth() / 2, h = pointer.getIntrinsicHeight() / 2;
            pointer.setBounds((int) pointerX - w, (int) pointerY - h, (int) pointerX + w, (int) pointerY + h);
            pointer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        pointerX = Math.max(0, Math.min(event.getX(), getWidth()));
        pointerY = Math.max(0, Math.min(event.getY(), getHeight()));
        invalidate();
        if (listener != null) listener.onColorChanged(this, colorAt(pointerX, pointerY));
        return true;
    }

    /** The colour drawn at (x, y). */
    private int colorAt(float x, float y) {
        float fx = getWidth() > 0 ? x / getWidth() : 0;
        float fy = getHeight() > 0 ? y / getHeight() : 0.5f;
        float pos = fx * (HUES.length - 1);
        int i = Math.min((int) pos, HUES.length - 2);
        int hue = blend(HUES[i], HUES[i + 1], pos - i);
        return fy < 0.5f ? blend(hue, Color.WHITE, 1 - fy * 2) : blend(hue, Color.BLACK, fy * 2 - 1);
    }

    private static int blend(int from, int to, float t) {
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
