/*
 * Shows the current time as two-digit hour, minute and second text fields, with separator views
 * between them. init inflates the layout, finds the five TextViews and fills them at once. Later
 * refreshes happen only when a caller invokes updateTime. updateColor recolours the digits and
 * both separators.
 */
package com.evvalio.clockor.icon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.clockor.icon.R;

import java.util.Calendar;

public class ClockView2 extends LinearLayout {
    public ClockView2(Context context) {
        super(context);
        init(context);
    }

    public ClockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView bit_hour;

    private TextView bit_minute;

    private TextView bit_second;

    private TextView point1;

    private TextView point2;


    /**
     * Calls updateTime at the end, so the view shows the time as soon as it is built.
     */
    private void init(Context context) {
        //动态载入布局文件
        LayoutInflater.from(context).inflate(R.layout.clock_type2_ui, this);

        //获取组件
        bit_second = findViewById(R.id.bit_flip_3);
        bit_minute = findViewById(R.id.bit_flip_2);
        bit_hour = findViewById(R.id.bit_flip_1);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        updateTime();
    }

    /**
     * 更改颜色时使用
     */
    public void updateColor(int color) {
        // Colours the separators point1 and point2 too, so the whole clock changes colour
        // together.
        bit_second.setTextColor(color);
        bit_minute.setTextColor(color);
        bit_hour.setTextColor(color);
        point1.setTextColor(color);
        point2.setTextColor(color);

    }

    /**
     * Reads the clock on every call and keeps no earlier time, so each call simply overwrites the
     * text.
     */
    public void updateTime() {
        //获取新时间
        Calendar c = Calendar.getInstance();
        int newHour = c.get(Calendar.HOUR_OF_DAY);
        int newMin = c.get(Calendar.MINUTE);
        int newSec = c.get(Calendar.SECOND);

        // Pads single digits with a leading zero, for example hour 7 shows as "07" and 13 stays
        // "13"; hours use the 0–23 range.
        if (newHour < 10) bit_hour.setText("0" + newHour);
        else bit_hour.setText(String.valueOf(newHour));
        if (newMin < 10) bit_minute.setText("0" + newMin);
        else bit_minute.setText(String.valueOf(newMin));
        if (newSec < 10) bit_second.setText("0" + newSec);
        else bit_second.setText(String.valueOf(newSec));
    }
}
