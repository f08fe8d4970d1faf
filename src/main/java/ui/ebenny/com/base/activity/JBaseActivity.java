/*
 * Abstract base activity whose onCreate runs a fixed sequence: the initWindow hook, the status bar
 * style picked by setUi, copying intent extras into baseBundle, inflating the layout from
 * setLayoutId, then initData. Subclasses supply the layout and data setup and may override the
 * status bar choice, the status bar color, the fragment container and the fragment list. A loading
 * dialog is created on first use and then reused. Two prompt dialogs built from the same tip
 * layout ask the user to log in.
 */
package ui.ebenny.com.base.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ui.ebenny.com.R;
import ui.ebenny.com.util.StatusBarUtil;
import ui.ebenny.com.widget.CustomDialog;
import ui.ebenny.com.widget.LoadingDialog;

/**
 * JAVA--基类
 */
public abstract class JBaseActivity extends BaseRxBusActivity {

    protected LoadingDialog loadingDialog;//加载对话框
    protected Bundle baseBundle;//跳转页面携带的参数Bundle

    private int lastShowFragment = 0;

    /**
     * These four values are the choices setUi may return; setStateBarUi switches on them, and any
     * other value leaves the status bar unchanged.
     */
    protected final int TRANSPARENCYBAR = 0;//代表设置状态栏透明
    protected final int SETSTATUSBARCOLOR = 1;//代表设置状态栏颜色
    protected final int STATUSBARLIGHTMODE = 2;//代表状态栏字体变深
    protected final int STATUSBARDARKMODE = 3;//代表状态栏字体变浅

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWindow runs before the status bar is styled and before setContentView, so a subclass
        // can change window settings ahead of both.
        initWindow();
        setStateBarUi(setUi());
        // baseBundle is filled before setContentView and initData so both can read the extras; it
        // is null when the starting intent carried no extras.
        getBundle();

        setContentView(setLayoutId());

        initData();
    }

    /**
     * 初始化窗口
     */
    protected void initWindow() {

    }


    /**
     * Used only when setUi returns SETSTATUSBARCOLOR; override to return another color resource
     * id.
     */
    protected int setStateBarColor() {
        return R.color.color;
    }

    /**
     * 改变状态栏
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStateBarUi(int stateBarUi) {
        switch (stateBarUi) {
            case TRANSPARENCYBAR:
                StatusBarUtil.INSTANCE.transparencyBar(this);
                break;

            case SETSTATUSBARCOLOR:
                StatusBarUtil.INSTANCE.setStatusBarColor(this, setStateBarColor());
                break;

            case STATUSBARLIGHTMODE:
                // The light and dark modes both pass StatusBarUtil's androidSystem result for this
                // activity along with the activity.
                StatusBarUtil.INSTANCE.statusBarLightMode(this, StatusBarUtil.INSTANCE.androidSystem(this));
                break;

            case STATUSBARDARKMODE:
                StatusBarUtil.INSTANCE.statusBarDarkMode(this, StatusBarUtil.INSTANCE.androidSystem(this));
                break;

            default:
                RuntimeException mException = new RuntimeException("The status bar does not change.");
                break;
        }

    }

    /**
     * 获取携带的参数
     */
    protected void getBundle() {
        Intent intent = getIntent();
        baseBundle = intent.getExtras();
    }

    /**
     * 切换显示的Fragment
     */
    private void switchFragment(int lastIndex, int index) {
        // Hides the fragment at lastIndex and shows the one at index. The target is added to the
        // getFragmentId container only if it is not yet added, so later switches reuse it.
        // commitAllowingStateLoss also commits after state is saved, but that change may be lost
        // on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(getFragmentId(), fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * 展示加载中Dialog
     */
    public void startLoadingDialog() {
        // The dialog is built only on the first call and the same instance is shown again
        // afterwards. Repeated starts therefore never stack dialogs.
        if (loadingDialog == null) {
            final LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true);
            loadingDialog = loadBuilder.create();
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载中Dialog
     */
    public void stopLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置布局
     */
    protected abstract int setLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 选择状态栏种类
     *
     * @return 默认设置为改变状态栏颜色
     */
    protected int setUi() {
        return SETSTATUSBARCOLOR;
    }


    /**
     * Container view id that switchFragment adds fragments into; subclasses that switch fragments
     * must override the default 0.
     */
    protected int getFragmentId() {
        return 0;
    }


    /**
     * 去登陆的dialog
     */
    public void goLogin() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.style(R.style.Dialog)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .widthdp(200)
                .view(R.layout.dialog_tb_tip)
                .gravity(android.view.Gravity.CENTER)
                .setText(R.id.text_content, "您尚未登录，请先登录")
                .setText(R.id.text_right, "去登录");
        final CustomDialog customDialog = builder.build();
        // The buttons are looked up from the builder after build(); the left one dismisses the
        // dialog, and the right one's listener does nothing.
        TextView text_left = (TextView) builder.getView(R.id.text_left);
        TextView text_right = (TextView) builder.getView(R.id.text_right);
        text_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        customDialog.show();

    }

    /**
     * 去登录的dialog
     */
    public void goRongLogin() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.style(R.style.Dialog)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .widthdp(200)
                .cancel(false)
                .cancelTouchout(false)
                .view(R.layout.dialog_tb_tip)
                .gravity(android.view.Gravity.CENTER)
                .setText(R.id.text_content, "您的帐号在别的设备上登录，请重新登录")
                .setText(R.id.text_right, "去登录");
        final CustomDialog customDialog = builder.build();
        TextView text_left = (TextView) builder.getView(R.id.text_left);
        TextView text_right = (TextView) builder.getView(R.id.text_right);
        // cancel(false) and cancelTouchout(false) are set and the left button is hidden, so only
        // the right button remains as a control on this dialog.
        text_left.setVisibility(View.GONE);
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        customDialog.show();

    }

    /**
     * 获取Fragment
     *
     * @return 默认为null
     */
    protected Fragment[] getFragments() {
        // Subclasses that show switchable fragments override this; the base activity has none.
        return null;
    }

    private Fragment[] fragments;
}
