/*
 * Shows the settings layout under a top bar whose back button closes the page. BaseActivity calls
 * init only after setContentView, so findViewById can find the bar.
 */
package com.evvalio.clockor.icon.activity;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 设置页: the layout holds the SettingFragment page, whose views exist once the content view is set.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
}
