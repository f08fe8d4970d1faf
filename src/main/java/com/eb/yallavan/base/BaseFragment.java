/*
 * Inflates a layout, binds views with ButterKnife, then runs a setup hook, and offers shared
 * helpers for a loading dialog, toasts and a network check. Subclasses override setLayoutId and
 * initData, which onCreateView calls in that order. One field holds the dialog for both
 * showProgressDialog and dismissProgressDialog, and both skip their work when isActivityNull
 * reports the host gone or finishing.
 */
package com.eb.yallavan.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.eb.yallavan.R;
import com.eb.yallavan.customview.LoadingPregressDialog;
import com.eb.yallavan.util.ToastUtils;
import com.eb.yallavan.util.Util;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(setLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after bind, so bound view fields are already set when subclass setup code reads
        // them.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, since the view hierarchy is torn down here.
        ButterKnife.unbind(this);
    }

    protected int setLayoutId() {

        return R.layout.fragment_1;
    }
    protected void initData() {
    }

    public void logoutput(String tag, String string) {
        Log.e(tag, string);
    }
    /**
     * Holds the most recent dialog made by showProgressDialog; it is null until the first show and
     * is kept after dismiss.
     */
    LoadingPregressDialog loadingDialog;

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        // Skips showing when the host is gone or finishing, because showing a dialog on a
        // finishing activity throws, and while one is showing, so one dismiss closes it.
        if (!isActivityNull() && (loadingDialog == null || !loadingDialog.isShowing())) {
            LoadingPregressDialog.Builder loadBuilder = new LoadingPregressDialog.Builder(getActivity(), null);
            loadingDialog = loadBuilder.create();
            loadingDialog.show();
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressDialog() {

        // The null check covers a call made before any dialog was ever shown.
        if (!isActivityNull() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 检测Activity 是否已销毁
     */
    public boolean isActivityNull() {
        // Starts as true, so a detached fragment (getActivity() null) counts as gone.
        boolean isNull = true;
        if (getActivity() != null) {
            // isDestroyed exists only from API 17, so older releases fall back to isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                isNull = getActivity().isFinishing() || getActivity().isDestroyed();
            } else {
                isNull = getActivity().isFinishing();
            }
        }
        return isNull;
    }




    /**
     * 判断网络连接
     */
    public void isOnline() {
        // Shows an error toast only in the offline case and returns nothing, so callers cannot
        // branch on the result.
        if (!Util.isOnline(getContext())) {
            showErrorToast("未连接到网络");
        }
    }


    /**
     * 共用的toast
     */
    public void showErrorToast(String content) {
        // Needs an attached activity: getActivity() is dereferenced, so a call after detach throws
        // NullPointerException; the same holds for the two toast helpers below.
        ToastUtils.showErrorText(getActivity().getApplicationContext(), content);
    }

    /**
     * 成功toast
     */
    public void showSuccessToast(String content) {
        ToastUtils.showSuccessText(getActivity().getApplicationContext(), content);
    }

    /**
     * 提示toast
     */
    public void showTipToast(String content) {
        ToastUtils.showTipText(getActivity().getApplicationContext(), content);
    }
}
