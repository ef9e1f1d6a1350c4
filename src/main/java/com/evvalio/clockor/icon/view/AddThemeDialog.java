/*
 * Shows a custom-styled dialog for entering a theme name. onCreate inflates the layout and binds
 * the text field and the two buttons. Cancel dismisses the dialog. Sure hands the typed text and
 * the dialog to the listener. show() clears the field each time the dialog appears.
 */
package com.evvalio.clockor.icon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.evvalio.clockor.icon.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class AddThemeDialog extends Dialog {
    private QMUIAlphaImageButton mCancel, mSure;
    private EditText mThemeName;


    /**
     * The dialog's look comes from R.style.CustomDialog, not from the Context's theme.
     */
    public AddThemeDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_theme);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        mThemeName = findViewById(R.id.et_add_theme);
        mCancel = findViewById(R.id.ib_add_theme_cancel);
        mSure = findViewById(R.id.ib_add_theme_sure);
    }

    private void refreshView() {
        mThemeName.setText("");
    }

    private void initEvent() {
        mCancel.setOnClickListener(view -> dismiss());

        // Sure does not dismiss on its own; the listener gets the dialog so it can close it, and
        // an empty name is passed on as "".
        mSure.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onSureClick(this, mThemeName.getText().toString());
            }
        });
    }

    /**
     * 接口块
     */
    public interface OnClickBottomListener{
        void onSureClick(AddThemeDialog dialog, String name);
    }

    /**
     * 操作块:点击事件
     */
    private OnClickBottomListener onClickBottomListener;

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public AddThemeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    public void show() {
        // On first display super.show() runs onCreate, which binds mThemeName, so refreshView is
        // only safe after this call.
        super.show();
        refreshView();
    }
}
