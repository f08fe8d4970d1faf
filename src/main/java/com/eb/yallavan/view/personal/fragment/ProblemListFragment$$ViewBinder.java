/*
 * Looks up the list, the refresh wrapper and the empty-state layout by id in the given source and
 * stores them in the fragment's package-visible fields. unbind sets the same three fields back to
 * null, so the fragment stops holding those views.
 */
package com.eb.yallavan.view.personal.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProblemListFragment$$ViewBinder<T extends com.eb.yallavan.view.personal.fragment.ProblemListFragment>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Every lookup is required, so a layout that lacks any of the three ids fails here, naming the
	 * quoted field, rather than leaving a field null.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = (View) finder.findRequiredView(source, com.eb.yallavan.R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
		target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, com.eb.yallavan.R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
		view = (View) finder.findRequiredView(source, com.eb.yallavan.R.id.layout_empty, "field 'layoutEmpty'");
		target.layoutEmpty = (LinearLayout) finder.castView(view, com.eb.yallavan.R.id.layout_empty, "field 'layoutEmpty'");
	}

	/**
	 * Runs when the fragment calls ButterKnife.unbind in onDestroyView.
	 */
	@Override public void unbind(T target) {
		target.recyclerView = null;
		target.smartRefreshLayout = null;
		target.layoutEmpty = null;
	}
}
