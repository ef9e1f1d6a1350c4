/*
 * Robolectric tests of the settings screen and the feedback screen. The first test clicks six
 * settings entries in turn. For each entry it checks the class and the type extra of the intent
 * that was started, and finally checks that the back button finishes the screen. The second test
 * types feedback, submits it, and checks the toast, the cleared field and that the screen
 * finishes.
 */
package com.evvalio.clockor.icon.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.FeedbackActivity;
import com.evvalio.clockor.icon.activity.PrivacyActivity;
import com.evvalio.clockor.icon.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachEntryOpensItsScreenAndBackCloses() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // ids[i] lines up with types[i], and entries come in pairs that open the same screen. For
        // example, i = 4 clicks R.id.policy and expects PrivacyActivity with type
        // ShowUserAgreement.
        int[] ids = {R.id.feedback, R.id.jianyi1, R.id.layoutPrivacy, R.id.xieyi1, R.id.policy, R.id.yingsi1};
        int[] types = {-1, -1, PrivacyActivity.ShowPolicy, PrivacyActivity.ShowPolicy,
                PrivacyActivity.ShowUserAgreement, PrivacyActivity.ShowUserAgreement};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            // Idling the main looper runs any work the click posted. getNextStartedActivity also
            // removes the intent it returns, so each pass sees only the start caused by its own
            // click.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertEquals((types[i] < 0 ? FeedbackActivity.class : PrivacyActivity.class).getName(),
                    next.getComponent().getClassName());
            // -1 is both the expected type for the two feedback entries and getIntExtra's
            // fallback, so a feedback intent passes whether it carries no type extra or -1.
            assertEquals(types[i], next.getIntExtra("type", -1));
        }
        setting.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackSubmitShowsTheTipClearsAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText("时钟很好用");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The toast, the clearing and the finish are only checked after the main looper has run
        // what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The text field must be emptied on submit, as well as the screen being closed.
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
    }
}
