/*
 * Base for the app's pages, which supply their layout and setup through the two abstract methods.
 * It also owns at most one loading dialog: each showLoading closes the previous one first, and
 * onDestroy closes any still open so no dialog outlives its window.
 */
package com.evvalio.clockor.icon.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 所有页面的基类: onCreate sets the content view, binds ButterKnife, sets mContext and mActivity,
 * then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is set and bound before init, so subclasses can use their views and ButterKnife
        // fields there.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        mContext = mActivity = this;
        init();
    }

    /**
     * 加载框, the back key closes it.
     */
    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    /**
     * 加载框 that only hideLoading closes.
     */
    public void showLoadingC(String msg) {
        showLoading(msg, false);
    }

    private void showLoading(String msg, boolean cancelable) {
        // Closing the old dialog first keeps only one on screen and drops the reference to the old
        // one.
        hideLoading();
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loading.show();
    }

    /**
     * Does nothing when no loading dialog is open, so it may be called more than once.
     */
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * A Toast, so the tip stays on screen for a short while even when the page closes right after.
     */
    public void showSuccessTip(View v, String msg) {
        // The application context is used so the toast holds no reference to the view's page.
        Toast.makeText(v.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
