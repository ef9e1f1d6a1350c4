/*
 * Connects SettingFragment to its inflated view: it assigns topbar and gives six views click
 * listeners that all forward to viewClick. Each clickable view is kept in a field so unbind can
 * remove its listener and release it. The constructor must run after the layout is inflated, and
 * unbind may run only once.
 */
package com.evvalio.clockor.icon.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvalio.clockor.icon.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The six view fields exist only so that unbind can reach the same views later; each is named
   * after its resource id value.
   */
  private View view7f0a00c3;

  private View view7f0a03a2;

  private View view7f0a03df;

  private View view7f0a050e;

  private View view7f0a03a7;

  private View view7f0a04fe;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // QMUITopBarLayout, so a layout change surfaces at bind time.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    view7f0a00c3 = view;
    // DebouncingOnClickListener drops a repeated click that arrives before it re-enables itself on
    // the main thread, which keeps a double tap from opening two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jianyi1, "method 'viewClick'");
    view7f0a03df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    view7f0a03a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingsi1, "method 'viewClick'");
    view7f0a050e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    view7f0a03a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi1, "method 'viewClick'");
    view7f0a04fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind reaches this check because target was cleared on the first call, so it
    // throws instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;

    // Clearing the listeners removes the anonymous classes that capture target, so the views no
    // longer hold the fragment.
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
    view7f0a03df.setOnClickListener(null);
    view7f0a03df = null;
    view7f0a03a2.setOnClickListener(null);
    view7f0a03a2 = null;
    view7f0a050e.setOnClickListener(null);
    view7f0a050e = null;
    view7f0a03a7.setOnClickListener(null);
    view7f0a03a7 = null;
    view7f0a04fe.setOnClickListener(null);
    view7f0a04fe = null;
  }
}
