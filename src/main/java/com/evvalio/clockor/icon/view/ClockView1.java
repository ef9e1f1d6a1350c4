package com.evvalio.clockor.icon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evvalio.clockor.icon.R;

import java.util.Calendar;

public class ClockView1 extends LinearLayout {
    public ClockView1(Context context) {
        super(context);
        init(context);
    }

    public ClockView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private FlipLayout bit_hour;

    private FlipLayout bit_minute;

    private FlipLayout bit_second;

    /**
     * Last time shown; updateTime compares the current time against it to decide which digits
     * flip.
     */
    private Calendar oldTime = Calendar.getInstance();

    private void init(Context context) {
        //动态载入布局文件
        LayoutInflater.from(context).inflate(R.layout.clock_type1_ui, this);

        //获取组件
        bit_second = findViewById(R.id.bit_flip_3);
        bit_minute = findViewById(R.id.bit_flip_2);
        bit_hour = findViewById(R.id.bit_flip_1);

        //设置数字
        bit_hour.flip(oldTime.get(Calendar.HOUR_OF_DAY), 24, "HOUR");
        bit_minute.flip(oldTime.get(Calendar.MINUTE), 60, "MINUTE");
        bit_second.flip(oldTime.get(Calendar.SECOND), 60, "SECOND");
    }

    /**
     * 更改颜色时使用
     */
    public void updateColor(int color) {
        bit_hour.setFlipTextColor(color);
        bit_minute.setFlipTextColor(color);
        bit_second.setFlipTextColor(color);
    }

    /**
     * 更新动态时钟时间
     */
    public void updateTime() {
        //获取新时间
        Calendar c = Calendar.getInstance();
        int newHour = c.get(Calendar.HOUR_OF_DAY);
        int newMin = c.get(Calendar.MINUTE);
        int newSec = c.get(Calendar.SECOND);

        //获取旧时间
        int oldHour = oldTime.get(Calendar.HOUR_OF_DAY);
        int oldMin = oldTime.get(Calendar.MINUTE);
        int oldSec = oldTime.get(Calendar.SECOND);

        //更新旧时间
        oldTime = c;

        // Wraparound gives a negative difference, for example 23→0 is -23 and 59→0 is -59; adding
        // the range turns it into the steps forward.
        int hourDiff = newHour - oldHour;
        int minDiff = newMin - oldMin;
        int secDiff = newSec - oldSec;

        //数字变化
        if (hourDiff != 0) {
            // Each field moves by as many steps as the time moved, so a late call still lands on
            // the current time.
            bit_hour.smoothFlip((hourDiff + 24) % 24, 24, "HOUR", false);
        }
        if (minDiff != 0) {
            bit_minute.smoothFlip((minDiff + 60) % 60, 60, "MINUTE", false);
        }
        if (secDiff != 0) {
            bit_second.smoothFlip((secDiff + 60) % 60, 60, "SECOND", false);
        }
    }

}
