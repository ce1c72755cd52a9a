/*
 * Hosts the app's four-tab home screen: a ViewPager of four fragments plus a custom bottom tab bar
 * whose icons, status-bar style and pager position are kept in step by setIndex. The tab to open
 * can be passed in the launching intent under INTENT_KEY_INDEX, both on first creation and when an
 * existing instance receives a new intent. Two badges on the message and workbench tab icons are
 * handed out through getters so other code can show counts. Back presses open a reusable
 * quit-confirmation dialog. Most lifecycle callbacks are wrapped with begin/end calls to the
 * instrumentation agent's ActivityInfo tracing hooks.
 */
package cn.dralaria.carsdaq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.message.MessagesFragment;
import cn.dralaria.carsdaq.mine.MineFragment;
import cn.dralaria.carsdaq.tradingfloor.TradingFloorFragment;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.widget.NoHorizontalMoveViewPager;
import cn.dralaria.carsdaq.workbench.WorkbenchFragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import io.alterac.blurkit.BlurLayout;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Tab positions, page titles and adapter cases all share the same 0..3 numbering, so changing one
 * requires changing the others.
 */
@Instrumented
public class HomeActivity extends BaseActivity {

    /**
     * Pager positions for each tab; setIndex, HomeAdapter.getItem and TITLE all rely on these
     * exact values and on their order.
     */
    public static final int INDEX_HOME_MESSAGE = 0;
    public static final int INDEX_HOME_TRADING_FLOOR = 1;
    public static final int INDEX_HOME_WORKBENCH = 2;
    public static final int INDEX_HOME_MINE = 3;

    /**
     * Intent extra holding one of the INDEX_HOME_* values; initIndexFun reads it and then removes
     * it so it is acted on once.
     */
    public static final String INTENT_KEY_INDEX = "index";

    private NoHorizontalMoveViewPager mViewPager;
    private HomeAdapter mAdapter;

    private View mTabHomeMessageLL;
    private ImageView mTabHomeMessageIV;
    private TextView mTabHomeMessageTextTV;

    private View mTabHomeTradingFloorLL;
    private ImageView mTabHomeTradingFloorIV;
    private TextView mTabHomeTradingFloorTextTV;

    private View mTabHomeWorkbenchLL;
    private ImageView mTabHomeWorkbenchIV;
    private TextView mTabHomeWorkbenchTextTV;

    private View mTabHomeMineLL;
    private ImageView mTabHomeMineIV;
    private TextView mTabHomeMineTextTV;

    private Dialog mQuitDialog;

    private String sVolleyTag = "";

    /**
     * Starts at -1, which matches no tab, so the very first setIndex call always applies, even for
     * index 0.
     */
    private int mCurrentIndex = -1;

    /**
     * Created in initView and exposed through the getters; both are null until initView has run.
     */
    private Badge mWorkbenchCountBadge;
    private Badge mCompanyMsgCountBadge;

    private BlurLayout mBlurLayout;

    /**
     * Page titles in pager order; its length (4) is also the adapter's page count, so it must stay
     * aligned with the INDEX_HOME_* constants.
     */
    public static final String[] TITLE = {"首页", "交易大厅", "工作台", "个人中心"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls bracket the whole creation work, including layout inflation and initView.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_home_layout);
        // Initial status-bar text setting; setIndex later passes false for the message tab and
        // true for the other three.
        AppUtils.setStatusBarTextColor(this, true);
        setActionbar("车达客");
        initView();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }


    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initIndexFun below reads the tab index from the new intent
        // rather than the one that first started the activity.
        setIntent(intent);
        initIndexFun();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly; only the dialog's confirm
        // button finishes the activity.
        showQuitDailog();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible quit dialog before the activity goes away so its window is not
        // left attached to a destroyed activity.
        if (mQuitDialog != null) {
            if (mQuitDialog.isShowing()) {
                mQuitDialog.dismiss();
            }
            mQuitDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        mViewPager = (NoHorizontalMoveViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is at least the page count minus one, so all four fragments stay alive and
        // switching tabs never recreates them.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new HomeAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mTabHomeMessageLL = findViewById(R.id.tabs_home_message_ll);
        mTabHomeMessageIV = (ImageView) findViewById(R.id.tab_home_message_iv);
        mTabHomeMessageTextTV = (TextView) findViewById(R.id.tab_home_message_text_tv);
        mTabHomeMessageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HomeActivity.class);
                setIndex(HomeActivity.INDEX_HOME_MESSAGE);
                MethodInfo.onClickEventEnd();
            }
        });

        mTabHomeWorkbenchLL = findViewById(R.id.tabs_home_workbench_ll);
        mTabHomeWorkbenchIV = (ImageView) findViewById(R.id.tab_home_workbench_iv);
        mTabHomeWorkbenchTextTV = (TextView) findViewById(R.id.tab_home_workbench_text_tv);
        mTabHomeWorkbenchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HomeActivity.class);
                setIndex(HomeActivity.INDEX_HOME_WORKBENCH);
                MethodInfo.onClickEventEnd();
            }
        });

        mTabHomeMineLL = findViewById(R.id.tabs_home_mine_ll);
        mTabHomeMineIV = (ImageView) findViewById(R.id.tab_home_mine_iv);
        mTabHomeMineTextTV = (TextView) findViewById(R.id.tab_home_mine_text_tv);
        mTabHomeMineLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HomeActivity.class);
                setIndex(HomeActivity.INDEX_HOME_MINE);
                MethodInfo.onClickEventEnd();
            }
        });

        mTabHomeTradingFloorLL = findViewById(R.id.tabs_home_trading_floor_ll);
        mTabHomeTradingFloorIV = (ImageView) findViewById(R.id.tab_home_trading_floor_iv);
        mTabHomeTradingFloorTextTV = (TextView) findViewById(R.id.tab_home_trading_floor_text_tv);
        mTabHomeTradingFloorLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HomeActivity.class);
                setIndex(HomeActivity.INDEX_HOME_TRADING_FLOOR);
                MethodInfo.onClickEventEnd();
            }
        });

        // Each badge is drawn over its tab icon at the top-end corner; callers later set the count
        // through the returned Badge.
        mWorkbenchCountBadge = new QBadgeView(getApplicationContext()).bindTarget(mTabHomeWorkbenchIV)
                .setBadgeTextColor(getApplicationContext().getColor(R.color.white))
                .setBadgeTextSize(9, true)
                .setBadgeGravity(Gravity.END|Gravity.TOP)
                .setBadgeBackground(getApplicationContext().getDrawable(R.drawable.bg_view_badge_red6))
                .setGravityOffset(0, 0, true)
                .setBadgePadding(3, true)
                .setExactMode(false);

        mCompanyMsgCountBadge = new QBadgeView(getApplicationContext()).bindTarget(mTabHomeMessageIV)
                .setBadgeTextColor(getApplicationContext().getColor(R.color.white))
                .setBadgeTextSize(9, true)
                .setBadgeGravity(Gravity.END|Gravity.TOP)
                .setBadgeBackground(getApplicationContext().getDrawable(R.drawable.bg_view_badge_red6))
                .setGravityOffset(0, 0, true)
                .setBadgePadding(3, true)
                .setExactMode(false);
        // Must run after the pager and all tab icons are assigned, because setIndex touches every
        // one of them. With no index extra nothing is selected: mCurrentIndex stays -1 and the
        // pager shows its default first page.
        initIndexFun();

        mBlurLayout = (BlurLayout) findViewById(R.id.blur_layout);
    }

    /**
     * Ignores a repeat of the current index. Otherwise it resets all four icons to their normal
     * image, then highlights the chosen one and sets the status bar. Example: going from 0 to 2
     * resets all icons, shows the pressed workbench icon, passes true for the status bar and jumps
     * the pager to page 2.
     */
    private void setIndex(int index) {
        if (mCurrentIndex != index) {
            mCurrentIndex = index;
            mTabHomeMessageIV.setImageResource(R.drawable.img_tab_home_n);
            mTabHomeWorkbenchIV.setImageResource(R.drawable.img_tab_workbench_n);
            mTabHomeMineIV.setImageResource(R.drawable.img_tab_mine_n);
            mTabHomeTradingFloorIV.setImageResource(R.drawable.img_tab_trading_floor_n);
            switch (mCurrentIndex) {
                case INDEX_HOME_MESSAGE:
                    mTabHomeMessageIV.setImageResource(R.drawable.img_tab_home_p);
                    AppUtils.setStatusBarTextColor(HomeActivity.this, false);
                    break;
                case INDEX_HOME_TRADING_FLOOR:
                    mTabHomeTradingFloorIV.setImageResource(R.drawable.img_tab_trading_floor_p);
                    AppUtils.setStatusBarTextColor(HomeActivity.this, true);
                    break;
                case INDEX_HOME_WORKBENCH:
                    mTabHomeWorkbenchIV.setImageResource(R.drawable.img_tab_workbench_p);
                    AppUtils.setStatusBarTextColor(HomeActivity.this, true);
                    break;
                case INDEX_HOME_MINE:
                    mTabHomeMineIV.setImageResource(R.drawable.img_tab_mine_p);
                    AppUtils.setStatusBarTextColor(HomeActivity.this, true);
                    break;
                // An out-of-range index highlights the message tab but is still stored in
                // mCurrentIndex and passed to the pager unchanged.
                default:
                    mTabHomeMessageIV.setImageResource(R.drawable.img_tab_home_p);
                    AppUtils.setStatusBarTextColor(HomeActivity.this, false);
                    break;
            }
            // false turns off the scroll animation, so the page switches instantly.
            mViewPager.setCurrentItem(mCurrentIndex, false);
        }
    }

    /**
     * Falls back to the message tab only if the extra is present but not an int. Removing the
     * extra afterwards means a later call on the same intent will not jump tabs again.
     */
    private void initIndexFun() {
        if (getIntent().hasExtra(INTENT_KEY_INDEX)) {
            setIndex(getIntent().getIntExtra(INTENT_KEY_INDEX, HomeActivity.INDEX_HOME_MESSAGE));
            getIntent().removeExtra(INTENT_KEY_INDEX);
        }
    }

    public Badge getWorkbenchCountBadge() {
        return mWorkbenchCountBadge;
    }

    public Badge getCompanyMsgCountBadge() {
        return mCompanyMsgCountBadge;
    }

    /**
     * Builds each tab's fragment on demand when the pager first asks for a position; the default
     * case returns a messages fragment for any position outside 0..3.
     */
    private class HomeAdapter extends FragmentPagerAdapter {

        public HomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case INDEX_HOME_MESSAGE:
                    fragment = MessagesFragment.newInstance();
                    break;
                case INDEX_HOME_TRADING_FLOOR:
                    fragment = TradingFloorFragment.newInstance();
                    break;
                case INDEX_HOME_WORKBENCH:
                    fragment = WorkbenchFragment.newInstance();
                    break;
                case INDEX_HOME_MINE:
                    fragment = MineFragment.newInstance();
                    break;
                default:
                    fragment = MessagesFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TITLE directly, so a position outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            return TITLE[position];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

    }

    private void setActionbar(String title) {

    }

    /**
     * Builds the dialog only on the first call and reuses it afterwards. Cancel just dismisses it.
     * Confirm dismisses it, tears down the AppDownloadManager singleton and finishes the activity.
     */
    private void showQuitDailog() {
        if (mQuitDialog == null) {
            mQuitDialog = new Dialog(HomeActivity.this, R.style.cornersDialog);
            mQuitDialog.setCancelable(true);
            mQuitDialog.setCanceledOnTouchOutside(true);
            View dialogContentView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_default_layout, null);
            ((TextView)dialogContentView.findViewById(R.id.content_tv)).setText("确定要退出车达客吗？");
            dialogContentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v,HomeActivity.class);
                    mQuitDialog.dismiss();
                    // Runs before finish so the download manager is torn down whenever the user
                    // confirms leaving.
                    AppDownloadManager.getInstance().destroy();
                    HomeActivity.this.finish();
                    MethodInfo.onClickEventEnd();
                }

            });
            dialogContentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v,HomeActivity.class);
                    mQuitDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }

            });
            mQuitDialog.setContentView(dialogContentView);
        }
        mQuitDialog.show();
        // Size is applied after show() on every call, so the dialog wraps its content instead of
        // taking the style's default width and height.
        WindowManager.LayoutParams lp = mQuitDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mQuitDialog.getWindow().setAttributes(lp);
    }

    private void checkNeedPermission() {
    }

    private void setLocationCity() {
    }

    private void jumpStartInterface() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("由于Android系统限制，请手动开启自启动权限，并将车达客设置为受保护应用以及允许后台运行，从而保证能够正常收到推送。");
            builder.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.jumpStartInterface(getApplication());
                }
            });
            builder.setNegativeButton("暂时不设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {

    }

    public static interface OnShareClickListener {
    }

    public void showAgreementDialog() {
    }

    /**
     * The null check lets callers use this safely before initView has found the view; invalidate
     * forces the blur to redraw when it becomes visible.
     */
    public void showBlurLayout(boolean isShow) {
        if(mBlurLayout != null){
            if (isShow) {
                mBlurLayout.setVisibility(View.VISIBLE);
                mBlurLayout.invalidate();
            } else {
                mBlurLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The agent is notified only after the framework's finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    /**
     * Unlike the other callbacks, this reports the stop after super.onStop and passes no class
     * name.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
