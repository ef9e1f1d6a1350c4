/*
 * Shows a feedback screen on top of the ad-aware base activity. It has a top bar with a back
 * button, a text field and a submit button. The generated binder injects the fields and routes the
 * submit click to onViewClick.
 */
package com.evvalio.clockor.icon.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.ic_back_black, R.id.top_bar_right_image)
                .setOnClickListener(v -> finish());
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View v) {
        // The id check only matters if more ids are added to @OnClick. Submitting shows a success
        // tip anchored to the input, clears the text and closes the screen.
        if (v.getId() == R.id.btnSubmit) {
            showSuccessTip(etContent, "提交成功");
            etContent.setText("");
            finish();
        }
    }

}
