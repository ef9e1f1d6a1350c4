/*
 * Profile/settings screen that sets the top bar title and supplies its layout. It routes clicks
 * from six views to one of three destinations: the feedback screen or one of two PrivacyActivity
 * rule pages.
 */
package com.evvalio.clockor.icon.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.FeedbackActivity;
import com.evvalio.clockor.icon.activity.PrivacyActivity;
import com.evvalio.clockor.icon.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected void init() {
        topbar.setTitle("个人中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * The six ids form three pairs, and each pair shares a branch below, so two different views on
     * the layout lead to the same screen.
     */
    @OnClick({R.id.jianyi1, R.id.xieyi1, R.id.yingsi1, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View v) {
        // Any id outside the six listed matches no case and is ignored.
        switch (v.getId()) {
            case R.id.jianyi1:
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.xieyi1:
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.yingsi1:
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
        }
    }
}
