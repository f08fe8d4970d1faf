/*
 * Binds the recharge payment screen's views into the activity's fields and wires the back button's
 * click to the activity. bind looks up each view by id inside source and casts it to the field's
 * declared type. unbind clears the same six fields, so it belongs after a bind.
 */
package com.eb.yallavan.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ui.ebenny.com.R;

public class RechargePaymentJavaActivity$$ViewBinder<T extends RechargePaymentJavaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if this id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.rl_left, "field 'rlLeft' and method 'onViewClicked'");
    target.rlLeft = finder.castView(view, com.eb.yallavan.R.id.rl_left, "field 'rlLeft'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.tv_Payment, "field 'tvPayment'");
    target.tvPayment = finder.castView(view, com.eb.yallavan.R.id.tv_Payment, "field 'tvPayment'");
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, com.eb.yallavan.R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.tv_money_bound, "field 'tvMoneyBound'");
    target.tvMoneyBound = finder.castView(view, com.eb.yallavan.R.id.tv_money_bound, "field 'tvMoneyBound'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the activity no longer references its views once unbinding
    // is done.
    target.rlLeft = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvPayment = null;
    target.tvMoney = null;
    target.tvMoneyBound = null;
  }
}
