package com.evvalio.clockor.icon.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.view.ClockView1;
import com.evvalio.clockor.icon.view.ClockView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ClockViewsTest {

    @Test
    public void bothViewsShowTheTimeAndTakeAColour_flipDigitsFollowTheSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClockView1 flip = new ClockView1(app);
        ClockView2 text = new ClockView2(app);
        for (int id : new int[]{R.id.bit_flip_1, R.id.bit_flip_2, R.id.bit_flip_3}) {
            assertTrue(showsNow(digit(flip, id), id));
            assertTrue(showsNow(text.findViewById(id), id));
        }
        flip.updateColor(Color.RED);
        text.updateColor(Color.RED);
        for (int id : new int[]{R.id.bit_flip_1, R.id.bit_flip_2, R.id.bit_flip_3, R.id.point1, R.id.point2}) {
            assertEquals(Color.RED, ((TextView) text.findViewById(id)).getCurrentTextColor());
            if (id != R.id.point1 && id != R.id.point2) assertEquals(Color.RED, digit(flip, id).getCurrentTextColor());
        }
        Thread.sleep(1000);
        flip.updateTime();
        assertTrue(showsNow(digit(flip, R.id.bit_flip_3), R.id.bit_flip_3));
    }

    private static TextView digit(ClockView1 view, int id) {
        return (TextView) ((ViewGroup) view.findViewById(id)).getChildAt(0);
    }

    /** Hours, minutes or seconds of now or of a second ago. */
    private static boolean showsNow(TextView v, int id) {
        String pattern = id == R.id.bit_flip_1 ? "HH" : id == R.id.bit_flip_2 ? "mm" : "ss";
        Date now = new Date(); // the real clock, as Calendar reads it
        String shown = v.getText().toString();
        return shown.equals(new SimpleDateFormat(pattern).format(now))
                || shown.equals(new SimpleDateFormat(pattern).format(new Date(now.getTime() - 1000)));
    }
}
