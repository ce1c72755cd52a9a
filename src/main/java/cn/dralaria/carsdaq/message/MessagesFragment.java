package cn.dralaria.carsdaq.message;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.ChooseCompanyListBean;
import cn.dralaria.carsdaq.beans.ChooseCompanyListBean.ChooseCompanyBean;
import cn.dralaria.carsdaq.beans.ChoosedCompanyBean;
import cn.dralaria.carsdaq.beans.NoticeNemberDataBean;
import cn.dralaria.carsdaq.beans.NoticeNemberKnowListBean;
import cn.dralaria.carsdaq.beans.NoticeNemberListBean;
import cn.dralaria.carsdaq.beans.RankBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.NetworkInitFailedUtil;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.CustomPopWindow;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;
import cn.dralaria.carsdaq.widget.OnViewMaxHeightGlobalLayoutListener;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenu;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuCreator;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuItem;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Fragment whose views exist only between onCreateView and onDestroyView; initView runs from
 * onActivityCreated and reads mView, so it depends on onCreateView having run first. The tracing
 * hooks that wrap each lifecycle override only record timing and then call super.
 */
@Instrumented
public class MessagesFragment extends Fragment {

    // 消息中需要获取数据
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;
    // 消息中需要初始化界面
    private static final int HANDLER_MESSAGE_INIT_VIEW_FROM_DATA = 1001;

    /**
     * 跳转到已读消息列表的请求码
     */
    private static final int REQUEST_CODE_GO_KNOW_LIST = 2000;

    /**
     * Root inflated in onCreateView; every later findViewById for the action bar, list and refresh
     * layout searches this view.
     */
    private View mView = null;

    /**
     * The header holds the banner pager, its "current / total" counters and both empty
     * placeholders (know_def_rl, notice_def_rl); it is added as list header, which shifts every
     * list position by one.
     */
    private View mHeaderView, mFooterView = null;

    /**
     * Swipe list showing one row per entry of mData.getLight(); menu indexes from its creator
     * decide view or delete.
     */
    private SwipeMenuListView mListView = null;
    /**
     * Created only when null, so the same adapter instance survives a view rebuild and keeps
     * reading the shared mData.
     */
    private KnowListAdapter mAdapter = null;

    /**
     * Banner pager inside the header, one page per pending notice.
     */
    private ViewPager mBannerVP = null;
    /**
     * Also kept across view rebuilds; it is created with the child fragment manager so its pages
     * belong to this fragment.
     */
    private BannerAdapter mBannerAdapter = null;

    /**
     * Payload of the last list response that was not null; both adapters read it directly, it is
     * null before the first response, and every reload replaces it whole rather than merging.
     */
    private NoticeNemberListBean.NoticeNemberListDataBean mData = null;

    // 数据请求的网络标签
    private String sVolleyTag = "";
    // 根界面
    private View mRootView = null;
    /**
     * Company switcher bar in the action bar; it starts hidden, becomes visible only when more
     * than one company is returned, and is both the popup anchor and the badge target.
     */
    private View mChooseCompanyLL = null;
    // 提示操作错误的界面，无网络状况
    private View mFailedView = null;
    // 刷新按钮
    private View mFailedRetryView = null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * refresh, retry, broadcast and post-delete reloads all enqueue messages here instead of
     * calling the load methods directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the two message codes are handled; any other value is ignored.
            switch (msg.what) {
                // Repeated GET_DATA messages collapse into one request because getDataFromServer
                // does nothing while isConnectingFlag is set.
                case HANDLER_MESSAGE_GET_DATA:
                    // 获取数据
                    getDataFromServer();
                    break;
                // Sent from the list response, so the view rebuild runs after the response
                // callback has returned.
                case HANDLER_MESSAGE_INIT_VIEW_FROM_DATA:
                    // 从数据中来初始化界面
                    initViewFormData();
                    break;
                default:
                    break;
            }
        }
    };

    // 包装了上下拉刷新功能的组件
    private MySwipeRefreshLayout mPullToRefreshLayout = null;

    // 正在请求网络，防止重复请求
    private boolean isConnectingFlag = false;

    /**
     * No argument bundle is set; the fragment loads everything itself once its view is ready.
     */
    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();
        return fragment;
    }

    /**
     * Only inflates the layout; wiring is deferred to onActivityCreated so the host activity can
     * be cast to HomeActivity safely by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 日志
        ActivityInfo.startTraceFragment(this.getClass().getName());

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_messages_layout, container, false);

        // 日志
        ActivityInfo.endTraceFragment(this.getClass().getName());
        return mView;
    }

    /**
     * Builds the view, starts the first load and registers the refresh receiver, in that order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 日志
        ActivityInfo.startOnActivityCreated(this.getActivity(), this.getClass().getName());
        // super must run before initView so the fragment's activity and child fragment manager are
        // usable.
        super.onActivityCreated(savedInstanceState);

        // The tag is the class name plus the current time in milliseconds, so cancelAllRequest in
        // onDestroyView only cancels requests from this fragment instance; it is set before
        // initView queues the first load.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        // initView ends by sending GET_DATA, so data loading begins as soon as the views are
        // wired.
        initView();

        // 注册本地广播
        AppLocalBroadcastManager.getInstance().registerReceiver(mMessageListBroadcastReceiver, "app_broadcast_message_list_refresh");

        // 日志
        ActivityInfo.endOnActivityCreated(this.getActivity(), this.getClass().getName());
    }

    /**
     * Tears down in reverse of setup: loader, popup, receiver, pending requests, then queued
     * handler messages.
     */
    @Override
    public void onDestroyView() {
        // 日志
        ActivityInfo.startOnDestroyView(this.getActivity(), this.getClass().getName());

        // 界面销毁时，取消加载框和网络请求
        dismissProgressDialog();
        // 取消掉弹窗
        if (mChooseCompanyPopWindow != null) {
            // The popup is anchored to a view that is being destroyed, so it is dismissed and the
            // reference dropped.
            mChooseCompanyPopWindow.dissmiss();
            mChooseCompanyPopWindow = null;
        }
        // 注销广播
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mMessageListBroadcastReceiver);
        // Volley does not deliver responses for cancelled requests, so none of the callbacks below
        // will run after this line.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        // Reset by hand because the cancelled list request will never clear it; left set, the next
        // view's first GET_DATA would be ignored.
        isConnectingFlag = false;

        if (mHandler != null) {
            // Queued GET_DATA and INIT_VIEW messages are dropped. The handler itself is kept so a
            // recreated view can load through it again.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();

        // 日志
        ActivityInfo.endOnDestroyView(this.getActivity(), this.getClass().getName());
    }

    /**
     * Each resume refetches the company list so the switcher bar and badge reflect changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        // 日志
        ActivityInfo.startOnResumeFragment(this.getActivity(), this);
        // The company refresh runs after super so the fragment is fully resumed when its request
        // is queued.
        super.onResume();

        // 刷新选择公司的悬浮条
        chooseCompanysRefreshFun();

        // 日志
        ActivityInfo.endOnResumeFragment(this.getActivity(), this);
    }

    /**
     * Only records the pause in the tracing hooks before calling super.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseFragment(this.getActivity(), this);
        super.onPause();
    }

    /**
     * Handles the return from MessageKnowListActivity started by either browseFun overload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// 请求标识 返回标识 返回的内容
        // Only a RESULT_OK for the know-list request code is handled here; a cancelled result for
        // that code and every other code fall through to super.
        if (REQUEST_CODE_GO_KNOW_LIST == requestCode && resultCode == Activity.RESULT_OK) {
            // Both extras must be present, so a result without "data" or "notice_tag" is silently
            // ignored.
            if (data != null && data.hasExtra("data") && data.hasExtra("notice_tag")) {
                lightOnActivityResult(data);
            }
        } else {
            // Lets child fragments and the default handling see results this fragment does not
            // own.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * fragment可见状态变化
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 日志
        ActivityInfo.startUserVisibleHint(this.getActivity(), this, isVisibleToUser);
        // This can be called before the fragment is attached; chooseCompanysRefreshFun checks
        // context and activity so such early calls send nothing.
        super.setUserVisibleHint(isVisibleToUser);

        // 是否可见
        if (getUserVisibleHint()) {
            // 刷新选择公司的悬浮条
            chooseCompanysRefreshFun();
        }

        // 日志
        ActivityInfo.endUserVisibleHint(this.getActivity(), this, isVisibleToUser);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 配置其它组件
        setActionbar("示例应用");

        // Kept so the network-failure overlay can be added to and removed from this container.
        mRootView = mView.findViewById(R.id.root_view);
        // Swipe list that hosts header, rows and footer; the header must be added before
        // setAdapter below.
        mListView = (SwipeMenuListView) mView.findViewById(R.id.list_view);

        // Inflated without a parent because the list wraps it itself as a header view.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_messages_list_header_layout, null);
        // 底部
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_messages_list_footer_layout, null);

        // The header's pager; its page text counter is updated from onPageSelected.
        mBannerVP = (ViewPager) mHeaderView.findViewById(R.id.banner_view);
        // Keeps up to three pages on each side of the current one alive, so short banner lists
        // never rebuild pages while swiping.
        mBannerVP.setOffscreenPageLimit(3);
        // 16 dp gap between pages, converted to pixels for the current screen density.
        mBannerVP.setPageMargin(ScreenExtUtils.dpToPxInt(getContext().getApplicationContext(), 16));

        // Header and footer are added as not selectable, so item clicks on them report id -1 and
        // are skipped in onItemClick.
        mListView.addHeaderView(mHeaderView, null, false);
        // Footer sits after the last data row and is also a list child, so the delete animation
        // slides it up too.
        mListView.addFooterView(mFooterView, null, false);

        // Reused on a rebuilt view; only the first initView creates it.
        if (mAdapter == null) {
            mAdapter = new KnowListAdapter();
        }
        // Reuse keeps the same adapter but it is attached to the newly inflated pager below.
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter(getChildFragmentManager());
        }

        mBannerVP.setAdapter(mBannerAdapter);
        // Setting the adapter after addHeaderView and addFooterView lets the list wrap it with
        // header and footer positions.
        mListView.setAdapter(mAdapter);

        // Only page selection matters; scroll progress and scroll state are ignored.
        mBannerVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Left empty; no per-pixel scroll handling is needed for the counter.
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Shows a 1-based page number, e.g. selecting page index 2 writes "3" next to the
            // total.
            @Override
            public void onPageSelected(int i) {
                // 日志
                MethodInfo.onPageSelectedEnter(i, MessagesFragment.class);
                ((TextView) mHeaderView.findViewById(R.id.notice_current_tv)).setText("" + (i + 1));
                // 日志
                MethodInfo.onPageSelectedEnd();
            }

            // Left empty; the counter only changes on a completed selection.
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds four items in a fixed order: view (index 0), divider (1), clear (2), end
            // spacer (3); onMenuItemClick switches on these indexes, so inserting or reordering
            // items shifts what each click does.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getContext().getApplicationContext());
                // set item background
                openItem.setBackground(R.drawable.bg_btn_swipemenuitem_left_margin_top_4dp_bottom_10dp_selector);
                // set item width
                openItem.setWidth(ScreenExtUtils.dpToPxInt(getContext(), 74));
                // set item title
                openItem.setTitle("查看");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(getContext().getColor(R.color.black));
                // Top 4 dp and bottom 10 dp padding keep the title centred inside the background's
                // matching top and bottom margins.
                openItem.setTitlePadding(0, ScreenExtUtils.dpToPxInt(getContext().getApplicationContext(), 4), 0, ScreenExtUtils.dpToPxInt(getContext().getApplicationContext(), 10));
                // add to menu
                menu.addMenuItem(openItem);

                // set divider
                SwipeMenuItem dividerItem = new SwipeMenuItem(getContext().getApplicationContext());
                // Divider item is 1 dp wide with an empty, transparent title so it only draws a
                // line between the two buttons.
                dividerItem.setBackground(R.drawable.divider_swipemenuitem_margin_top_4dp_bottom_10dp);
                // 1 dp converted to pixels, so the divider stays one density-independent pixel
                // wide on all screens.
                dividerItem.setWidth(ScreenExtUtils.dpToPxInt(getContext(), 1));
                // Empty title keeps the item textless while it still counts as index 1 in the
                // menu.
                dividerItem.setTitle("");
                // Minimal title size so the empty title adds no height.
                dividerItem.setTitleSize(1);
                // Transparent title color as a second guard against any visible text.
                dividerItem.setTitleColor(getContext().getColor(R.color.transparent));
                // Added between view and clear, which is why clear ends up at index 2.
                menu.addMenuItem(dividerItem);

                // create "clear" item
                SwipeMenuItem clearItem = new SwipeMenuItem(getContext().getApplicationContext());
                // set item background
                clearItem.setBackground(R.drawable.bg_btn_swipemenuitem_right_margin_top_4dp_bottom_10dp_selector);
                // set item width
                clearItem.setWidth(ScreenExtUtils.dpToPxInt(getContext(), 74));
                // Same width, size and padding as the view item so both buttons look alike.
                clearItem.setTitle("清除");
                // Same title size as the view button.
                clearItem.setTitleSize(14);
                // Same black title color as the view button.
                clearItem.setTitleColor(getContext().getColor(R.color.black));
                // Same top and bottom padding as the view button, matching the background margins.
                clearItem.setTitlePadding(0, ScreenExtUtils.dpToPxInt(getContext().getApplicationContext(), 4), 0, ScreenExtUtils.dpToPxInt(getContext().getApplicationContext(), 10));
                // add to menu
                menu.addMenuItem(clearItem);

                // set end divider
                SwipeMenuItem endItem = new SwipeMenuItem(getContext().getApplicationContext());
                // Trailing 16 dp spacer with an empty title; clicks on it reach onMenuItemClick as
                // index 3 and are ignored.
                endItem.setBackground(R.drawable.divider_swipemenuitem_end);
                // 16 dp of empty space after the clear button.
                endItem.setWidth(ScreenExtUtils.dpToPxInt(getContext(), 16));
                // Empty title, like the divider.
                endItem.setTitle("");
                // Minimal title size, like the divider.
                endItem.setTitleSize(1);
                // Transparent title color, like the divider.
                endItem.setTitleColor(getContext().getColor(R.color.transparent));
                // Added last, so it keeps index 3.
                menu.addMenuItem(endItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position is used as an index into mData.getLight() by both handlers below.
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the view button and index 2 the clear button; indexes 1 and 3 belong
                // to the divider and spacer and do nothing.
                switch (index) {
                    // View: fetches the group's messages from the server before opening the detail
                    // screen.
                    case 0:
                        // 查看
                        getKnowsDataFromServer(position);
                        break;
                    // Clear: posts the delete and animates the row away.
                    case 2:
                        // 删除
                        deleteFun(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // 消息点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the same detail flow as the view button.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 日志
                MethodInfo.onItemClickEnter(view, position, MessagesFragment.class);
                // The header-wrapping adapter reports -1 for header and footer and the inner
                // adapter's getItemId for data rows, which is the data index; tapping the first
                // row (list position 1) gives id 0.
                if (-1 != id) {
                    getKnowsDataFromServer((int) id);
                }
                // 日志
                MethodInfo.onItemClickEnd();
            }
        });

        // 设置拖动刷新
        mPullToRefreshLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        // 设置刷新的标识颜色
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        // 设置向下拉动的刷新
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-down refresh; the spinner is already showing, so getDataFromServer does not set
            // it again.
            @Override
            public void onRefresh() {
                // 直接进行网络请求
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
            }
        });

        // First load for a new view; it runs once the current lifecycle callback has returned to
        // the looper.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
    }

    /**
     * 配置组件
     */
    private void initViewFormData() {
        // 通知适配器数据有变了
        mAdapter.notifyDataSetChanged();
        // Notified before visibility changes so list rows and banner pages match the new mData
        // even if the code below returns early.
        mBannerAdapter.notifyDataSetChanged();

        // Three states: no data at all shows both placeholders; otherwise the list placeholder and
        // the banner section are each chosen from whether their own list is empty.
        if (mData != null) {
            // 有数据
            if (mData.getLight() == null || mData.getLight().isEmpty()) {
                // 已读数据为空
                mListView.setVisibility(View.VISIBLE);
                // No read groups: the list stays visible because the header carries the
                // placeholder for the empty state.
                mHeaderView.findViewById(R.id.know_def_rl).setVisibility(View.VISIBLE);
            } else {
                // 已读数据有
                mListView.setVisibility(View.VISIBLE);
                // Rows present, so the placeholder is removed.
                mHeaderView.findViewById(R.id.know_def_rl).setVisibility(View.GONE);

                // Jumps back to the top so a reload does not leave the list scrolled past rows
                // that no longer exist.
                mListView.setSelection(0);
            }

            // Pending notices decide between the banner with counters and the empty notice
            // placeholder.
            if (mData.getTodo() == null || mData.getTodo().isEmpty()) {
                // 通知，没有数据
                mHeaderView.findViewById(R.id.banner_rl).setVisibility(View.GONE);
                // Placeholder shown while the banner section is hidden.
                mHeaderView.findViewById(R.id.notice_def_rl).setVisibility(View.VISIBLE);
                // Counters are hidden and both set to "0" so a later show never displays stale
                // numbers.
                mHeaderView.findViewById(R.id.notice_count_ll).setVisibility(View.GONE);
                ((TextView) mHeaderView.findViewById(R.id.notice_current_tv)).setText("0");
                ((TextView) mHeaderView.findViewById(R.id.notice_count_tv)).setText("0");

            } else {
                // 通知，有数据
                mHeaderView.findViewById(R.id.banner_rl).setVisibility(View.VISIBLE);
                // Banner shown, placeholder hidden.
                mHeaderView.findViewById(R.id.notice_def_rl).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.notice_count_ll).setVisibility(View.VISIBLE);
                ((TextView) mHeaderView.findViewById(R.id.notice_current_tv)).setText("1");
                ((TextView) mHeaderView.findViewById(R.id.notice_count_tv)).setText(mData.getTodo().size() + "");

                // Resets to the first page so the pager position agrees with the "1" just written.
                mBannerVP.setCurrentItem(0);
            }
        } else {
            // 无数据
            mHeaderView.findViewById(R.id.banner_rl).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.notice_def_rl).setVisibility(View.VISIBLE);
            // Counters hidden and zeroed so stale values from a previous load are gone.
            mHeaderView.findViewById(R.id.notice_count_ll).setVisibility(View.GONE);
            ((TextView) mHeaderView.findViewById(R.id.notice_current_tv)).setText("0");
            ((TextView) mHeaderView.findViewById(R.id.notice_count_tv)).setText("0");

            // 无数据
            mListView.setVisibility(View.VISIBLE);
            // With no data the header's list placeholder is shown as well.
            mHeaderView.findViewById(R.id.know_def_rl).setVisibility(View.VISIBLE);
        }

        // 通知适配器数据有变了
        mAdapter.notifyDataSetChanged();
        // Second notify after the header changed; the banner adapter returns POSITION_NONE, so
        // every notify rebuilds all pages from the current mData.
        mBannerAdapter.notifyDataSetChanged();
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer() {
        // 没有正在进行的请求时才发起
        if (!isConnectingFlag) {
            // Set before the request is queued and cleared in both callbacks; any GET_DATA
            // arriving meanwhile is dropped.
            isConnectingFlag = true;

            // When triggered by a pull gesture the spinner is already running; otherwise it is
            // started so every load shows progress.
            if (!mPullToRefreshLayout.isRefreshing()) {
                // Starts the spinner for loads not triggered by a pull, e.g. the first load, retry
                // or broadcast.
                mPullToRefreshLayout.setRefreshing(true);
            }

            // 网络请求
            Map<String, String> params = new HashMap<>();
            // POST with empty params to the list endpoint; the response is parsed into
            // NoticeNemberListBean.
            GsonRequest<NoticeNemberListBean> gsonRequest = new GsonRequest<NoticeNemberListBean>(getContext(), Request.Method.POST, "/api/order/notice_member/list", NoticeNemberListBean.class,
                    new Response.Listener<NoticeNemberListBean>() {
                        // Runs only if the request was not cancelled by onDestroyView.
                        @Override
                        public void onResponse(NoticeNemberListBean response) {
                            // A null response keeps the previous mData, and the rebuild below
                            // simply redraws it.
                            if (response != null) {
                                // 存储数据
                                mData = response.getData();
                            }
                            // The view rebuild is queued rather than run inline, so it happens
                            // after this callback finishes.
                            mHandler.sendEmptyMessage(HANDLER_MESSAGE_INIT_VIEW_FROM_DATA);
                            // 取消掉上下刷新组件
                            mPullToRefreshLayout.setRefreshing(false);
                            // Cleared so the next GET_DATA can start a new request.
                            isConnectingFlag = false;

                            // 网络请求成功，则隐藏掉错误网络的视图
                            if (mFailedView != null) {
                                // A success after an earlier failure removes the retry overlay
                                // from the root view.
                                NetworkInitFailedUtil.delFailedView((ViewGroup) mRootView, mFailedView);
                                // Cleared so a later failure adds a fresh overlay.
                                mFailedView = null;
                            }

                            // Closes the loader opened by the retry button; if none is showing,
                            // HomeActivity handles the dismiss.
                            dismissProgressDialog();
                        }
                    },
                    new GsonErrorListener(getContext()) {
                        // Failure keeps the old mData and the current views unchanged.
                        @Override
                        public void onGsonErrorRespinse(VolleyError volleyError) {
                            // 取消掉上下刷新组件
                            mPullToRefreshLayout.setRefreshing(false);
                            // Cleared so retry or pull can start a new request.
                            isConnectingFlag = false;
                            // 显示网络操作失败视图，点击重试，会重新执行操作
                            if (mFailedView == null) {
                                // The overlay is added only once; repeated failures keep the
                                // existing one.
                                showNetworkFailedView();
                            }
                            // Closes any loader opened by a retry click.
                            dismissProgressDialog();
                        }
                    },
                    params, null);

            // 加入入队
            VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
        }
    }

    /**
     * 已读一条新消息
     *
     * @param position
     */
    private void browseFun(int position) {
        // Sends the row's cached data list and its notice tag; the activity returns them under the
        // same keys, read in lightOnActivityResult.
        Intent intent = new Intent(getContext(), MessageKnowListActivity.class);
        // Data taken straight from the row at this data index of mData.getLight().
        intent.putExtra("data", mData.getLight().get(position).getData());
        // The tag lets the result be matched back to its row by value rather than by position.
        intent.putExtra("notice_tag", mData.getLight().get(position).getNoticeTag());

        // The request code routes the result to lightOnActivityResult through onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_GO_KNOW_LIST);

        // 显示模糊
        ((HomeActivity) getActivity()).showBlurLayout(true);
    }

    /**
     * 已读一条旧数据
     *
     * @param position
     */
    private void browseFun(int position, ArrayList<NoticeNemberDataBean> data) {
        // Same as the overload above but with the list just fetched from the server instead of the
        // row's cached data.
        Intent intent = new Intent(getContext(), MessageKnowListActivity.class);
        // The freshly fetched list replaces the row's cached data for the detail screen.
        intent.putExtra("data", data);
        // The tag still comes from the local row at this position, so mData must not have changed
        // its order in the meantime.
        intent.putExtra("notice_tag", mData.getLight().get(position).getNoticeTag());

        // The blur set next is turned off again in lightOnActivityResult.
        startActivityForResult(intent, REQUEST_CODE_GO_KNOW_LIST);
        // 显示模糊
        ((HomeActivity) getActivity()).showBlurLayout(true);
    }

    /**
     * 查询消息列表
     *
     * @param position 详情处理一条
     */
    private void getKnowsDataFromServer(final int position) {
        // Blocking loader that an outside touch does not dismiss; both callbacks below close it.
        showProgressDialog(false);

        // 网络请求
        Map<String, String> params = new HashMap<>();
        // Filters the list endpoint down to the tapped row's tag using fixed type and status
        // values.
        params.put("notice_type", "1");
        // The tag is read at click time from the local row at this position.
        params.put("notice_tag", "" + mData.getLight().get(position).getNoticeTag());
        // Fixed status filter sent alongside the fixed type value.
        params.put("notice_status", "1");

        // Same endpoint as the full list but parsed as NoticeNemberKnowListBean.
        GsonRequest<NoticeNemberKnowListBean> gsonRequest = new GsonRequest<NoticeNemberKnowListBean>(getContext(), Request.Method.POST, "/api/order/notice_member/list", NoticeNemberKnowListBean.class,
                new Response.Listener<NoticeNemberKnowListBean>() {
                    // Runs only if the request was not cancelled by onDestroyView.
                    @Override
                    public void onResponse(NoticeNemberKnowListBean response) {
                        // Loader closed first, whether or not a detail screen opens.
                        dismissProgressDialog();
                        // Only the first group of the response is used; an empty data list opens
                        // nothing and shows no message.
                        if (response != null && !response.getData().isEmpty()) {
                            // 数据请求成功
                            browseFun(position, response.getData().get(0).getData());
                        }
                    }
                },
                new GsonErrorListener(getContext()) {
                    // Failures only close the loader; the list is unchanged.
                    @Override
                    public void onGsonErrorRespinse(VolleyError volleyError) {
                        // No retry overlay for this request.
                        dismissProgressDialog();
                    }
                },
                params, null);

        // 加入入队
        VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
    }

    /**
     * 删除消息数据
     *
     * @param position
     */
    private void deleteFun(final int position) {
        // The row must exist and hold at least one message; otherwise nothing is sent and no
        // loader appears.
        if (mData != null && mData.getLight() != null && !mData.getLight().isEmpty() && mData.getLight().get(position) != null && mData.getLight().get(position).getData() != null
                && !mData.getLight().get(position).getData().isEmpty()) {
            // Blocking loader, closed by either callback.
            showProgressDialog(false);

            // 网络请求
            Map<String, String> params = new HashMap<>();
            // 2--删除状态
            params.put("notice_status", "2");
            // Sent empty; the row is identified by notice_tag.
            params.put("id", "");
            // Tag of the row being cleared, read at click time.
            params.put("notice_tag", "" + mData.getLight().get(position).getNoticeTag());

            // POST to the update endpoint; the body is parsed as BaseJsonBean.
            GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(getContext(), Request.Method.POST, "/api/order/notice_member/update", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {
                        // The response body is not inspected; any delivered response starts the
                        // row removal.
                        @Override
                        public void onResponse(BaseJsonBean response) {
                            // 删除数据
                            delListItemFun(position);
                            // The loader closes while the removal animation is still running.
                            dismissProgressDialog();
                        }
                    },
                    new GsonErrorListener() {
                        // On failure the row stays and only the loader closes.
                        @Override
                        public void onGsonErrorRespinse(VolleyError volleyError) {
                            // Nothing else changes on failure.
                            dismissProgressDialog();
                        }
                    },
                    params, null);

            // 加入入队
            VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
        }
    }

    /**
     * 删除行数据（动画删除）
     */
    private void delListItemFun(final int position) {
        // The deleted row and every row below it must be on screen at this moment, because the
        // animation is built from the list's current child views.
        AnimatorSet animatorSet = getDeleteAnimation(position);
        // The set runs on later animation frames, so the listener added right after still receives
        // onAnimationEnd.
        animatorSet.start();
        // Data removal waits for the end of the animation so the fade plays on the real row before
        // the adapter redraws.
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Nothing is needed when the animation starts.
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Removes the row locally, restores the animated views and then reloads from the
            // server.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes by data index; the GET_DATA reload below replaces mData anyway, this
                // keeps the list correct until the response arrives.
                mData.getLight().remove(position);

                // 通知 默认视图
                mAdapter.notifyDataSetChanged();
                // After removing the last group the header placeholder is shown right away.
                if (mData.getLight() == null || mData.getLight().isEmpty()) {
                    // 显示默认视图
                    mHeaderView.findViewById(R.id.know_def_rl).setVisibility(View.VISIBLE);
                }

                // 还原ListView条目的状态
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    // ListView recycles these children; without resetting them a reused row would
                    // stay transparent or shifted.
                    View v = mListView.getChildAt(i);
                    // Full opacity again for the faded row's view.
                    v.setAlpha(1);// 透明度
                    // 条目竖直方向的平移属性
                    v.setTranslationY(0);
                    // Horizontal offset is reset too, clearing any shift left on the row.
                    v.setTranslationX(0);
                }

                // 更新数据
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
            }

            // No cancel handling; cleanup lives only in onAnimationEnd.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // The set does not repeat, so this is never needed.
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 获取删除动画集合
     *
     * @param deletePosition 删除条目的位置
     * @return AnimatorSet对象
     */
    private AnimatorSet getDeleteAnimation(final int deletePosition) {
        // 动画集合
        ArrayList<Animator> animationList = new ArrayList<>();
        /*****************第一个动画:删除行渐变为透明************************/
        // 第一个可视条目，加1跳过头部视图
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        // Child index = data position + 1 (header) − first visible list position; with list
        // position 4 first on screen, deleting data row 5 targets child 5 − 4 + 1 = 2.
        final View deleteView = mListView.getChildAt(deletePosition - firstVisiblePosition + 1);
        // Each lower row slides up by exactly this height to close the gap.
        int deleteViewHeight = deleteView.getHeight();
        // Width is measured here but not used by the animators below.
        int width = deleteView.getWidth();
        // 动画
        ObjectAnimator an1 = ObjectAnimator.ofFloat(deleteView, "alpha", 1.0f, 0);// 透明度 1-0
        // Fade lasts 300 ms, which matches the first slide's start delay.
        an1.setDuration(300);
        // The fade goes first in the list of animators played together.
        animationList.add(an1);

        /*****************第二个动画:除了删除行的其它行向上移动************************/
        int delay = 300;
        // Starts at the child just below the deleted one and runs to the last child, which can be
        // the footer.
        for (int i = deletePosition - firstVisiblePosition + 2; i < mListView.getChildCount(); i++) {
            // Each lower child, including the footer when visible, gets its own animator.
            View improveView = mListView.getChildAt(i);
            // 条目的位移动画属性
            // values 0至-height的变化
            ObjectAnimator improveAnimator = ObjectAnimator.ofFloat(improveView, "translationY", 0, -deleteViewHeight);
            // Eases in and out so each row glides into place.
            improveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Staggered starts: the first lower row starts at 300 ms and each next one 100 ms
            // later, e.g. three rows start at 300, 400 and 500 ms and, with the default 300 ms
            // duration, the set ends at 800 ms.
            improveAnimator.setStartDelay(delay);
            // The stagger grows by 100 ms for each row further down.
            delay += 100;
            // Each slide animator joins the fade in the same list.
            animationList.add(improveAnimator);
        }

        // The fade and slides are combined into one set.
        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together; the individual start delays produce the sequence.
        animatorSet.playTogether(animationList);

        // The caller starts the set and listens for its end.
        return animatorSet;
    }

    /**
     * 查看消息并关闭后的回调
     */
    private void lightOnActivityResult(Intent data) {
        ((HomeActivity) getActivity()).showBlurLayout(false);

        // Raw cast of the returned list; a missing extra yields null, which the checks below treat
        // like an empty list.
        ArrayList<NoticeNemberDataBean> listData = (ArrayList) data.getSerializableExtra("data");
        // -1 only if the extra is missing; onActivityResult already checked it exists.
        int noticeTag = data.getIntExtra("notice_tag", -1);
        // Nothing changes if the list was cleared or never loaded.
        if (mData != null && mData.getLight() != null) {
            // 查看对应的消息节点是哪个
            int index = -1;
            // Linear search by tag; the first row with a matching tag wins.
            for (int i = 0; i < mData.getLight().size(); i++) {
                // Matches by tag value rather than position, so a reordered list still finds the
                // right row.
                if (noticeTag == mData.getLight().get(i).getNoticeTag()) {
                    // 找到了数据
                    index = i;
                    // The first match is enough.
                    break;
                }
            }
            // No row with the returned tag: nothing changes.
            if (-1 < index) {
                // 更新数据
                if (mData.getLight().size() > index && mData.getLight().get(index) != null && mData.getLight().get(index).getData() != null && !mData.getLight().get(index).getData().isEmpty()) {
                    // 数据不为空
                    if (listData != null && !listData.isEmpty()) {
                        // 更新列表中显示的个数
                        mData.getLight().get(index).setCount(listData.size());
                        // 只保留第一条用于显示
                        mData.getLight().get(index).getData().clear();
                        // The row keeps only the first returned message, because the adapter draws
                        // time and content from data.get(0); the count was set to the full
                        // returned size, e.g. 4 returned messages show "4 条消息".
                        mData.getLight().get(index).getData().add(listData.get(0));
                    } else {
                        // 没有数据了直接删掉这行
                        delListItemFun(index);
                        // Returns early because delListItemFun already reloads when its animation
                        // ends; an empty result means every message in the group is gone.
                        return;
                    }

                    // 通知适配器数据有变了
                    mAdapter.notifyDataSetChanged();
                    // 重新获取数据
                    mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);

                }
            }
        }
    }

    /**
     * 设置标题栏
     */
    private void setActionbar(String title) {
        // 自定义statusBar部分
        View statusBarView = mView.findViewById(R.id.statusBarView);
        // The spacer takes the system status bar height so the custom bar draws below it.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Height comes from AppUtils for the current device.
        layoutParams.height = AppUtils.getStatusBarHeight(getContext());
        // Reassigned so the new height is applied.
        statusBarView.setLayoutParams(layoutParams);
        // Shown after the height is set.
        statusBarView.setVisibility(View.VISIBLE);
        // No up arrow on this screen, so the title margin is adjusted for the missing icon.
        mView.findViewById(R.id.homeAsUpView).setVisibility(View.GONE);
        // Title layout params are fetched to change the left margin.
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mView.findViewById(R.id.titleView).getLayoutParams());
        // Left margin from a dimension resource made for the case with the up arrow gone.
        lp.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_home_as_up_view_gone_title_view_margin), 0, 0, 0);
        // 自定义actionbar部分
        View actionbarView = mView.findViewById(R.id.actionbarView);
        // The action bar area is sized to cover both the status bar and the bar itself.
        ViewGroup.LayoutParams actionbarViewLayoutParams = actionbarView.getLayoutParams();
        // Height is the sum of both, e.g. a 72 px status bar and a 168 px action bar give 240 px.
        actionbarViewLayoutParams.height = AppUtils.getStatusBarHeight(getContext()) + AppUtils.getActionBarHeight(getContext());
        // Reassigned so the new height is applied.
        actionbarView.setLayoutParams(actionbarViewLayoutParams);

        // 标题
        if (StringUtils.isNotBlank(title)) {
            ((TextView) mView.findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) mView.findViewById(R.id.titleView)).setText("");
        }

        // 当前选中的公司切换
        mChooseCompanyLL = mView.findViewById(R.id.choose_company_ll);
        // Stays hidden until refreshChooseCompany sees more than one company; the badge is bound
        // to the bar right after, so it exists even while the bar is hidden.
        mChooseCompanyLL.setVisibility(View.GONE);
        // 公司角标
        setCompanyMsgCountBadge();
        // 切换公司
        mChooseCompanyLL.setOnClickListener(new View.OnClickListener() {
            // Every tap fetches the company list again before showing the popup.
            @Override
            public void onClick(View view) {
                // 日志
                MethodInfo.onClickEventEnter(view, MessagesFragment.class);

                // The popup appears only when that request returns a non-empty list.
                getChooseCompanysListFun();
                // 日志
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 显示ProgressDialog
     */
    private void showProgressDialog(boolean isTouchOutsideCanceled) {
        ((HomeActivity) this.getActivity()).showLoadingView(isTouchOutsideCanceled);
    }

    /**
     * 隐藏ProgressDialog
     */
    private void dismissProgressDialog() {
        ((HomeActivity) this.getActivity()).dismissLoadingView();
    }

    /**
     * 显示网络连接失败界面
     */
    private void showNetworkFailedView() {
        // 网络请求，点击重新刷新页面
        if (mRootView == null) {
            // Looked up again if the root was not cached yet.
            mRootView = mView.findViewById(R.id.root_view);
        }
        // Any existing overlay is removed first so at most one is attached.
        if (mFailedView != null) {
            // Detached from the root view before a new one is added.
            NetworkInitFailedUtil.delFailedView((ViewGroup) mRootView, mFailedView);
            // Cleared before the new overlay is assigned.
            mFailedView = null;
        }

        // The helper adds the overlay to the root and returns it so it can be removed on a later
        // success.
        mFailedView = NetworkInitFailedUtil.addFailedView(this.getActivity(), (ViewGroup) mRootView);
        // Retry control inside the overlay.
        mFailedRetryView = mFailedView.findViewById(R.id.failed_retry_tv);
        // Each new overlay gets its own retry listener.
        mFailedRetryView.setOnClickListener(new View.OnClickListener() {
            // Retry shows the blocking loader and requests a reload; the list callbacks close the
            // loader and, on success, remove this overlay.
            @Override
            public void onClick(View view) {
                // 日志
                MethodInfo.onClickEventEnter(view, MessagesFragment.class);
                // 显示加载框
                showProgressDialog(false);
                // 拉取接口信息
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
                // 日志
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 本地广播
     */
    private MessageListBroadcastReceiver mMessageListBroadcastReceiver = new MessageListBroadcastReceiver();

    /**
     * 消息列表刷新的广播接收器
     */
    private class MessageListBroadcastReceiver extends BroadcastReceiver {

        /**
         * Registered in onActivityCreated and unregistered in onDestroyView, so it only reloads
         * while the view exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the list-refresh action is handled, matching the action passed when
            // registering.
            if (intent.getAction().equals("app_broadcast_message_list_refresh")) {
                // The handler is checked before use.
                if (mHandler != null) {
                    // Goes through the handler so a reload already running absorbs the request.
                    mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
                }
            }
        }

    };

    // 刷新选择公司的悬浮条
    private void chooseCompanysRefreshFun() {
        // setUserVisibleHint can run before attach, when context and activity are null; then no
        // request is sent.
        if (getContext() != null && getActivity() != null) {
            // The company list request takes no parameters.
            Map<String, String> params = new HashMap<>();
            // Same endpoint as the popup's list; here the result only updates the bar and the
            // badge.
            GsonRequest<ChooseCompanyListBean> gsonRequest = new GsonRequest<ChooseCompanyListBean>(getContext(), Request.Method.POST, "/api/company_choose/list", ChooseCompanyListBean.class,
                    new Response.Listener<ChooseCompanyListBean>() {
                        // Runs only if the request was not cancelled by onDestroyView.
                        @Override
                        public void onResponse(ChooseCompanyListBean response) {
                            // An empty or missing list leaves the bar and the badge as they were.
                            if (response != null && response.getData() != null && !response.getData().isEmpty()) {

                                // 变化公司选择
                                refreshChooseCompany(response.getData(), null);
                            }
                        }
                    },
                    new GsonErrorListener(getContext()) {
                        // Errors are ignored; the bar keeps its previous state.
                        @Override
                        public void onGsonErrorRespinse(com.android.volley.VolleyError volleyError) {
                        }
                    },
                    params, null);

            // 加入入队
            VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
        }
    }

    /**
     * 切换选择公司弹窗
     */
    private void getChooseCompanysListFun() {
        // Fetched fresh on each tap so the popup shows current badge counts.
        Map<String, String> params = new HashMap<>();
        // Same list endpoint used by the bar refresh.
        GsonRequest<ChooseCompanyListBean> gsonRequest = new GsonRequest<ChooseCompanyListBean>(getContext(), Request.Method.POST, "/api/company_choose/list", ChooseCompanyListBean.class,
                new Response.Listener<ChooseCompanyListBean>() {
                    // Runs only if the request was not cancelled by onDestroyView.
                    @Override
                    public void onResponse(ChooseCompanyListBean response) {
                        // The server's total badge count is stored in the application object
                        // before the popup is built.
                        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                            // 公司角标
                            ((AppApplication) getContext().getApplicationContext()).setCompanyMsgCount(response.getBadgeCount());
                            // 展示数据
                            showChooseCompanysListFun(response.getData());

                        }
                    }
                },
                new GsonErrorListener(getContext()) {
                    // Errors show nothing; the tap simply has no effect.
                    @Override
                    public void onGsonErrorRespinse(com.android.volley.VolleyError volleyError) {
                    }
                },
                params, null);

        // 加入入队
        VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
    }

    /**
     * 展示选择公司列表
     *
     * @param companies
     */
    private void showChooseCompanysListFun(final ArrayList<ChooseCompanyBean> companies) {
        // Builds one row per company into a popup capped at 250 dp high by the layout listener,
        // then shows it under the switcher bar.
        if (companies != null && !companies.isEmpty()) {
            // 弹窗内容
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_choose_company_list_layout, null);
            // 限制最大高度
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnViewMaxHeightGlobalLayoutListener(contentView, ScreenExtUtils.dpToPxInt(getContext(), 250)));
            // 最外层容器
            LinearLayout chooseCompanysRootLL = ((LinearLayout) contentView.findViewById(R.id.choose_companys_root_ll));
            // Clears any children the layout defines so only the generated rows remain.
            chooseCompanysRootLL.removeAllViews();
            // 循环加入数据
            ChooseCompanyBean bean = null;
            // The index of each row is stored as its tag and used to find the company again on
            // click.
            for (int i = 0; i < companies.size(); i++) {
                // The current company bean for this row.
                bean = companies.get(i);

                // Each row is inflated without a parent and added to the container below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_choose_company_list_item_layout, null);
                // 角标数
                ((TextView) view.findViewById(R.id.badge_count_tv)).setText("" + bean.getHintTotal());
                // 公司名字
                ((TextView) view.findViewById(R.id.company_name_tv)).setText(bean.getCompanyName());
                // 角标和选中按钮
                if (bean.isCurrent()) {
                    // The current company shows its indicator and check mark.
                    view.findViewById(R.id.choosed_indicate_view).setVisibility(View.VISIBLE);
                    // Check mark visible only on the current company.
                    view.findViewById(R.id.choosed_indicate_iv).setVisibility(View.VISIBLE);
                    // No badge count on the current company.
                    view.findViewById(R.id.badge_count_tv).setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the arrow's space so names stay aligned
                    // across rows.
                    view.findViewById(R.id.arrow_iv).setVisibility(View.INVISIBLE);
                } else {
                    // Other companies keep the indicator's space but do not draw it.
                    view.findViewById(R.id.choosed_indicate_view).setVisibility(View.INVISIBLE);
                    // No check mark on other companies.
                    view.findViewById(R.id.choosed_indicate_iv).setVisibility(View.GONE);
                    // A badge only when the company has pending hints, e.g. 0 hides it and 3 shows
                    // "3".
                    if (bean.getHintTotal() > 0) {
                        // Badge shown for a positive count.
                        view.findViewById(R.id.badge_count_tv).setVisibility(View.VISIBLE);
                    } else {
                        // Badge hidden for zero or a negative count.
                        view.findViewById(R.id.badge_count_tv).setVisibility(View.GONE);
                    }
                    // Other companies show the arrow.
                    view.findViewById(R.id.arrow_iv).setVisibility(View.VISIBLE);
                }

                // tag
                view.setTag(i);
                // 指定点击监听事件
                view.setOnClickListener(new View.OnClickListener() {
                    // Tapping a row switches company.
                    @Override
                    public void onClick(View view) {
                        // 日志
                        MethodInfo.onClickEventEnter(view, MessagesFragment.class);

                        // Tag set when the row was built; it indexes the same companies list
                        // captured by this listener.
                        int i = (int) view.getTag();
                        // Tapping the company that is already current does nothing and leaves the
                        // popup open.
                        if (!companies.get(i).isCurrent()) {
                            // 选择公司
                            chooseCompanyFun(i, companies);
                        }

                        // 日志
                        MethodInfo.onClickEventEnd();
                    }
                });

                // 加入内容视图中
                chooseCompanysRootLL.addView(view);
            }

            // The popup is created only if at least one row was added; it dims the background,
            // closes on outside touch and drops down under the switcher bar.
            if (chooseCompanysRootLL.getChildCount() > 0) {
                // 弹窗
                mChooseCompanyPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                        .setView(contentView)
                        .enableBackgroundDark(true)
                        .setOutsideTouchable(true)
                        .enableOutsideTouchableDissmiss(true)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(mChooseCompanyLL);
            }
        }
    }

    // 弹窗
    private CustomPopWindow mChooseCompanyPopWindow;

    /**
     * 选择上公司
     */
    private void chooseCompanyFun(final int index, final ArrayList<ChooseCompanyBean> companies) {
        // Chosen company from the list the popup was built from.
        ChooseCompanyBean bean = companies.get(index);

        // Blocking loader while the switch is sent.
        showProgressDialog(false);

        // The switch request carries only the chosen company id.
        Map<String, String> params = new HashMap<>();
        // Id of the chosen company sent to the server.
        params.put("company_id", bean.getId());
        // POST to the set endpoint; the response carries the member details for the new company.
        GsonRequest<ChoosedCompanyBean> gsonRequest = new GsonRequest<ChoosedCompanyBean>(getContext(), Request.Method.POST, "/api/company_choose/set", ChoosedCompanyBean.class,
                new Response.Listener<ChoosedCompanyBean>() {
                    // Runs only if the request was not cancelled by onDestroyView.
                    @Override
                    public void onResponse(ChoosedCompanyBean response) {
                        // Loader closed before the local list, badge and preferences are updated.
                        dismissProgressDialog();

                        // 展示数据
                        choosedCompanyFun(index, companies, response.getData().getMember());
                    }
                },
                new GsonErrorListener(getContext()) {
                    // Failure keeps the old company and leaves the popup open.
                    @Override
                    public void onGsonErrorRespinse(com.android.volley.VolleyError volleyError) {
                        // Only the loader is closed.
                        dismissProgressDialog();
                    }
                },
                params, null);

        // 加入入队
        VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
    }

    /**
     * 切换指定公司后的操作
     *
     * @param choosedIndex 选中的哪个公司
     * @param companies    公司列表
     */
    private void choosedCompanyFun(int choosedIndex, final ArrayList<ChooseCompanyBean> companies, ChoosedCompanyBean.MemberBean member) {
        // Rewrites the current flag on every entry of the local list so that refreshChooseCompany
        // counts badges against the new selection; the popup is then dismissed.
        for (int i = 0; i < companies.size(); i++) {
            // Every entry other than the chosen one is marked with 2.
            if (choosedIndex != i) {
                // Non-chosen entries get 2.
                companies.get(i).setCurrent(2);
            } else {
                // The chosen entry gets 1.
                companies.get(i).setCurrent(1);
            }
        }
        // 弹窗消失
        mChooseCompanyPopWindow.dissmiss();
        // 公司切换,角标也变化
        refreshChooseCompany(companies, member);
    }

    // 公司切换角标
    private Badge mCompanyMsgCountBadge;

    /**
     * 设置公司角标
     */
    private void setCompanyMsgCountBadge() {
        // 创建并绑定
        if (mCompanyMsgCountBadge == null && mChooseCompanyLL != null) {
            // Created once and bound to the switcher bar; later calls only update the number.
            mCompanyMsgCountBadge = new QBadgeView(getContext()).bindTarget(mChooseCompanyLL)
                    .setBadgeTextColor(getContext().getColor(R.color.white))
                    .setBadgeTextSize(9, true)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6))
                    .setShowShadow(false)
                    .setGravityOffset(0, 12, true)
                    .setBadgePadding(3, true)
                    .setExactMode(false);
        }

        // Both the bar badge and the host activity's tab badge read the same count from the
        // application object, so they always show the same number.
        if (mCompanyMsgCountBadge != null) {
            // 变化数
            mCompanyMsgCountBadge.setBadgeNumber(((AppApplication) getContext().getApplicationContext()).getCompanyMsgCount());
            // The home's message tab badge shows the same count.
            ((HomeActivity) getActivity()).getCompanyMsgCountBadge().setBadgeNumber(((AppApplication) getContext().getApplicationContext()).getCompanyMsgCount());
        }
    }

    /**
     * 变化公司选择
     */
    private void refreshChooseCompany(ArrayList<ChooseCompanyBean> companies, ChoosedCompanyBean.MemberBean member) {
        // 切换公司的悬浮条
        if (1 < companies.size()) {
            // The bar is useful only with a choice to make, e.g. one company hides it and two show
            // it.
            mChooseCompanyLL.setVisibility(View.VISIBLE);
        } else {
            // One company or fewer: bar hidden.
            mChooseCompanyLL.setVisibility(View.GONE);
        }

        // 公司角标
        int count = 0;
        // Sums hints of companies that are not current, e.g. current A with 5, B with 3 and C with
        // 0 gives a badge of 3.
        for (ChooseCompanyBean i : companies) {
            // 只处理未选中公司的角标
            if (!i.isCurrent()) {
                // Hint total of each non-current company is added.
                count = count + i.getHintTotal();
            }
        }
        ((AppApplication) getContext().getApplicationContext()).setCompanyMsgCount(count);
        // Pushes the new count into both badges.
        setCompanyMsgCountBadge();

        // 选择公司后才会有member
        if (member != null) {
            // 是否有创建方案权限
            boolean isCreatePlan = false;
            // 是否有商品权限
            boolean isShelfManage = false;
            // The two permission flags are only derived when the company type is 1; any other type
            // saves both as "0".
            if (1 == member.getCompany().getType()) {
                // Scans every rank; ids 2 and 3 set the two flags independently.
                for (RankBean rankBean : member.getRank()) {
                    // Rank id 2 sets the plan flag.
                    if (rankBean.getId() == 2) {
                        // Plan flag set.
                        isCreatePlan = true;
                    }
                    // Rank id 3 sets the shelf flag.
                    if (rankBean.getId() == 3) {
                        // Shelf flag set.
                        isShelfManage = true;
                    }
                }
            }
            // Saves the new company as strings; each flag becomes "1" or "0", and the three VIP
            // flags are "0" when the thread VIP status is null.
            SharedPreferencesManager.getInstance().setCurrentCompanyInfo(getContext(), member.getCompany().getId(), member.getCompany().getCompanyName(), member.getCompany().getType() + "",
                    (isCreatePlan ? 1 : 0) + "", (isShelfManage ? 1 : 0) + "",
                    member.getThreadVipStatus() != null && member.getThreadVipStatus().isStatistics() ? "1" : "0", member.getThreadVipStatus() != null && member.getThreadVipStatus().isList() ? "1" : "0",
                    member.getThreadVipStatus() != null && member.getThreadVipStatus().isSet() ? "1" : "0", member.getCompany().getClientAttribute() + "", member.getCompany().isCompanyOaAudit() ? "1" : "0");

            // 公司变了，需要发广播
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
            // Other screens reload because the company changed; the messages list broadcast sent
            // just before reaches this fragment's own receiver.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastTradingFloorRefreshFun();
            // Workbench red dot is refreshed for the new company.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
            // Mine screen is refreshed for the new company.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMineRefreshFun();
        }
    }

    /**
     * Only tracing around super.onCreate; no state is set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 日志
        ActivityInfo.startCreateFragment(this.getActivity(), this);
        // Default fragment creation; nothing else happens here.
        super.onCreate(savedInstanceState);
        // 日志
        ActivityInfo.endCreateFragment(this.getActivity(), this);
    }

    /**
     * Only tracing; hiding or showing does not reload data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // 日志
        ActivityInfo.startOnHiddenChanged(this.getActivity(), this, hidden);
        // Default handling of hide and show.
        super.onHiddenChanged(hidden);
        // 日志
        ActivityInfo.endOnHiddenChanged(this.getActivity(), this, hidden);
    }

    /**
     * Only tracing around super.onStart.
     */
    @Override
    public void onStart() {
        // 日志
        ActivityInfo.startOnStartFragment(this.getActivity(), this);
        // Default start handling.
        super.onStart();
        // 日志
        ActivityInfo.endOnStartFragment(this.getActivity(), this);
    }

    /**
     * super runs before the stop is recorded in the tracing hooks.
     */
    @Override
    public void onStop() {
        // Default stop handling.
        super.onStop();
        // 日志
        ActivityInfo.stopActivity();
    }

    /**
     * Only tracing around super.onViewCreated; view setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 日志
        ActivityInfo.startOnViewCreated(this.getActivity(), this.getClass().getName());
        // Default view-created handling.
        super.onViewCreated(view, savedInstanceState);
        // 日志
        ActivityInfo.endOnViewCreated(this.getActivity(), this.getClass().getName());
    }

    /**
     * Rows come straight from mData.getLight(); getItemId returns the data position, which is what
     * onItemClick receives as id.
     */
    private class KnowListAdapter extends BaseAdapter {

        /**
         * Row count of the read-notice list.
         */
        @Override
        public int getCount() {
            // Zero rows while mData or its light list is null, so the list draws only header and
            // footer.
            return mData != null && mData.getLight() != null ? mData.getLight().size() : 0;
        }

        /**
         * Assumes mData is loaded, which holds whenever getCount is above zero.
         */
        @Override
        public NoticeNemberListBean.LightBean getItem(int position) {
            // Returns the group bean at this data position.
            return mData.getLight().get(position);
        }

        /**
         * Position as id; onItemClick relies on this to get the data index.
         */
        @Override
        public long getItemId(int position) {
            // Id equals data position.
            return position;
        }

        /**
         * Builds or reuses a row and fills it from the group at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 构造Holder，减少资源消耗
            ViewHolder holder = null;
            // A new view is inflated only when there is no recycled one.
            if (convertView == null) {
                // Inflated without a parent; the list sizes it.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_messages_list_item_layout, null);
                // The holder caches the five views for reuse.
                holder = new ViewHolder();
                // Tag icon view.
                holder.nodeIV = (ImageView) convertView.findViewById(R.id.node_iv);
                // Tag name view.
                holder.nodeNameTV = (TextView) convertView.findViewById(R.id.node_name_tv);
                // Time view.
                holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
                // Content view.
                holder.msgContentTV = (TextView) convertView.findViewById(R.id.msg_content_tv);
                // Count view.
                holder.msgCountTV = (TextView) convertView.findViewById(R.id.msg_count_tv);

                // Holder stored on the view so reuse skips the lookups.
                convertView.setTag(holder);
            } else {
                // Recycled view: reuse the cached holder.
                holder = (ViewHolder) convertView.getTag();
            }

            // 数据
            NoticeNemberListBean.LightBean bean = getItem(position);

            // Reset on every bind, because a recycled view may have had the icon hidden by a
            // default branch below.
            holder.nodeIV.setVisibility(View.VISIBLE);
            // Blank or null tag names show as empty text.
            holder.nodeNameTV.setText(StringUtils.isNotBlank(bean.getNoticeTagName()) ? bean.getNoticeTagName() : "");

            // The saved company type picks the icon set: type 1 maps tags 1 to 11, any other type
            // maps only tags 4, 9, 12, 13 and 14; unmapped tags keep the icon's space but hide it.
            if (1 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getContext())) {
                // Tags 1 to 11 each get their own icon and text color.
                switch (bean.getNoticeTag()) {
                    // Tag 1.
                    case 1:
                        // 进展
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_jinzhan);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_jinzhan_text_color));
                        break;
                    // Tag 2.
                    case 2:
                        // 开票
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_kaipiao);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_kaipiao_text_color));
                        break;
                    // Tag 3.
                    case 3:
                        // 立项
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_lixiang);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_lixiang_text_color));
                        break;
                    // Tag 4.
                    case 4:
                        // 合同
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_hetong);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_hetong_text_color));
                        break;
                    // Tag 5.
                    case 5:
                        // 财务
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_caiwu);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_caiwu_text_color));
                        break;
                    // Tag 6.
                    case 6:
                        // 物流
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_wuliu);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_wuliu_text_color));
                        break;
                    // Tag 7.
                    case 7:
                        // 驳回
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_bohui);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_bohui_text_color));
                        break;
                    // Tag 8.
                    case 8:
                        // 终止
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_zhongzhi);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_zhongzhi_text_color));
                        break;
                    // Tag 9.
                    case 9:
                        // 归档
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_guidang);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_guidang_text_color));
                        break;
                    // Tag 10.
                    case 10:
                        // 转交
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_zhuanjiao);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_zhuanjiao_text_color));
                        break;
                    // Tag 11.
                    case 11:
                        // 系统
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_xitong);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_xitong_text_color));
                        break;
                    // Any other tag: no icon for this company type.
                    default:
                        // INVISIBLE keeps the icon's width so names stay aligned.
                        holder.nodeIV.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                // Other company types use a separate icon set for five tags only.
                switch (bean.getNoticeTag()) {
                    // Tag 4 in this set.
                    case 4:
                        // 合同
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_third_hetong);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_third_hetong_text_color));
                        break;
                    // Tag 9 in this set.
                    case 9:
                        // 完成
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_third_wancheng);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_third_wancheng_text_color));
                        break;
                    // Tag 12.
                    case 12:
                        // 取消
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_third_quxiao);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_third_quxiao_text_color));
                        break;
                    // Tag 13.
                    case 13:
                        // 定金
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_third_dingjin);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_third_dingjin_text_color));
                        break;
                    // Tag 14.
                    case 14:
                        // 尾款
                        holder.nodeIV.setImageResource(R.drawable.ic_msg_third_weikuan);
                        holder.nodeNameTV.setTextColor(getContext().getColor(R.color.msg_tag_third_weikuan_text_color));
                        break;

                    // Any other tag: no icon for this company type.
                    default:
                        // INVISIBLE keeps alignment, as in the branch above.
                        holder.nodeIV.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // 时间
            holder.timeTV.setText(StringUtils.isNotBlank(bean.getData().get(0).getIntervalTime()) ? bean.getData().get(0).getIntervalTime() : "");
            // 内容
            holder.msgContentTV.setText(StringUtils.isNotBlank(bean.getData().get(0).getNotice().getNoticeContent()) ? Html.fromHtml(bean.getData().get(0).getNotice().getNoticeContent()) : "");
            // 数量
            holder.msgCountTV.setText(bean.getCount() + " 条消息");

            // Time and content above come from data.get(0), and the content is rendered as HTML,
            // while the count shows the group's total, e.g. a count of 7 reads "7 条消息".
            return convertView;
        }

        // ViewHolder模式，减少findViewById的调用
        private class ViewHolder {
            /**
             * Tag icon.
             */
            private ImageView nodeIV;
            /**
             * Tag name.
             */
            private TextView nodeNameTV;
            /**
             * Time of the first message.
             */
            private TextView timeTV;
            /**
             * Content of the first message.
             */
            private TextView msgContentTV;
            /**
             * Total message count.
             */
            private TextView msgCountTV;
        }
    }

    /**
     * One BannerFragment per pending notice, each receiving its notice under the "data" argument.
     */
    private class BannerAdapter extends FragmentStatePagerAdapter {
        /**
         * Uses the child fragment manager given in initView.
         */
        public BannerAdapter(FragmentManager fm) {
            // Default state-saving pager behavior.
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The bundle carries the notice for the page.
            Bundle bundle = new Bundle();
            // The notice is stored as Serializable under "data".
            bundle.putSerializable("data", (Serializable) mData.getTodo().get(i));
            // Created through Fragment.instantiate so the page can be recreated from its class
            // name and arguments.
            return Fragment.instantiate(getActivity(), BannerFragment.class.getName(), bundle);
        }

        /**
         * Page count of the banner.
         */
        @Override
        public int getCount() {
            return mData != null && mData.getTodo() != null ? mData.getTodo().size() : 0;
        }

        /**
         * Forces every page to be rebuilt on each notify.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so pages
            // never show notices from a previous mData.
            return POSITION_NONE;
        }
    }

}
