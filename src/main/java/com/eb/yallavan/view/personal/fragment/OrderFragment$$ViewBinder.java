/*
 * Binds the order fragment's list, refresh layout and empty-state layout into its fields by id,
 * and unbind clears the same three fields.
 */
package com.eb.yallavan.view.personal.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list id comes from another library's R class; it must match the id used in the
    // fragment's layout, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, com.eb.yallavan.R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, com.eb.yallavan.R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutEmpty = finder.castView(view, com.eb.yallavan.R.id.layout_empty, "field 'layoutEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Runs through ButterKnife.unbind in onDestroyView, after which these fields stay null until
    // the next bind.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.layoutEmpty = null;
  }
}
