/*
 * Shows a paged, pull-to-refresh list of vehicle supply entries, filtered by a status passed in
 * the launching intent. Every load becomes a Handler message whose Boolean obj says whether to
 * fetch the next page: first entry, a pull, a local broadcast, or scrolling to the end.
 * getDataFromServer posts page, limit, status and type to the cars-source endpoint, then replaces
 * or appends mListData, which the adapter renders row by row. isConnectingFlag keeps at most one
 * request in flight. Tapping a row opens a web detail page chosen by the item's import flag and
 * type, and onDestroy unregisters the receiver, cancels tagged requests and clears the Handler.
 */
package cn.dralaria.carsdaq.tradingfloor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CarsSourceListBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.NumberUtils;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SupplyListActivity extends BaseActivity {
    /**
     * Both extras are read once in onCreate: the title goes to the action bar, and the status
     * (default 0) is sent as the "status" request parameter, where status 3 also selects the
     * sold-out empty view.
     */
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_STATUS = "status";

    /**
     * Every message with this code must carry a Boolean in obj, because handleMessage casts and
     * unboxes it: true fetches the next page, false reloads page 1.
     */
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;
    /**
     * Set in onCreate to the class name plus the current time, so onDestroy cancels only this
     * instance's requests.
     */
    private String sVolleyTag = ""; // 请求tag
    private MySwipeRefreshLayout mPullToRefreshLayout = null; // 刷新
    private ListView mListView;
    private SupplyListAdapter mAdapter;
    /**
     * The adapter reads this field directly. A page-1 response replaces the whole reference, while
     * a next-page response appends to it.
     */
    private ArrayList<CarsSourceListBean.CarsSourceDataBean> mListData = new ArrayList<>();
    private String mTitle = ""; // 标题
    private int mStatus = 0;
    /**
     * Sent as "limit". mPage holds the page number the server last reported and mTotle its total
     * count; paging stops once mListData.size() reaches mTotle, so a total of 75 arrives as pages
     * of 30, 30 and 15.
     */
    private int mPageLimit = 30; // 每页加载的数量
    private int mPage = 1; // 页数 默认第1页
    private int mTotle = 0; // 总长度
    /**
     * Set when a request starts and cleared only in its success or error callback. Loads arriving
     * meanwhile are dropped, not queued, so a pull during a next-page load does nothing.
     */
    private boolean isConnectingFlag = false; // 正在连接服务端
    private View mNoDataLL; // 无数据界面 父级
    private ImageView mNoDataIV; // 无数据 图片
    private TextView mNoDataTV; // 无数据 文本
    private View mHeaderView; // ListView的HeaderView
    private View mFooterView; // ListView的FooterView

    // Handler 处理异步消息
    private Handler mHandler = new Handler() {
        // The Handler is built with no Looper argument while the activity is constructed on the
        // main thread, so every load runs on the UI thread and may touch views directly.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_GET_DATA: // 获取数据
                    getDataFromServer((Boolean) msg.obj);
                    break;
            }
        }
    };

    // 广播接收者 --供应列表刷新
    private SupplyListBroadcastReceiver mSupplyListBroadcastReceiver = new SupplyListBroadcastReceiver();

    private class SupplyListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the supply-list refresh action is handled, and it reloads page 1 just as a pull
            // does.
            if (intent.getAction().equals("app_broadcast_supply_list_refresh")) {
                // 供应列表的界面刷新
                if (mHandler != null) {
                    // mHandler is nulled in onDestroy, so a broadcast arriving after that is
                    // ignored.
                    Message msgData = new Message();
                    msgData.what = HANDLER_MESSAGE_GET_DATA;
                    msgData.obj = false; // 刷新，不是上拉获取新数据
                    mHandler.sendMessage(msgData);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong(); // 请求tag
        setContentView(R.layout.activity_supply_list_layout);
        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        mStatus = getIntent().getIntExtra(INTENT_KEY_STATUS, 0);
        setActionbar(mTitle);
        // initView queues the first page-1 load, and the receiver registered next is removed again
        // in onDestroy.
        initView();
        // 供应列表的广播
        AppLocalBroadcastManager.getInstance().registerReceiver(mSupplyListBroadcastReceiver, "app_broadcast_supply_list_refresh");
    }

    @Override
    protected void onDestroy() {
        // 供应列表的广播
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mSupplyListBroadcastReceiver);
        // 取消所有请求
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        // 清除 所有handler回调
        if (mHandler != null) {
            // Drops queued load messages so none runs after the activity is gone; nulling the
            // field makes the receiver's check skip later broadcasts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    // 初始化界面
    private void initView() {
        // 下拉刷新
        mPullToRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull posts a page-1 load; the spinner is already showing, so getDataFromServer
                // does not start it again.
                Message msgData = new Message();
                msgData.what = HANDLER_MESSAGE_GET_DATA;
                msgData.obj = false; // 刷新，不是上拉获取新数据
                mHandler.sendMessage(msgData);
            }
        });

        mNoDataLL = findViewById(R.id.no_data_ll);
        mNoDataIV = findViewById(R.id.no_data_iv);
        mNoDataTV = findViewById(R.id.no_data_tv);

        //listview
        mListView = findViewById(R.id.list_view);
        // HeaderView
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_list_header_layout, null);
        // Both views are added as non-selectable before setAdapter, so the ListView wraps the
        // adapter: position 0 is the header, and data item i sits at position i + 1.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer_layout, null);

        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);

        // Created only once. It reads mListData on every call, so a reassigned list shows up after
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new SupplyListAdapter();
        }
        mListView.setAdapter(mAdapter);

        // 监听滑动到最后一行, 更新数据
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Updated on every scroll callback; both counts include the header and footer rows.
            int lastItemCount = 0;
            int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page only when scrolling has stopped, fewer items are loaded
                // than the server total, and the last row is visible. Example: 30 items plus
                // header and footer make 32 rows; first visible 22 with 10 visible gives 32, so
                // the next page is requested if mTotle exceeds 30.
                if (scrollState == SCROLL_STATE_IDLE
                        && mListData != null && mListData.size() < mTotle && lastItemCount == totalItemCount) {
                    // 滑动到最后一行
                    Message msgData = new Message();
                    msgData.what = HANDLER_MESSAGE_GET_DATA;
                    msgData.obj = true; // 上拉，是获取下一页数据
                    mHandler.sendMessage(msgData);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemCount = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }

        });

        // 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapping adapter reports id -1 for header and footer rows. For data rows the
                // id is the data index, because getItemId returns the position it gets, so
                // position 1 gives index 0.
                if (-1 != id) {
                    goCarSourceDetailFun(position - 1); // 因为有个headerView，因此这里要-1
                }
            }
        });

        // 第一次进入,获取第一页数据
        Message msgData = new Message();
        // The activity's first page-1 load, sent through the Handler like every other load.
        msgData.what = HANDLER_MESSAGE_GET_DATA;
        msgData.obj = false; // 第一次，不是上拉获取新数据
        mHandler.sendMessage(msgData);
    }

    private void getDataFromServer(final boolean isNextPage) {

        // Returns at once while a request is in flight; see isConnectingFlag.
        if (isConnectingFlag) {
            return;
        }
        isConnectingFlag = true;
        // Next-page loads show no spinner; page-1 loads start it unless a pull already did.
        if (!isNextPage && !mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        //设置类型
        params.put("status", mStatus + "");
        //设置页数
        if (!isNextPage) {
            // A page-1 load always restarts at page 1. A next-page load asks for one past the page
            // the server last reported, so mPage 2 requests page 3.
            params.put("page", "1");
        } else {
            params.put("page", (mPage + 1) + "");
        }
        //设置长度
        params.put("limit", mPageLimit + "");
        // A fixed parameter sent with every load, next to the status taken from the intent.
        params.put("type", "2");

        // Posts the parameters to the relative path and parses the reply into CarsSourceListBean.
        // The success and error listeners below are the only places that clear isConnectingFlag.
        GsonRequest<CarsSourceListBean> mGsonRequest = new GsonRequest<CarsSourceListBean>(this, Request.Method.POST, "/api/cars_source/index", CarsSourceListBean.class, new Response.Listener<CarsSourceListBean>() {

            @Override
            public void onResponse(CarsSourceListBean response) {
                // 数据
                if (null != response) {
                    if (!isNextPage) {
                        // Replacing the reference discards every earlier page, so after a refresh
                        // the list starts over with the first page's items.
                        mListData = response.getData().getData();
                    } else {
                        mListData.addAll(response.getData().getData());
                    }
                }

                // These server values drive paging: the next request asks for mPage + 1, and the
                // scroll listener stops once the list size reaches mTotle.
                mPage = response.getData().getPage();
                mTotle = response.getData().getTotal();

                // 更新数据
                mAdapter.notifyDataSetChanged();

                // 第一页则返回顶端
                if (!isNextPage) {
                    // Only a page-1 load returns to the top; an appended page leaves the scroll
                    // position alone.
                    mListView.setSelection(0);
                }

                // 设置空界面
                if (null == mListData || mListData.isEmpty()) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    // Status 3 gets the sold-out image and text; every other status shares the
                    // generic no-records view.
                    if (3 == mStatus) {
                        mNoDataIV.setImageResource(R.drawable.img_no_supply);
                        mNoDataTV.setText("已售罄，敬请关注");
                    } else {
                        mNoDataIV.setImageResource(R.drawable.img_no_plan);
                        mNoDataTV.setText("暂无记录");
                    }
                } else {
                    mNoDataLL.setVisibility(View.GONE);
                }

                // 设置刷新
                if (mPullToRefreshLayout.isRefreshing()) {
                    // Stops the spinner started for page-1 loads, then clears the flag so the next
                    // load can run.
                    mPullToRefreshLayout.setRefreshing(false);
                }
                isConnectingFlag = false;
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                // 设置刷新
                if (mPullToRefreshLayout.isRefreshing()) {
                    mPullToRefreshLayout.setRefreshing(false);
                }
                // The error path also clears the flag and leaves mPage unchanged, so a failed
                // next-page load asks for the same page on the next scroll.
                isConnectingFlag = false;
            }
        }, params, null);
        // Tagged so onDestroy can cancel it along with every other request of this instance.
        VolleyRequestQueueManager.getInstance().addRequest(this, mGsonRequest, sVolleyTag);
    }

    // 跳转车源详情
    private void goCarSourceDetailFun(int position) {
        // position is a data index already shifted past the header. Imported cars use
        // /importDetails; other cars use /sourceDetail when type is 1 and /particulars otherwise.
        // The query always carries the item's id and model id.
        if (null != mListData && !mListData.isEmpty()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            String query = "type=source&csid=" + mListData.get(position).getId() + "&model_id=" + mListData.get(position).getModelId();
            String url;
            if (!mListData.get(position).isImportCar()) {
                url = ApiAddressUtils.getInstance().getWebAddress(this) + "/sourceDetail?";
                if (1 != mListData.get(position).getType()) {
                    url = ApiAddressUtils.getInstance().getWebAddress(this) + "/particulars?";
                }
            } else {
                url = ApiAddressUtils.getInstance().getWebAddress(this) + "/importDetails?";
            }
            // The web screen opens with its action bar and watermark hidden.
            intent.putExtra("url", url + query);
            intent.putExtra("show_actionbar", false);
            intent.putExtra("show_watermark", false);
            startActivity(intent);
        }
        mListData.get(position);
    }

    private class SupplyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView then shows only the header and footer.
            if (null != mListData) {
                return mListData.size();
            }
            return 0;
        }

        @Override
        public CarsSourceListBean.CarsSourceDataBean getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position as id lets the click handler tell data rows from the header
            // and footer.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then recycled; the ViewHolder stored as the view's tag
            // keeps the child lookups, so recycled rows skip findViewById.
            if (null == convertView) {
                convertView = LayoutInflater.from(SupplyListActivity.this).inflate(R.layout.view_supply_list_item_layout, null);
                holder = new ViewHolder();
                holder.carNameTV = convertView.findViewById(R.id.car_name_tv); // 车名称
                holder.carPriceTV = convertView.findViewById(R.id.car_price_tv); // 车报价
                holder.yuanTV = convertView.findViewById(R.id.yuan_tv); // 车"元"
                holder.carPriceRangeTV = convertView.findViewById(R.id.car_price_range_tv); // 车降幅
                holder.carGuidePriceTV = convertView.findViewById(R.id.car_guide_price_tv); // 车指导价
                holder.selloutIV = convertView.findViewById(R.id.sellout_iv); // 售罄
                holder.soldInfoTV = convertView.findViewById(R.id.sold_info_tv); // 现车、期货等详情
                holder.recentTransactionTV = convertView.findViewById(R.id.recent_transaction_tv); // 近期交易
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 重置
            holder.carNameTV.setText("");
            holder.carPriceTV.setText("");
            holder.carPriceTV.setVisibility(View.VISIBLE);
            holder.yuanTV.setVisibility(View.VISIBLE);
            holder.carPriceRangeTV.setText("");
            holder.carPriceRangeTV.setVisibility(View.VISIBLE);
            holder.carGuidePriceTV.setText("");
            holder.selloutIV.setVisibility(View.GONE);
            holder.soldInfoTV.setText("");
            holder.recentTransactionTV.setVisibility(View.GONE);
            holder.recentTransactionTV.setText("");

            // 重置后赋值
            // 车源数据
            CarsSourceListBean.CarsSourceDataBean item = getItem(position);

            // 车名称
            String carName = "";
            // Series and model are joined with one space; if both are blank, the name is a single
            // space.
            if (StringUtils.isNotBlank(item.getSeriesName())) {
                carName += item.getSeriesName();
            }
            carName += " ";
            if (StringUtils.isNotBlank(item.getModelName())) {
                carName += item.getModelName();
            }
            holder.carNameTV.setText(carName);

            // 车价格颜色
            if (item.isSellout()) {
                holder.carPriceTV.setTextColor(getColor(R.color.gray26));
                holder.yuanTV.setTextColor(getColor(R.color.gray26));
            } else {
                holder.carPriceTV.setTextColor(getColor(R.color.red26));
                holder.yuanTV.setTextColor(getColor(R.color.black4));
            }

            // 车价格
            if (1 == item.getPriceType()) {
                // Price type 1 shows the formatted sell price at 20dp with the unit. Any other
                // type shows the negotiable-price text at 24dp and hides the unit and the price
                // change.
                holder.carPriceTV.setText(StringUtils.isNotBlank(item.getSellPriceFormat()) ? item.getSellPriceFormat() : "");
                holder.carPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                holder.yuanTV.setVisibility(View.VISIBLE);

                if (!item.isImportCar()) {
                    // 进口车不显示降幅
                    String priceRange = "";
                    // 车降幅
                    if (item.getReducedPrice() < 0) {
                        priceRange += "↑";
                    } else {
                        priceRange += "↓";
                    }
                    priceRange += StringUtils.isNotBlank(item.getReducedPriceFormat()) ? item.getReducedPriceFormat() + "元" : "";
                    // 车降幅比率
                    priceRange += StringUtils.isNotBlank(item.getReducedRate()) ? " " + item.getReducedRate() + "%" : "";
                    holder.carPriceRangeTV.setText(priceRange);
                    holder.carPriceRangeTV.setVisibility(View.VISIBLE);
                } else {
                    holder.carPriceRangeTV.setVisibility(View.GONE);
                }
            } else {
                holder.carPriceTV.setText("议价");
                holder.carPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                holder.yuanTV.setVisibility(View.GONE);
                holder.carPriceRangeTV.setVisibility(View.GONE);
            }

            // 车降幅颜色
            if (item.isSellout()) {
                // Set even when the range text is hidden: gray when sold out, red for a rise,
                // green for a drop or no change.
                holder.carPriceRangeTV.setTextColor(getColor(R.color.gray26));
            } else if (item.getReducedPrice() < 0) {
                holder.carPriceRangeTV.setTextColor(getColor(R.color.red26));
            } else {
                holder.carPriceRangeTV.setTextColor(getColor(R.color.green10));
            }

            // 车指导价
            if (!item.isImportCar()) {
                // When the item has match entries, the line shows the guided price plus the
                // matched total. Otherwise it shows only the guided price, adding 元 only when that
                // price is present.
                holder.carGuidePriceTV.setText((null != item.getMatch() && !item.getMatch().isEmpty()) ?
                        // 显示：指导价+选配价：aaa+bbb元
                        "指导价+选配价：" + (StringUtils.isNotBlank(item.getGuidedPriceFormat()) ? item.getGuidedPriceFormat() : "")
                                + "+" + (StringUtils.isNotBlank(item.getMatchPriceAllFormat()) ? item.getMatchPriceAllFormat() : "")
                                + "元"
                        :
                        // 显示：指导价：xxx元
                        "指导价：" + (StringUtils.isNotBlank(item.getGuidedPriceFormat()) ? item.getGuidedPriceFormat() + "元" : ""));
                holder.carGuidePriceTV.setVisibility(View.VISIBLE);
            } else {
                holder.carGuidePriceTV.setVisibility(View.GONE);
            }

            // 售罄
            if (item.isSellout()) {
                holder.selloutIV.setVisibility(View.VISIBLE);
            } else {
                holder.selloutIV.setVisibility(View.GONE);
            }

            // 车库存类型等详情
            List<String> soldInfoList = new ArrayList<>();
            // 现车，期货颜色
            int colorSpanStart = 0;

            // 现车，期货
            if (StringUtils.isNotBlank(item.getTypeName())) {
                // Type 1 items whose isWithoutTrader is false color their type name blue; all
                // others use yellow.
                soldInfoList.add(item.getTypeName());
                if (1 == item.getType() && !item.isWithoutTrader()) {
                    // 蓝色
                    colorSpanStart = getColor(R.color.blue33);
                } else {
                    // 黄色
                    colorSpanStart = getColor(R.color.yellow5);
                }
            }

            // 配置
            if (StringUtils.isNotBlank(item.getSpecificationName())) {
                soldInfoList.add(item.getSpecificationName());
            }

            // 车身颜色 内饰颜色
            List<String> colorList = new ArrayList<>();
            // A missing color becomes "-" so the pair keeps its slash: a white body with no
            // interior color reads "white/-".
            if (StringUtils.isNotBlank(item.getBodyColor())) {
                colorList.add(item.getBodyColor());
            } else {
                colorList.add("-");
            }
            if (StringUtils.isNotBlank(item.getInteriorColor())) {
                colorList.add(item.getInteriorColor());
            } else {
                colorList.add("-");
            }
            // colorList holds two entries at this point, so the inner check decides: the pair is
            // left out only when both colors are blank.
            if (!colorList.isEmpty()) {
                // 没有车身颜色 和 内饰颜色 则 不显示
                if (StringUtils.isNotBlank(item.getBodyColor()) || StringUtils.isNotBlank(item.getInteriorColor())) {
                    // 车身颜色和内饰颜色的分割线 "/"
                    soldInfoList.add(StringUtils.join(colorList.toArray(), "/"));
                }
            }

            // 车库存数量
            soldInfoList.add("库存 " + item.getStoreNum() + " 辆");

            // 商家城市 商家区县
            if (StringUtils.isNotBlank(item.getSellLocationSellArea())) {
                soldInfoList.add(item.getSellLocationSellArea());
            }

            // 有集合 拼接
            String soldInfo = "";
            // The stock entry is always added, so the list is never empty here. Example: a type
            // name, a body color only and stock 3 give "<type> | white/- | 库存 3 辆".
            if (!soldInfoList.isEmpty()) {
                // " | "分割线
                soldInfo = StringUtils.join(soldInfoList.toArray(), " | ");
            }
            // 如果是现车或期货则给相应字号染色
            if (StringUtils.isNotBlank(item.getTypeName())) {
                // Whenever the type name is non-blank it is the first joined entry, so the span
                // from 0 to its length colors exactly that name.
                SpannableStringBuilder sp = new SpannableStringBuilder(soldInfo);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(colorSpanStart);
                sp.setSpan(redSpan, 0, item.getTypeName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.soldInfoTV.setText(sp.length() > 0 ? sp : "");
            } else {
                holder.soldInfoTV.setText(StringUtils.isNotBlank(soldInfo) ? soldInfo : "");
            }

            // 近期交易
            if (NumberUtils.floatCompare(item.getRecentTransactionPrice(), 0f) > 0) {
                // The recent-transaction line appears only when that price compares above zero.
                holder.recentTransactionTV.setVisibility(View.VISIBLE);

                // The arrow compares the recent price with the guided price: up only when the
                // difference is above zero, down when it is equal or below.
                if (!item.isImportCar()) {
                    // 非进口车
                    if (item.isSellout()) {
                        // 售罄灰色
                        holder.recentTransactionTV.setText("平台近期成交价："
                                + item.getRecentTransactionPriceFormat()
                                + "元（"
                                + (NumberUtils.floatCompare(item.getRecentTransactionPrice() - item.getGuidedPrice(), 0f) > 0 ? "↑" : "↓")
                                + item.getRecentTransactionPriceFloatFormat()
                                + "元 "
                                + item.getRecentTransactionPriceFloatRate()
                                + "%）");
                    } else {
                        // 非售罄 近期成交价：30.00元 灰色 30.00元 红色
                        holder.recentTransactionTV.setText("平台近期成交价：");
                        // For items still on sale, only the price digits are red: the label is set
                        // as plain text, and the spanned price with its suffix is appended after
                        // it.
                        SpannableStringBuilder sp = new SpannableStringBuilder(item.getRecentTransactionPriceFormat());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getColor(R.color.red26));
                        sp.setSpan(
                                redSpan,
                                0,
                                item.getRecentTransactionPriceFormat().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.append("元（"
                                + (NumberUtils.floatCompare(item.getRecentTransactionPrice() - item.getGuidedPrice(), 0f) > 0 ? "↑" : "↓")
                                + item.getRecentTransactionPriceFloatFormat()
                                + "元 "
                                + item.getRecentTransactionPriceFloatRate()
                                + "%）");
                        holder.recentTransactionTV.append(sp);
                    }
                } else {
                    // 进口车
                    if (item.isSellout()) {
                        // 售罄 灰色
                        holder.recentTransactionTV.setText("平台近期成交价："
                                + item.getRecentTransactionPriceFormat()
                                + "元");
                    } else {
                        // 非售罄 近期成交价：30.00元 灰色 30.00元 红色
                        holder.recentTransactionTV.setText("平台近期成交价：");
                        // Imported cars show only the recent price with 元, without the comparison
                        // to the guided price.
                        SpannableStringBuilder sp = new SpannableStringBuilder(item.getRecentTransactionPriceFormat());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getColor(R.color.red26));
                        sp.setSpan(
                                redSpan,
                                0,
                                item.getRecentTransactionPriceFormat().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.append("元");
                        holder.recentTransactionTV.append(sp);
                    }
                }
            } else {
                holder.recentTransactionTV.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds one row's child views; getView stores it as the row's tag and reads it back for
         * recycled rows.
         */
        private class ViewHolder {
            private TextView carNameTV; // 车名称
            private TextView carPriceTV; // 车报价
            private TextView yuanTV; // 车"元"
            private TextView carPriceRangeTV; // 车降幅
            private TextView carGuidePriceTV; // 车指导价
            private View selloutIV; // 售罄
            private TextView soldInfoTV; // 现车、期货等详情
            private TextView recentTransactionTV; // 近期交易
        }
    }

    // 设置ActionBar
    private void setActionbar(String title) {
        // 返回
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view closes this activity; a blank title leaves the title view empty.
                finish();
            }
        });
        // 标题
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }
}
