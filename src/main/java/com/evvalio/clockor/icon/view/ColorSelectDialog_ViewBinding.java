/*
 * Connects the dialog's view fields and close button to views found in a given root, and undoes
 * this in unbind. Every lookup is required and fails when its id is absent, so construction must
 * come after the layout exists. unbind may run only once.
 */
package com.evvalio.clockor.icon.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvalio.clockor.icon.R;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;

public class ColorSelectDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and null then marks the bindings as already
   * cleared.
   */
  private ColorSelectDialog target;

  private View ivCloseView;

  public ColorSelectDialog_ViewBinding(ColorSelectDialog target) {
    // Uses the dialog itself as the root view for all lookups.
    this(target, target);
  }

  public ColorSelectDialog_ViewBinding(final ColorSelectDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.colorGradientView = Utils.findRequiredViewAsType(source, R.id.color_picker_panel, "field 'colorGradientView'", ColorGradientView.class);
    target.viewSelectColor = Utils.findRequiredView(source, R.id.view_select_color, "field 'viewSelectColor'");
    target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'recyclerViewColor'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    // Clicks are debounced, so a quick repeated tap is dropped before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ColorSelectDialog target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.colorGradientView = null;
    target.viewSelectColor = null;
    target.recyclerViewColor = null;

    // Detaching the listener drops the close button's reference to the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
