/*
 * Connects AccountLoginFragment to its inflated layout. bind looks up each required view by id,
 * casts it and stores it in the matching field of the target. It also gives the login and
 * forgot-password views click listeners, and both forward to the one onViewClicked method, which
 * tells them apart by view id. unbind clears the same four fields so the fragment keeps no views
 * once they are torn down.
 */
package com.eb.yallavan.view.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.yallavan.R;

public class AccountLoginFragment$$ViewBinder<T extends AccountLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // missing from the layout, so every bound id must exist in it.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_psw, "field 'etPsw'");
    target.etPsw = finder.castView(view, R.id.et_psw, "field 'etPsw'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_psw, "field 'tvForgotPsw' and method 'onViewClicked'");
    target.tvForgotPsw = finder.castView(view, R.id.tv_forgot_psw, "field 'tvForgotPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etPhone = null;
    target.etPsw = null;
    target.tvLogin = null;
    target.tvForgotPsw = null;
  }
}
