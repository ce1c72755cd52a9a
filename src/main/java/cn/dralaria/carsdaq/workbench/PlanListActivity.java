/*
 * Shows a paged, pull-to-refresh list of orders fetched by POST from "/api/order/list", filtered
 * by node type, order type and order model taken from the launching intent. Every load goes
 * through one path: the swipe gesture, reaching the list end, the local broadcast and initView
 * itself send a HANDLER_MESSAGE_GET_DATA message whose Boolean says whether to fetch the next
 * page. The handler passes that flag to getDataFromServer. The response either replaces or extends
 * mListData, updates mPage and mTotle, and refreshes PlanListAdapter, which reads mListData
 * directly. onDestroy unregisters the receiver, cancels this screen's tagged requests and drops
 * pending messages.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.BaseActivity;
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

public class PlanListActivity extends BaseActivity {

    public static final String INTENT_KEY_ORDER_MODEL = "order_model";
    public static final String INTENT_KEY_FROM_ORDER_TYPE = "from_order_type";

    private String sVolleyTag = "";
    private MySwipeRefreshLayout mPullToRefreshLayout = null;
    /**
     * Rows shown by the adapter; a first-page response replaces this list outright, while a
     * next-page response appends to it.
     */
    private ArrayList<OrderListBean.OrderListDataBean> mListData = new ArrayList<OrderListBean.OrderListDataBean>();
    private PlanListAdapter mAdapter = new PlanListAdapter();
    private String mTitle = "";
    private int mNodeType;
    private int mOrderType;
    private int mOrderModel;
    private boolean isFromOrderType = false;

    private View mFooterView;
    /**
     * Page size sent as "limit"; mPage holds the last page number the server reported, and mTotle
     * holds its total row count. With a total of 45, pages 1 and 2 give 40 rows; 40 < 45 lets
     * scrolling fetch page 3, after which 45 rows stop further loads.
     */
    private int mPageLimit = 20;
    private int mPage = 1;
    private int mTotle = 0;
    private ListView mListView;
    public final static String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_NODE_TYPE = "node_type";
    public static final String INTENT_KEY_ORDER_TYPE = "order_type";
    /**
     * Set before a request is queued and cleared in both the success and error listeners; while
     * set, further load requests are dropped, not queued.
     */
    private boolean isConnectingFlag = false;
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;

    public static final String INTENT_KEY_FROM_TYPE = "from_type"; // Integer
    private int mFromType = 1;

    private View mHeaderView;
    private View mSearchLL;
    private View mNoDataLL;
    private View mCreatePlanView;

    /**
     * Funnels all load requests onto the main thread; msg.obj must be a Boolean, true meaning
     * "append the next page" and false meaning "reload page 1".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MESSAGE_GET_DATA) { // 请求数据
                boolean isNextPage = (Boolean)msg.obj;
                getDataFromServer(isNextPage);
            }
        }
    };

    private PlanListBroadcastReceiver mPlanListBroadcastReceiver = new PlanListBroadcastReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class name plus the current time makes a tag unique to this instance, so onDestroy
        // cancels only requests this screen queued.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_plan_list_layout);

        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        // The defaults make the filters optional: node type -1 and order type 0 keep those
        // parameters out of the request, and order model 1 is never sent.
        mNodeType = getIntent().getIntExtra(INTENT_KEY_NODE_TYPE, -1);
        mOrderType = getIntent().getIntExtra(INTENT_KEY_ORDER_TYPE, 0);
        isFromOrderType = getIntent().getBooleanExtra(INTENT_KEY_FROM_ORDER_TYPE, false);
        mOrderModel = getIntent().getIntExtra(INTENT_KEY_ORDER_MODEL, 1);
        mFromType = getIntent().getIntExtra(INTENT_KEY_FROM_TYPE, 1);
        setActionbar(mTitle);

        initView();

        // After this registration, any local broadcast with this action reloads page 1 through
        // PlanListBroadcastReceiver.
        AppLocalBroadcastManager.getInstance().registerReceiver(mPlanListBroadcastReceiver, "app_broadcast_plan_list_refresh");
    }


    @Override
    protected void onDestroy() {
        // Unregistering, cancelling requests and clearing the handler before super.onDestroy stops
        // late broadcasts and responses from posting reloads into a finished screen.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mPlanListBroadcastReceiver);

        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    private void initView() {
        mPullToRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.what = HANDLER_MESSAGE_GET_DATA;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });

        mNoDataLL = findViewById(R.id.no_data_ll);

        mListView = (ListView) findViewById(R.id.list_view);
        // The search header starts hidden and is shown only once a response brings at least one
        // row. Being a header, it occupies list position 0, so data rows sit at position index +
        // 1.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_plan_list_search_layout, null);
        mHeaderView.setVisibility(View.GONE);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer_layout, null);
        // Header and footer are added as non-selectable, which keeps taps on them from being
        // treated as order rows.
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);

        mSearchLL = mHeaderView.findViewById(R.id.search_ll);
        mSearchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with the same filters, but passes -1 as the from type
                // rather than this screen's value.
                Intent intent = new Intent(PlanListActivity.this, SearchPlanActivity.class);
                intent.putExtra(PlanListActivity.INTENT_KEY_ORDER_TYPE, mOrderType);
                intent.putExtra(PlanListActivity.INTENT_KEY_FROM_ORDER_TYPE, isFromOrderType);
                intent.putExtra(PlanListActivity.INTENT_KEY_ORDER_MODEL, mOrderModel);
                intent.putExtra(PlanListActivity.INTENT_KEY_NODE_TYPE, mNodeType);
                intent.putExtra(PlanListActivity.INTENT_KEY_FROM_TYPE, -1);
                startActivity(intent);
            }
        });

        if (mAdapter == null) {
            mAdapter = new PlanListAdapter();
        }
        // The adapter is set after the header and footer are added, so the ListView wraps it with
        // both.
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Filled by onScroll. lastItemCount is one past the last visible row, and
            // totalItemCount counts every row including header and footer.
            int lastItemCount = 0;
            int totalItemCount = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Asks for the next page only when the scroll has settled at the very bottom
                    // and fewer rows are loaded than the server's total. For example, with 20 of
                    // 45 rows loaded there are 22 rows counting header and footer, so the load
                    // fires once the last visible index reaches 22.
                    if (mListData != null && mListData.size() < mTotle && lastItemCount == totalItemCount) {
                        Message msg = new Message();
                        msg.what = HANDLER_MESSAGE_GET_DATA;
                        msg.obj = true;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemCount = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clicked header and footer view,  the value of the id parameter is -1.
                if (-1 != id) {
                    // 点击item项
                    OrderListBean.OrderListDataBean item = mListData.get(position - 1); // header

                    // Order type 5 opens a web detail page built from the configured web address
                    // plus the order id; every other type opens the native detail screen with id,
                    // node type and order type.
                    if (5 == item.getOrderType()) {
                        Intent intent = new Intent(PlanListActivity.this, WebViewActivity.class);
                        String webAddress = ApiAddressUtils.getInstance().getWebAddress(PlanListActivity.this);
                        intent.putExtra("url", webAddress + "/filingDetails?order_id=" + item.getId());
                        intent.putExtra("title", "订单详情");
                        intent.putExtra("show_actionbar", true);
                        intent.putExtra("disable_long_click", true); // 禁止长按事件
                        intent.putExtra("show_watermark", false); // 水印
                        startActivity(intent);
                    } else {
                        Intent detailIntent = new Intent(PlanListActivity.this, PlanDetailActivity.class);
                        detailIntent.putExtra("order_id", item.getId());
                        detailIntent.putExtra("order_node_type", item.getNodeType());
                        detailIntent.putExtra("order_type", item.getOrderType());
                        startActivity(detailIntent);
                    }
                }
            }
        });

        // Initial load of page 1, sent through the handler like every other load.
        Message msg = new Message();
        msg.what = HANDLER_MESSAGE_GET_DATA;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    private void getDataFromServer(boolean isNextPage) {
        if (isConnectingFlag) {
            return;
        }
        isConnectingFlag = true;
        // The spinner is forced on only for page-1 loads. A next-page load appends silently, and a
        // swipe that already shows the spinner is left as is.
        if (!isNextPage && !mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true); // 刷新旋转条
        }

        Map<String, String> dicParams = new HashMap<String, String>();
        // 关键字
        dicParams.put("keyword", "");
        // 第几页 从1开始
        if (!isNextPage) {
            // Page numbers start at 1. A reload always asks for page 1, while a next-page load
            // asks for the server's last reported page plus one.
            dicParams.put("page", "" + 1);
        } else {
            dicParams.put("page", "" + (mPage + 1) );
        }
        // 每页几个
        dicParams.put("limit", "" + mPageLimit);
        // Filters are sent only when meaningful: a non-negative node type, a positive order type,
        // and order model only when it equals 2.
        if ( -1 < mNodeType) {
            dicParams.put("node_type", "" + mNodeType);
        }
        if ( mOrderType > 0) {
            dicParams.put("order_type", "" + mOrderType);
        }
        if (2 == mOrderModel) {
            dicParams.put("order_model", "" + mOrderModel);
        }
        GsonRequest gsonRequest = new GsonRequest<OrderListBean>(this, Request.Method.POST, "/api/order/list",
                OrderListBean.class, new Response.Listener<OrderListBean>() {
            @Override
            public void onResponse(OrderListBean response) {
                if(response != null) {
                    // A reload swaps in the server's list object, and later appends go into that
                    // same object.
                    if (!isNextPage) {
                        mListData = response.getData().getData();
                    } else {
                        mListData.addAll(response.getData().getData());
                    }
                }

                // Both values come from the server, so the next scroll-triggered request asks for
                // mPage + 1 and stops once mListData reaches mTotle rows.
                mPage = response.getData().getPage();
                mTotle = response.getData().getTotal();

                mAdapter.notifyDataSetChanged();
                if (! isNextPage) {
                    // After a reload the list jumps back to the top, so the header row comes into
                    // view again.
                    mListView.setSelection(0);
                }

                // An empty or null list hides the search header and shows the no-data view; any
                // rows reverse both.
                if (mListData == null || mListData.isEmpty()) {
                    mHeaderView.setVisibility(View.GONE);
                    mNoDataLL.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mNoDataLL.setVisibility(View.GONE);
                }

                if(mPullToRefreshLayout.isRefreshing()) {
                    mPullToRefreshLayout.setRefreshing(false); // 刷新旋转条消失
                }
                // 创建计划按钮是否展示
                if (null != mCreatePlanView) {
                    // The create-plan view becomes visible only when the server field equals
                    // "show", ignoring case; any other value, or a blank one, hides it.
                    if (StringUtils.isNotBlank(response.getData().getCreatePlanButton())
                            && StringUtils.equalsIgnoreCase("show", response.getData().getCreatePlanButton())) {
                        mCreatePlanView.setVisibility(View.VISIBLE);
                    } else {
                        mCreatePlanView.setVisibility(View.GONE);
                    }
                }
                // Cleared last, once the list and views are updated, so the next load request can
                // run.
                isConnectingFlag = false;
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // On failure the spinner is stopped and the guard cleared; mListData, mPage and
                // mTotle keep their previous values.
                if(mPullToRefreshLayout.isRefreshing()) {
                    mPullToRefreshLayout.setRefreshing(false); // 刷新旋转条消失
                }
                isConnectingFlag = false;
            }
        }, dicParams, null);

        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    private class PlanListAdapter extends BaseAdapter {
        /**
         * Caches a row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        private class ViewHolder {
            private TextView titleTV;
            private TextView createTimeTV;
            private TextView upstreamNameTV;
            private TextView priceTV;
            private LinearLayout carsLL;
            private TextView nodeTV;
            private TextView strandedTimeTV;
            private LinearLayout nodeInfoLL;
            private ImageView imprintIV;
            private View isreadIV;
        }

        @Override
        public int getCount() {
            if (mListData != null) {
                return mListData.size();
            } else {
                return 0;
            }
        }

        @Override
        public OrderListBean.OrderListDataBean getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is the data index; the ListView reports -1 for header and footer
            // instead, which onItemClick checks.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(PlanListActivity.this).inflate(R.layout.view_plan_list_item_111_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTV = (TextView)view.findViewById(R.id.title_tv);
                viewHolder.createTimeTV = (TextView)view.findViewById(R.id.create_time_tv);
                viewHolder.upstreamNameTV = (TextView)view.findViewById(R.id.upstream_name_tv);
                viewHolder.priceTV = (TextView)view.findViewById(R.id.price_tv);
                viewHolder.carsLL = (LinearLayout)view.findViewById(R.id.cars_ll);
                viewHolder.nodeTV = (TextView)view.findViewById(R.id.node_tv);
                viewHolder.strandedTimeTV = (TextView)view.findViewById(R.id.stranded_time_tv);
                viewHolder.nodeInfoLL = (LinearLayout)view.findViewById(R.id.node_info_ll);
                viewHolder.imprintIV = (ImageView)view.findViewById(R.id.imprint_iv);
                viewHolder.isreadIV = (ImageView)view.findViewById(R.id.isread_iv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Rows are recycled, so every field is cleared first; otherwise a row whose data lacks
            // a value would still show the previous row's text or stamp.
            viewHolder.titleTV.setText("");
            viewHolder.createTimeTV.setText("");
            viewHolder.upstreamNameTV.setText("");
            viewHolder.priceTV.setText("");
            viewHolder.nodeTV.setText("");
            viewHolder.strandedTimeTV.setText("");
            viewHolder.imprintIV.setImageDrawable(null);
            viewHolder.imprintIV.setVisibility(View.GONE);
            viewHolder.isreadIV.setVisibility(View.GONE);


            OrderListBean.OrderListDataBean datum = getItem(i);

            // Blank parts are skipped. Trader "A", business type "B" and 3 cars give "A - B(3台)";
            // without a trader it becomes "B(3台)".
            String title = (StringUtils.isNotBlank(datum.getTraderName()) ? (datum.getTraderName() + " - ") : "")
                    + (StringUtils.isNotBlank(datum.getBusinessTypeName()) ? datum.getBusinessTypeName() : "")
                    + "(" + (StringUtils.isNotBlank(datum.getTotalCar()) ? datum.getTotalCar() : "") + "台)";
            viewHolder.titleTV.setText(title);
            viewHolder.createTimeTV.setText(StringUtils.isNotBlank(datum.getCreatedAtFormat()) ? ("创建：" + datum.getCreatedAtFormat()) : "");
            viewHolder.upstreamNameTV.setText(StringUtils.isNotBlank(datum.getUpperCompanyName()) ? datum.getUpperCompanyName() : "");
            viewHolder.priceTV.setText(StringUtils.isNotBlank(datum.getSellTotalFormat()) ? (datum.getSellTotalFormat() + "元") : "");
            viewHolder.nodeTV.setText(StringUtils.isNotBlank(datum.getNodeTypeName()) ? ("节点：" + datum.getNodeTypeName()) : "");
            viewHolder.strandedTimeTV.setText(StringUtils.isNotBlank(datum.getIntervalTime()) ? datum.getIntervalTime() : "");

            // A recycled row still holds the car rows built for its previous item, so they are
            // removed before rebuilding.
            viewHolder.carsLL.removeAllViews();
            if (datum.getCars() != null) {
                // two cars per row
                for (int carI = 0; carI < datum.getCars().size(); carI += 2) {
                    View itemView = LayoutInflater.from(PlanListActivity.this).inflate(R.layout.view_plan_list_item_cars_item_111_layout, null);

                    if (carI < datum.getCars().size()) {
                        TextView tv0 = (TextView)itemView.findViewById(R.id.car0_tv);
                        String s = (StringUtils.isNotBlank(datum.getCars().get(carI).getPurchaseAmount()) ? datum.getCars().get(carI).getPurchaseAmount() : "") + "台-"
                                + (StringUtils.isNotBlank(datum.getCars().get(carI).getSeriesName()) ? datum.getCars().get(carI).getSeriesName() : "") + " "
                                + (StringUtils.isNotBlank(datum.getCars().get(carI).getGuidedPriceFormat()) ? datum.getCars().get(carI).getGuidedPriceFormat() : "");
                        tv0.setText(s);
                    }

                    if (carI + 1 < datum.getCars().size()) {
                        TextView tv1 = (TextView)itemView.findViewById(R.id.car1_tv);
                        String s = (StringUtils.isNotBlank(datum.getCars().get(carI + 1).getPurchaseAmount()) ? datum.getCars().get(carI + 1).getPurchaseAmount() : "") + "台-"
                                + (StringUtils.isNotBlank(datum.getCars().get(carI + 1).getSeriesName()) ? datum.getCars().get(carI + 1).getSeriesName() : "") + " "
                                + (StringUtils.isNotBlank(datum.getCars().get(carI + 1).getGuidedPriceFormat()) ? datum.getCars().get(carI + 1).getGuidedPriceFormat() : "");
                        tv1.setText(s);
                    }

                    viewHolder.carsLL.addView(itemView);
                }
            }
            // Made visible first because the view may be recycled from a hidden row, then hidden
            // again for order types 2, 3, 4 and 5.
            viewHolder.nodeInfoLL.setVisibility(View.VISIBLE);

            if (4 == datum.getOrderType() ||
                    2 == datum.getOrderType() ||
                    5 == datum.getOrderType() ||
                    3 == datum.getOrderType()) {
                viewHolder.nodeInfoLL.setVisibility(View.GONE);
            }

            // Node status 3 shows the rejected stamp. Order type 3 then replaces it: the cancelled
            // stamp when the stored company type is 2, otherwise the terminated stamp.
            if (3 == datum.getNodeStatus()) {
                viewHolder.imprintIV.setImageResource(R.drawable.img_rejected);
                viewHolder.imprintIV.setVisibility(View.VISIBLE);
            }
            if (3 == datum.getOrderType()) {
                if (2 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getApplicationContext())) {
                    viewHolder.imprintIV.setImageResource(R.drawable.img_cancelled);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imprintIV.setImageResource(R.drawable.img_terminated);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                }
            }

            // The red marker is set both ways, following the item's flag on every bind.
            if (datum.isRedIcon()) {
                viewHolder.isreadIV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isreadIV.setVisibility(View.GONE);
            }

            return view;
        }

    }


    /**
     * Wires the back view to finish the screen and shows the intent title, using an empty string
     * when the title is null or blank.
     */
    private void setActionbar(String title) {
        // HomeAsUpId
        View homeAsUpView = findViewById(R.id.homeAsUpView);
        homeAsUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanListActivity.this.finish();
            }
        });
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }

    /**
     * Reloads page 1 when the refresh action arrives. The null check skips posting once onDestroy
     * has cleared the handler.
     */
    private class PlanListBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app_broadcast_plan_list_refresh")) { // 刷新计划列表
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = HANDLER_MESSAGE_GET_DATA;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
