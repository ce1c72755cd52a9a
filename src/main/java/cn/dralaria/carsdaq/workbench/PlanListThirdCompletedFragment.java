/*
 * Shows a paged list of completed orders, or of archived third-party orders when the order type
 * argument is 5, inside a pull-to-refresh ListView. Each load is posted to the Handler as a
 * HANDLER_MESSAGE_GET_DATA message whose Boolean says whether to fetch the next page. The first
 * setup, pull-to-refresh, the archive-refresh broadcast and scrolling to the bottom all post that
 * message. getDataFromServer replaces or appends mListData and records the returned page and
 * total, which the scroll listener compares to decide whether more pages exist. PlanListAdapter
 * draws each order, and a tap opens a web detail page or PlanDetailActivity depending on that
 * row's own order type.
 */
package cn.dralaria.carsdaq.workbench;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.OrderListBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName: PlanListThirdCompletedFragment
 * @Description: 订单列表（已完成/三方归档）
 */
public class PlanListThirdCompletedFragment extends Fragment {
    /**
     * The only message what-code the Handler handles; msg.obj must carry a Boolean that means
     * "load next page".
     */
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;//网络请求
    public static final String INTENT_KEY_FROM_ORDER_TYPE = "from_order_type";//页面关键字
    public static final String INTENT_KEY_NODE_TYPE = "node_type";//页面关键字
    public static final String INTENT_KEY_ORDER_TYPE = "order_type";//页面关键字
    public static final String INTENT_KEY_ORDER_MODEL = "order_model";//页面关键字

    public static final String INTENT_KEY_FROM_TYPE = "from_type";//页面关键字

    public static final String INTENT_KEY_TITLE = "title";//页面关键字

    /*Volley 请求tag*/
    private String sVolleyTag = "";
    private View mNoDataLL, mSearchLL, mHeaderView, mFooterView;
    private ListView mListView;
    private View mView;
    private MySwipeRefreshLayout mPullToRefreshLayout = null;//刷新控件
    private ArrayList<OrderListBean.OrderListDataBean> mListData = new ArrayList<>();//订单列表
    private PlanListAdapter mAdapter = new PlanListAdapter();//订单列表适配器

    private String mTitle = "";
    /**
     * Sent as order_model for non-third-party lists and passed on to the search screen; it is
     * never changed here.
     */
    private int mOrderModel = 2;
    private int mNodeType;
    private boolean isFromOrderType = false;
    /**
     * Page size sent as limit; with 20 per page, a total of 45 needs pages 1, 2 and 3.
     */
    private int mPageLimit = 20;//每页数量
    /**
     * Last page number reported by the server, not counted locally; the next-page request asks for
     * mPage + 1.
     */
    private int mPage = 1;//分页
    /**
     * Total count from the server; while mListData.size() is below it, reaching the bottom loads
     * another page.
     */
    private int mTotle = 0;//总条数
    private int mOrderType;
    private int mFromType = 1; // 来源类型
    /**
     * Set when a request starts and cleared on success or error, so a second load is dropped
     * instead of overlapping the first.
     */
    private boolean isConnectingFlag = false;//正在请求标志位

    /**
     * Built at field initialisation, but set to null in onDestroyView and rebuilt in
     * onActivityCreated when the view comes back.
     */
    private Handler mHandler = createHandler();

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_GET_DATA:
                        // The cast assumes every sender puts a Boolean in obj; a missing obj would
                        // fail here with a NullPointerException on unboxing.
                        getDataFromServer((Boolean) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so it only reacts while
     * the view exists.
     */
    private PlanListBroadcastReceiver mPlanListBroadcastReceiver = new PlanListBroadcastReceiver();


    /**
     * 创建实例，传入订单类型
     */
    public static PlanListThirdCompletedFragment newInstance(int orderType) {
        PlanListThirdCompletedFragment fragment = new PlanListThirdCompletedFragment();
        Bundle bundle = new Bundle();
        // The type is stored in the arguments bundle so it survives fragment recreation;
        // onCreateView reads it back.
        bundle.putInt(INTENT_KEY_ORDER_TYPE, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to 2 when no value was stored; 5 selects the third-party archive mode used
        // throughout this class.
        mOrderType = getArguments().getInt(INTENT_KEY_ORDER_TYPE, 2);
        // mFromType is 2 for the third-party archive and 1 for every other type.
        if (5 == mOrderType) {
            mFromType = 2;
        } else {

            mFromType = 1;
        }


        mView = inflater.inflate(R.layout.fragment_plan_list_completed_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Class name plus current time gives each fragment instance its own request tag, so
        // cancelAllRequest in onDestroyView only cancels this instance's requests.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        // Needed after a view is destroyed and recreated, because onDestroyView set the handler to
        // null.
        if (null == mHandler) mHandler = createHandler();
        // initView posts the first load, so the handler must already exist before it runs.
        initView();
        AppLocalBroadcastManager.getInstance().registerReceiver(mPlanListBroadcastReceiver, "app_broadcast_archive_list_refresh");
    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling requests first stops late broadcasts and responses from
        // touching views that are being torn down.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mPlanListBroadcastReceiver);
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        isConnectingFlag = false;
        if (null != mHandler) {
            // Removes any queued load messages so none runs after the views are gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * 初始化view
     */
    private void initView() {
        /*下拉刷新*/
        mPullToRefreshLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        // Colours of the refresh spinner.
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message message = new Message();
                message.what = HANDLER_MESSAGE_GET_DATA;
                // A pull always reloads from page 1.
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });
        mNoDataLL = mView.findViewById(R.id.no_data_ll);
        mListView = (ListView) mView.findViewById(R.id.list_view);
        // The header holds the search bar; it stays hidden until a response returns at least one
        // order.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_plan_list_search_layout, null);
        mHeaderView.setVisibility(View.GONE);
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer_layout, null);
        // Header and footer are added as non-selectable; this shifts data positions by one and
        // gives them id -1 in click callbacks.
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);
        mSearchLL = mHeaderView.findViewById(R.id.search_ll);
        mSearchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchPlanActivity.class);
                intent.putExtra(INTENT_KEY_ORDER_TYPE, mOrderType);
                intent.putExtra(INTENT_KEY_ORDER_MODEL, mOrderModel);
                // Third-party archive searches get from type 2 and every other list gets -1, along
                // with a flag marking the archive case.
                intent.putExtra(INTENT_KEY_FROM_TYPE, 5 == mOrderType ? 2 : -1);
                intent.putExtra("third_archived", 5 == mOrderType);
                startActivity(intent);
            }
        });
        // Recreated only if it was cleared, so the same adapter and its data link to mListData are
        // reused across view recreation.
        if (null == mAdapter)
            mAdapter = new PlanListAdapter();
        mListView.setAdapter(mAdapter);
        /*监听滚动*/
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated by onScroll and read when scrolling stops, because onScrollStateChanged
            // itself has no position data.
            int lastItemCount = 0;
            int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //停止滚动监听
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Only asks for more when fewer rows are loaded than the server total.
                    if (null != mListData && mListData.size() < mTotle) {
                        //到底部,请求下一页
                        if (lastItemCount == totalItemCount) {
                            Message message = new Message();
                            message.what = HANDLER_MESSAGE_GET_DATA;
                            message.obj = true;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemCount = firstVisibleItem + visibleItemCount;
                // Uses this. because the parameter has the same name as the listener field.
                this.totalItemCount = totalItemCount;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1, so taps on them are ignored.
                if (-1 != id) {
                    // Subtracts one because the search header occupies list position 0.
                    OrderListBean.OrderListDataBean orderListDataBean = mListData.get(position - 1);//元数据

                    // The decision uses each row's order type, not the fragment's mOrderType.
                    if (5 == orderListDataBean.getOrderType()) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // Third-party orders open a web page built from the configured web address
                        // plus the order id as a query parameter.
                        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getContext()) + "/tripartiteDetails?id=" + orderListDataBean.getId());
                        intent.putExtra("title", "订单详情");
                        intent.putExtra("show_actionbar", true);
                        intent.putExtra("disable_long_click", true);
                        intent.putExtra("show_watermark", false);
                        startActivity(intent);
                    } else {
                        /*非三方*/
                        Intent intent = new Intent(getContext(), PlanDetailActivity.class);
                        // Passes id, node type and order type so the detail screen knows which
                        // order and stage to load.
                        intent.putExtra("order_id", orderListDataBean.getId());//id
                        intent.putExtra("order_node_type", orderListDataBean.getNodeType());//node_type
                        intent.putExtra("order_type", orderListDataBean.getOrderType());//order_type

                        startActivity(intent);
                    }
                }
            }
        });

        /*联网请求*/
        Message message = new Message();
        message.what = HANDLER_MESSAGE_GET_DATA;
        message.obj = false;
        // First load when the view is set up; it starts at page 1 and shows the spinner.
        mHandler.sendMessage(message);
    }


    /**
     * 获取订单列表
     *
     * @param isNextPage 是否请求下一页
     */
    private void getDataFromServer(final boolean isNextPage) {
        // Drops the call while a request is in flight; the dropped load is not retried later.
        if (isConnectingFlag) return;
        isConnectingFlag = true;
        // A page-1 load shows the spinner unless a pull gesture already did; next-page loads show
        // no spinner.
        if (!isNextPage && !mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");//关键字
        if (!isNextPage) {
            params.put("page", "1");//第一页
        } else {
            params.put("page", (mPage + 1) + "");//下一页
        }
        params.put("limit", mPageLimit + "");//请求数量
        // The third-party archive endpoint gets only keyword, page and limit; order_type and
        // order_model go only to the general order list.
        if (5 != mOrderType) {
            params.put("order_type", mOrderType + "");
        }
        if (5 != mOrderType) {
            params.put("order_model", mOrderModel + "");
        }

        GsonRequest<OrderListBean> request = new GsonRequest<OrderListBean>(getContext(), Request.Method.POST, 5 == mOrderType ? "/api/cars_source/tripartite/archived/list" : "/api/order/list", OrderListBean.class, new Response.Listener<OrderListBean>() {
            @Override
            public void onResponse(OrderListBean planListBean) {
                // A null body leaves the current list, page and total as they were, while the UI
                // updates below still run.
                if (null != planListBean) {
                    // A page-1 load replaces the list object itself; the adapter still sees it
                    // because it reads the mListData field each time.
                    if (!isNextPage)
                        mListData = planListBean.getData().getData();
                    else
                        mListData.addAll(planListBean.getData().getData());
                    // Page and total come from the server, so a short final page still makes the
                    // size-versus-total check stop further loads.
                    mPage = planListBean.getData().getPage();
                    mTotle = planListBean.getData().getTotal();
                }
                mAdapter.notifyDataSetChanged();
                // After a fresh load, jump back to the top of the list.
                if (!isNextPage) mListView.setSelection(0);
                // An empty or missing list hides the search header and shows the no-data view
                // instead.
                if (null == mListData || mListData.isEmpty()) {
                    mHeaderView.setVisibility(View.GONE);
                    mNoDataLL.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mNoDataLL.setVisibility(View.GONE);
                }
                if (mPullToRefreshLayout.isRefreshing()) mPullToRefreshLayout.setRefreshing(false);
                // Cleared last, after the UI updates, so a new load can start.
                isConnectingFlag = false;
            }
        }, new GsonErrorListener(getContext()) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // On failure the loaded data is kept; only the spinner and the in-flight flag are
                // reset.
                if (mPullToRefreshLayout.isRefreshing()) mPullToRefreshLayout.setRefreshing(false);
                isConnectingFlag = false;
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(getContext(), request, sVolleyTag);
    }

    /**
     * 订单列表刷新广播
     */
    private class PlanListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app_broadcast_archive_list_refresh")) {
                // The handler is null between onDestroyView and the next onActivityCreated, so
                // broadcasts then are ignored.
                if (null != mHandler) {
                    Message message = new Message();
                    message.what = HANDLER_MESSAGE_GET_DATA;
                    message.obj = false;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /*订单列表*/
    private class PlanListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null != mListData) return mListData.size();
            return 0;
        }

        @Override
        public OrderListBean.OrderListDataBean getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as id; ListView reports -1 for the header and footer, which the
            // click listener depends on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                // Views are recycled, so each holder looks up its children once and keeps them in
                // the tag.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_plan_list_item_111_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.createTimeTV = (TextView) convertView.findViewById(R.id.create_time_tv);
                viewHolder.upstreamNameTV = (TextView) convertView.findViewById(R.id.upstream_name_tv);
                viewHolder.priceTV = (TextView) convertView.findViewById(R.id.price_tv);
                viewHolder.carsLL = (LinearLayout) convertView.findViewById(R.id.cars_ll);
                viewHolder.nodeTV = (TextView) convertView.findViewById(R.id.node_tv);
                viewHolder.strandedTimeTV = (TextView) convertView.findViewById(R.id.stranded_time_tv);
                viewHolder.nodeInfoLL = (LinearLayout) convertView.findViewById(R.id.node_info_ll);
                viewHolder.imprintIV = (ImageView) convertView.findViewById(R.id.imprint_iv);
                viewHolder.isreadIV = (ImageView) convertView.findViewById(R.id.isread_iv);
                viewHolder.steamIV = (ImageView) convertView.findViewById(R.id.steam_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            /*初始化*/
            viewHolder.titleTV.setText("");
            viewHolder.createTimeTV.setText("");
            viewHolder.upstreamNameTV.setText("");
            viewHolder.priceTV.setText("");
            viewHolder.nodeTV.setText("");
            viewHolder.strandedTimeTV.setText("");
            viewHolder.imprintIV.setImageDrawable(null);
            viewHolder.imprintIV.setVisibility(View.GONE);
            viewHolder.isreadIV.setVisibility(View.GONE);
            /*订单数据*/
            OrderListBean.OrderListDataBean listData = getItem(position);
            /*标题*/
            viewHolder.titleTV.setText((StringUtils.isNotBlank(listData.getTraderName()) ? listData.getTraderName() + " - " : "") + (StringUtils.isNotBlank(listData.getBusinessTypeName()) ? listData.getBusinessTypeName() : "") + "(" + (StringUtils.isNotBlank(listData.getTotalCar()) ? listData.getTotalCar() : "") + "台)");
            /*创建时间*/
            viewHolder.createTimeTV.setText(StringUtils.isNotBlank(listData.getCreatedAtFormat()) ? "创建：" + listData.getCreatedAtFormat() : "");
            /*总报价*/
            viewHolder.priceTV.setText(StringUtils.isNotBlank(listData.getSellTotalFormat()) ? listData.getSellTotalFormat() + "元" : "");
            /*节点*/
            viewHolder.nodeTV.setText(StringUtils.isNotBlank(listData.getNodeTypeName()) ? "节点：" + listData.getNodeTypeName() : "");
            /*滞留时间*/
            viewHolder.strandedTimeTV.setText(StringUtils.isNotBlank(listData.getIntervalTime()) ? listData.getIntervalTime() : "");
            // The archive list shows the first downstream company, guarding each step of the chain
            // from null; other lists show the upstream company.
            if (5 == mOrderType) {
                viewHolder.steamIV.setImageResource(R.drawable.ic_lowerstream);
                /*下游公司名称*/
                if (listData.getLower() != null && !listData.getLower().isEmpty() && listData.getLower().get(0) != null && listData.getLower().get(0).getLowerCompany() != null)
                    viewHolder.upstreamNameTV.setText(StringUtils.isNotBlank(listData.getLower().get(0).getLowerCompany().getCompanyName()) ? listData.getLower().get(0).getLowerCompany().getCompanyName() : "");
            } else {
                viewHolder.steamIV.setImageResource(R.drawable.ic_upstream);
                /*上游公司名称*/
                viewHolder.upstreamNameTV.setText(StringUtils.isNotBlank(listData.getUpperCompanyName()) ? listData.getUpperCompanyName() : "");
            }
            /*车型，每行两个*/
            viewHolder.carsLL.removeAllViews();
            if (null != listData.getCars()) {
                // Each inflated row shows two cars, so the index moves by two: 3 cars give rows
                // for cars 0 and 1, then car 2 with the second slot left as inflated.
                for (int i = 0; i < listData.getCars().size(); i++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_plan_list_item_cars_item_111_layout, null);
                    /*列表*/
                    if ((i) < listData.getCars().size())
                        ((TextView) view.findViewById(R.id.car0_tv)).setText((StringUtils.isNotBlank(listData.getCars().get(i).getPurchaseAmount()) ? listData.getCars().get(i).getPurchaseAmount() : "") + "台-" + (StringUtils.isNotBlank(listData.getCars().get(i).getSeriesName()) ? listData.getCars().get(i).getSeriesName() : "") + " " + (StringUtils.isNotBlank(listData.getCars().get(i).getGuidedPriceFormat()) ? listData.getCars().get(i).getGuidedPriceFormat() : ""));
                    // Fills the second slot only when a following car exists.
                    if ((i + 1) < listData.getCars().size())
                        ((TextView) view.findViewById(R.id.car1_tv)).setText((StringUtils.isNotBlank(listData.getCars().get(i + 1).getPurchaseAmount()) ? listData.getCars().get(i + 1).getPurchaseAmount() : "") + "台-" + (StringUtils.isNotBlank(listData.getCars().get(i + 1).getSeriesName()) ? listData.getCars().get(i + 1).getSeriesName() : "") + " " + (StringUtils.isNotBlank(listData.getCars().get(i + 1).getGuidedPriceFormat()) ? listData.getCars().get(i + 1).getGuidedPriceFormat() : ""));
                    viewHolder.carsLL.addView(view);

                    // Second increment, together with the loop's own, moves past both cars just
                    // shown.
                    i++;
                }
            }
            /*节点信息隐藏*/
            viewHolder.nodeInfoLL.setVisibility(View.VISIBLE);
            // Node details are hidden for order types 2, 3, 4 and 5 and shown for any other type.
            if (2 == listData.getOrderType() || 4 == listData.getOrderType() || 5 == listData.getOrderType() || 3 == listData.getOrderType())
                viewHolder.nodeInfoLL.setVisibility(View.GONE);
            /*驳回*/
            if (3 == listData.getNodeStatus()) {
                viewHolder.imprintIV.setImageResource(R.drawable.img_rejected);
                viewHolder.imprintIV.setVisibility(View.VISIBLE);
            }
            /*取消或终止印章*/
            if (3 == listData.getOrderType()) {
                // The stamp depends on the current company type saved in shared preferences: type
                // 2 gets the cancelled image, all others the terminated image.
                int companyType = SharedPreferencesManager.getInstance().getCurrentCompanyType(getContext().getApplicationContext());
                /*按公司类型区分印章*/
                if (2 == companyType) {
                    viewHolder.imprintIV.setImageResource(R.drawable.img_cancelled);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imprintIV.setImageResource(R.drawable.img_terminated);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                }
            }
            /*是否已浏览*/
            if (listData.isRedIcon())
                viewHolder.isreadIV.setVisibility(View.VISIBLE);
            else
                viewHolder.isreadIV.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds the child views of one row so getView avoids repeated findViewById calls on
         * recycled rows.
         */
        private class ViewHolder {
            private TextView titleTV;//标题
            private TextView createTimeTV;//创建时间
            private TextView upstreamNameTV;//上下游公司名称
            private TextView priceTV;//总报价
            private LinearLayout carsLL;//车型
            private TextView nodeTV;//节点 type
            private TextView strandedTimeTV;//滞留时间
            private LinearLayout nodeInfoLL;//节点信息隐藏
            private ImageView imprintIV;//印章
            private View isreadIV;//是否已浏览
            private ImageView steamIV;//上下游图标
        }

    }
}
