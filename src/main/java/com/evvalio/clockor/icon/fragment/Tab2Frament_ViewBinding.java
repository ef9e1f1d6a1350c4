/*
 * Assigns three required views (top bar, tab list and wallpaper list) into Tab2Frament's fields.
 * unbind nulls them again and throws if it is called a second time.
 */
package com.evvalio.clockor.icon.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvalio.clockor.icon.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has the wrong view type, so a broken layout
    // fails at bind time rather than at first use.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", RecyclerView.class);
    target.paperList = Utils.findRequiredViewAsType(source, R.id.paperList, "field 'paperList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tabList = null;
    target.paperList = null;
  }
}
