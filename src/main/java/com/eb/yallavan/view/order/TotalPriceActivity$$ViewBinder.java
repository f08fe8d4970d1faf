/*
 * Binds the charge-details screen. Fifteen views are looked up in source by id and cast into the
 * target activity's fields. The back area, the rate text and the bonus row get debounced click
 * listeners that all forward to onViewClicked, which switches on the view id, and unbind clears
 * the same fifteen fields.
 */
package com.eb.yallavan.view.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.yallavan.R;

public class TotalPriceActivity$$ViewBinder<T extends TotalPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted label is used only in the error raised when the layout lacks that id, so a
    // missing view stops binding at once.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onViewClicked'");
    target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_title comes from another package's resource class, so the layout must use that id.
    view = finder.findRequiredView(source, ui.ebenny.com.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, ui.ebenny.com.R.id.tv_title, "field 'tvTitle'");
    // The click target for the rate link is this text view. rl_right, bound next, gets a field but
    // no listener, so taps on its area outside tv_right do nothing here.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = finder.castView(view, R.id.ll_header, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.tv_aed, "field 'tvAed'");
    target.tvAed = finder.castView(view, R.id.tv_aed, "field 'tvAed'");
    view = finder.findRequiredView(source, R.id.tvMileage, "field 'tvMileage'");
    target.tvMileage = finder.castView(view, R.id.tvMileage, "field 'tvMileage'");
    view = finder.findRequiredView(source, R.id.tvMinimumCharge, "field 'tvMinimumCharge'");
    target.tvMinimumCharge = finder.castView(view, R.id.tvMinimumCharge, "field 'tvMinimumCharge'");
    view = finder.findRequiredView(source, R.id.tvOverMileage, "field 'tvOverMileage'");
    target.tvOverMileage = finder.castView(view, R.id.tvOverMileage, "field 'tvOverMileage'");
    view = finder.findRequiredView(source, R.id.tv_bonus, "field 'tvBonus'");
    target.tvBonus = finder.castView(view, R.id.tv_bonus, "field 'tvBonus'");
    // The whole bonus row, not just its text, opens the bonus screen.
    view = finder.findRequiredView(source, R.id.ll_bonus, "field 'llBonus' and method 'onViewClicked'");
    target.llBonus = finder.castView(view, R.id.ll_bonus, "field 'llBonus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    // llBottom is bound because the activity measures its height to shift the map camera.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_minimum, "field 'tvMinimum'");
    target.tvMinimum = finder.castView(view, R.id.tv_minimum, "field 'tvMinimum'");
    view = finder.findRequiredView(source, R.id.tv_OverMileageDiatance, "field 'tvOverMileageDiatance'");
    target.tvOverMileageDiatance = finder.castView(view, R.id.tv_OverMileageDiatance, "field 'tvOverMileageDiatance'");
  }

  /**
   * Only field references are cleared, in the same order as in bind; the listeners stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.rlLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlRight = null;
    target.llHeader = null;
    target.tvAed = null;
    target.tvMileage = null;
    target.tvMinimumCharge = null;
    target.tvOverMileage = null;
    target.tvBonus = null;
    target.llBonus = null;
    target.tvPoint = null;
    target.llBottom = null;
    target.tvMinimum = null;
    target.tvOverMileageDiatance = null;
  }
}
