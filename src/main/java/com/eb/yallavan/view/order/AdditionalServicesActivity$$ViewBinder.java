/*
 * Binds the additional-services screen. Each required view is looked up in source by id and cast
 * into the matching field of the target activity. The back area and the confirm button get
 * debounced click listeners that both call the activity's single onViewClicked, and unbind clears
 * the same six fields.
 */
package com.eb.yallavan.view.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.yallavan.R;

public class AdditionalServicesActivity$$ViewBinder<T extends AdditionalServicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label is used only in the error raised when the layout lacks this id, so a
    // missing view fails at bind time rather than showing up later as a null field.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onViewClicked'");
    target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two ids come from other packages' resource classes, so the activity's layout must use
    // those exact ids.
    view = finder.findRequiredView(source, ui.ebenny.com.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, ui.ebenny.com.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.rlLeft = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.et = null;
    target.tvNum = null;
    target.tvConfirm = null;
  }
}
