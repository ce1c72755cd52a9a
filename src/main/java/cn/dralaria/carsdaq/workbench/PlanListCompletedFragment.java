/*
 * Shows a paged list of completed orders fetched from the server with Volley, and opens a detail
 * screen when a row is tapped. Every load request goes through mHandler as a
 * HANDLER_MESSAGE_GET_DATA message. The message's Boolean obj chooses between reloading page 1 and
 * appending the page after mPage. Loads are triggered by initView, pull-to-refresh, scrolling to
 * the list end while fewer than mTotle rows are loaded and, for order type 5, a local broadcast.
 * onCreateView must read the order type first; onActivityCreated then builds the handler and
 * views, and onDestroyView unregisters the receiver, cancels tagged requests and drops the
 * handler.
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
 * 已完成列表
 */
public class PlanListCompletedFragment extends Fragment {

    /**
     * The only message code the handler acts on; every sender puts a Boolean in obj because
     * handleMessage unboxes it to pick page 1 or the next page.
     */
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;


    /**
     * Used both as the fragment argument key set in newInstance and as the extra passed to
     * SearchPlanActivity.
     */
    public static final String INTENT_KEY_ORDER_TYPE = "order_type";
    public static final String INTENT_KEY_NODE_TYPE = "node_type";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_ORDER_MODEL = "order_model";
    public static final String INTENT_KEY_FROM_ORDER_TYPE = "from_order_type";
    public static final String INTENT_KEY_FROM_TYPE = "from_type";


    /**
     * Set in onActivityCreated from the class name plus the current time, so all requests this
     * fragment queues share one tag that onDestroyView can cancel together.
     */
    private String sVolleyTag = "";
    private View mView;
    private MySwipeRefreshLayout mPullToRefreshLayout = null;
    private View mNoDataLL; //无数据
    private ListView mListView;
    private View mHeaderView;
    private View mFooterView;
    private View mSearchLL;

    /**
     * Backing list read directly by PlanListAdapter; a page-1 load replaces it with the response
     * list, while a next-page load appends to it.
     */
    private ArrayList<OrderListBean.OrderListDataBean> mListData = new ArrayList();
    private PlanListAdapter mAdapter = new PlanListAdapter();

    private String mTitle = "";
    private int mOrderType;
    private int mOrderModel = 1;
    private boolean isFromOrderType = false;
    /**
     * Sent as the "limit" parameter on every request.
     */
    private int mPageLimit = 20;
    /**
     * Page number reported by the last response; a next-page request asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Total row count reported by the server; the scroll listener loads more only while
     * mListData.size() is below it.
     */
    private int mTotle = 0;
    private int mFromType = 1;


    /**
     * Stores the order type in the fragment arguments, where onCreateView reads it back, so the
     * value is restored if the framework recreates the fragment.
     */
    public static PlanListCompletedFragment newInstance(int orderType) {
        PlanListCompletedFragment fragment = new PlanListCompletedFragment();
        Bundle args = new Bundle();
        args.putInt(INTENT_KEY_ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to 2 when no value was stored. For example, newInstance(5) gives mOrderType 5
        // and mFromType 2, while newInstance(3) gives mFromType 1.
        mOrderType = getArguments().getInt(INTENT_KEY_ORDER_TYPE,2);
        if(5 == mOrderType){//分时归档
            mFromType = 2;
        }else{
            mFromType = 1;
        }
        mView = inflater.inflate(R.layout.fragment_plan_list_completed_layout, container,
                false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        // onDestroyView sets mHandler to null, so a fragment whose view is rebuilt needs a new
        // handler before initView posts the first load through it.
        if(null==mHandler){
            mHandler = createHandler();
        }
        initView();

        //注册localbroadcast
        if(5 == mOrderType){//分时归档
            // Only order type 5 listens for the refresh broadcast; onDestroyView unregisters under
            // the same condition, so registration and unregistration stay paired.
            AppLocalBroadcastManager.getInstance()
                    .registerReceiver(mPlanListBroadcastReceiver,
                            "app_broadcast_archive_list_refresh");
        }

    }

    @Override
    public void onDestroyView() {
        //注销localbroadcast
        if(5 == mOrderType){//分时归档
            AppLocalBroadcastManager.getInstance()
                    .unregisterReceiver(mPlanListBroadcastReceiver);

        }

        // Cancelled Volley requests deliver no callback, so the in-flight flag is reset here;
        // otherwise the next view creation could never start a load.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        isConnectingFlag = false;

        if(null!=mHandler){
            // Passing null removes every pending message, and clearing the field makes the
            // broadcast receiver skip loads once the view is gone.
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

    private void initView(){
        //set refresh listener
        mPullToRefreshLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        // A pull gesture reloads from page 1; the spinner is already showing, so getDataFromServer
        // does not turn it on again.
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message message = new Message();
                message.what = HANDLER_MESSAGE_GET_DATA;
                message.obj = false;
                mHandler.sendMessage(message);

            }
        });
        mNoDataLL = mView.findViewById(R.id.no_data_ll);
        mListView = (ListView) mView.findViewById(R.id.list_view);

        // The search header stays hidden until a response brings data. The header and footer are
        // added as non-selectable rows, and the header shifts every data row down by one position.
        mHeaderView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_plan_list_search_layout, null);
        mHeaderView.setVisibility(View.GONE);
        mFooterView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_list_footer_layout, null);

        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);

        mSearchLL = mHeaderView.findViewById(R.id.search_ll);
        mSearchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转SearchPlanActivity
                Intent searchIntent = new Intent(getContext(),SearchPlanActivity.class);
                searchIntent.putExtra(INTENT_KEY_ORDER_TYPE,mOrderType);
                searchIntent.putExtra(INTENT_KEY_ORDER_MODEL,mOrderModel);
                // SearchPlanActivity receives from_type 2 for archived (type 5) lists and -1 for
                // every other order type.
                searchIntent.putExtra(INTENT_KEY_FROM_TYPE,5 == mOrderType?2:-1); //分时归档的
                PlanListCompletedFragment.this.startActivity(searchIntent);
            }
        });

        // mAdapter is already created by its field initializer; a new one is made only if the
        // field is null.
        if(null==mAdapter){
            mAdapter = new PlanListAdapter();
        }
        mListView.setAdapter(mAdapter);

        // lastItemCount is the index just past the last visible row, and totalItemCount counts the
        // header and footer too.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItemCount = 0;
            int totalItemCount = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, the next page is requested.
                // Example: 20 rows plus header and footer make 22; with first visible 12 and 10
                // visible, 22 == 22, and since 20 < mTotle of 45, page mPage + 1 is requested.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    //最后一行全部展示了，最后一条数据显示完全
                    if(null!=mListData && mListData.size() < mTotle){//列表数据少于总数，加载下一页
                        if(lastItemCount == totalItemCount){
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
                // Only recorded here, so the load decision happens once per scroll stop rather
                // than on every scroll frame.
                this.lastItemCount = firstVisibleItem+visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header-aware adapter wrapper reports id -1 for header and footer rows, while
                // data rows get their position as id from getItemId, so only data rows pass.
                if(-1 != id){
                    // Position 0 is the search header, so tapping position 1 opens mListData[0].
                    OrderListBean.OrderListDataBean item = mListData.get(position-1); //多了一个header
                    if(5 == item.getOrderType()){//分时归档
                        //打开WebViewActivity
                        Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                        // Archived orders open a web page; archiveTypeIsNon picks the
                        // nonstandardDetails path over filingDetails, and the order id goes in the
                        // query string.
                        if(item.archiveTypeIsNon()){
                            webIntent.putExtra("url",
                                    ApiAddressUtils.getInstance().getWebAddress(getContext())
                                            + "/nonstandardDetails?order_id="+item.getId()
                            );

                        }else{
                            webIntent.putExtra("url",
                                    ApiAddressUtils.getInstance().getWebAddress(getContext())
                                            + "/filingDetails?order_id="+item.getId()
                            );
                        }

                        webIntent.putExtra("title", "订单详情");
                        webIntent.putExtra("show_actionbar", true);
                        webIntent.putExtra("disable_long_click", true); //禁用长按复制等操作
                        webIntent.putExtra("show_watermark", false); //不显示水印
                        PlanListCompletedFragment.this.startActivity(webIntent);

                    }else{
                        //打开PlanDetailActivity
                        Intent detailIntent = new Intent(getContext(),PlanDetailActivity.class);
                        detailIntent.putExtra("order_id",item.getId());
                        detailIntent.putExtra("order_node_type",item.getNodeType());
                        detailIntent.putExtra("order_type",item.getOrderType());
                        PlanListCompletedFragment.this.startActivity(detailIntent);
                    }
                }
            }
        });

        //获取网络数据
        Message message = new Message();
        // The first page-1 load is posted rather than called directly, so it runs after initView
        // returns and goes through the same path as the other triggers.
        message.what = HANDLER_MESSAGE_GET_DATA;
        message.obj = false;
        mHandler.sendMessage(message);
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, so messages run on
     * that thread, where the views are also updated.
     */
    private Handler mHandler = createHandler();

    private Handler createHandler(){
        return new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_GET_DATA://获取数据
                        // Unboxes the Boolean set by the sender: false means reload page 1, true
                        // means fetch the next page.
                        boolean isNextPage = (boolean) msg.obj;
                        getDataFromServer(isNextPage);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean isConnectingFlag = false; //请求服务器数据的状态，防止重复请求
    //获取网络数据
    private void getDataFromServer(final boolean isNextPage){

        // Only one request runs at a time; later refresh, scroll or broadcast triggers are dropped
        // while this flag is set. It is cleared in the success and error callbacks below and when
        // onDestroyView cancels requests, so every path that ends a request must reset it.
        if(isConnectingFlag)
            return;
        else
            isConnectingFlag = true;


        // The spinner is shown for reloads only; next-page loads rely on the list footer instead.
        if(!isNextPage && !mPullToRefreshLayout.isRefreshing()){
            mPullToRefreshLayout.setRefreshing(true);
        }

        Map<String,String> params = new HashMap<>();
        params.put("keyword","");

        // Example: with mPage 2, a next-page request sends page "3" and limit "20", while a reload
        // always sends page "1".
        if(!isNextPage){
            params.put("page","1");
        }else{
            params.put("page",""+(mPage+1));
        }
        params.put("limit",""+mPageLimit);

        // order_type is sent only when positive; type 5 also switches the endpoint to the history
        // list.
        if(mOrderType > 0){
            params.put("order_type",""+mOrderType);
        }
        GsonRequest<OrderListBean> requst = new GsonRequest<OrderListBean>(getContext(), Request.Method.POST,
                5==mOrderType?"/api/order/order_history/list":"/api/order/list",
                        OrderListBean.class, new Response.Listener<OrderListBean>() {
                            @Override
                            public void onResponse(OrderListBean response) {

                                if(response!=null){
                                    if(!isNextPage){//非下一页
                                        // Replacing the field reference is enough, because the
                                        // adapter reads mListData each time it is asked for the
                                        // count and the rows.
                                        mListData = response.getData().getData();
                                    }else{//下一页
                                        mListData.addAll(response.getData().getData());
                                    }
                                }

                                // The page number comes from the response rather than a local
                                // counter, so mPage always matches the last page the server
                                // returned.
                                mPage = response.getData().getPage();
                                mTotle = response.getData().getTotal();
                                mAdapter.notifyDataSetChanged();

                                if(!isNextPage){//非下一页
                                    // After a reload the list jumps back to the top, so the view
                                    // does not stay at an old scroll offset past the new data.
                                    mListView.setSelection(0);
                                }
                                    // The search header appears only when there are rows;
                                    // otherwise the empty-state view replaces it.
                                    if( null!=mListData && !mListData.isEmpty()){
                                        mHeaderView.setVisibility(View.VISIBLE);
                                        mNoDataLL.setVisibility(View.GONE);
                                    }else{
                                        mHeaderView.setVisibility(View.GONE);
                                        mNoDataLL.setVisibility(View.VISIBLE);
                                    }

                                if(mPullToRefreshLayout.isRefreshing()) {
                                    mPullToRefreshLayout.setRefreshing(false);
                                }
                                // Cleared last, after the views are updated, so a later trigger
                                // can start the next load.
                                isConnectingFlag = false;
                            }
                        }, new GsonErrorListener(getContext()) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        // On failure the current list is left as it was; only the spinner and the
                        // in-flight flag are reset.
                        if(mPullToRefreshLayout.isRefreshing()){
                            mPullToRefreshLayout.setRefreshing(false);
                        }
                        isConnectingFlag = false;
                    }
                }, params, null);

        VolleyRequestQueueManager.getInstance().addRequest(getContext(), requst, sVolleyTag);
    }

    private class PlanListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 while no list is set, so the ListView can be bound before the first
            // response.
            return null!=mListData?mListData.size():0;
        }

        @Override
        public OrderListBean.OrderListDataBean getItem(int position) {
            // Position here is already relative to mListData, because the ListView's header
            // wrapper strips the header offset before calling the adapter.
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so every data row's id is at least 0 and passes the
            // -1 check in onItemClick.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A new row is inflated only when no recycled view is offered; its child lookups are
            // cached in a ViewHolder stored as the view tag.
            if (null == convertView) {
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
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep the previous item's text, stamp and red dot, so everything is
            // cleared before this item is bound.
            viewHolder.titleTV.setText("");
            viewHolder.createTimeTV.setText("");
            viewHolder.upstreamNameTV.setText("");
            viewHolder.priceTV.setText("");

            viewHolder.nodeTV.setText("");
            viewHolder.strandedTimeTV.setText("");

            viewHolder.imprintIV.setImageDrawable(null);
            viewHolder.imprintIV.setVisibility(View.GONE);
            viewHolder.isreadIV.setVisibility(View.GONE);


            final OrderListBean.OrderListDataBean item = getItem(position);
            // Builds the title from the trader, the business type and the car count. Example:
            // trader "A", business type "B" and total "3" give "A - B(3台)", and a blank trader
            // drops the "A - " part.
            viewHolder.titleTV.setText(
                    (StringUtils.isNotBlank(item.getTraderName())?item.getTraderName()+" - ":"")
                            + (StringUtils.isNotBlank(item.getBusinessTypeName())?item.getBusinessTypeName():"")
                            + "(" + (StringUtils.isNotBlank(item.getTotalCar())?item.getTotalCar():"") + "台)"
            );
            viewHolder.createTimeTV.setText(StringUtils.isNotBlank(item.getCreatedAtFormat())?"创建："+item.getCreatedAtFormat():"");
            viewHolder.upstreamNameTV.setText(StringUtils.isNotBlank(item.getUpperCompanyName())?item.getUpperCompanyName():"");
            viewHolder.priceTV.setText(StringUtils.isNotBlank(item.getSellTotalFormat())?item.getSellTotalFormat()+"元":"");

            viewHolder.nodeTV.setText(StringUtils.isNotBlank(item.getNodeTypeName())?"节点："+item.getNodeTypeName():"" );
            viewHolder.strandedTimeTV.setText(StringUtils.isNotBlank(item.getIntervalTime())?item.getIntervalTime(): "");

            // Cleared because a recycled row still holds the previous item's car rows. Each
            // inflated row shows two cars, so the loop steps by 2; for 5 cars, rows start at i =
            // 0, 2 and 4, and the last row fills only car0_tv.
            viewHolder.carsLL.removeAllViews();
            if(null!=item.getCars()){
                for(int i=0;i<item.getCars().size();i+=2) {

                    //加载新items
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_plan_list_item_cars_item_111_layout,null);

                    if(i < item.getCars().size()){
                        ((TextView) itemView.findViewById(R.id.car0_tv)).setText(
                                (StringUtils.isNotBlank(item.getCars().get(i).getPurchaseAmount())?item.getCars().get(i).getPurchaseAmount():"")+"台-"
                                        +(StringUtils.isNotBlank(item.getCars().get(i).getSeriesName())?item.getCars().get(i).getSeriesName():"") + " "
                                        + (StringUtils.isNotBlank(item.getCars().get(i).getGuidedPriceFormat())?item.getCars().get(i).getGuidedPriceFormat():"")
                        );
                    }
                    if(i+1 < item.getCars().size()){
                        ((TextView) itemView.findViewById(R.id.car1_tv)).setText(
                                (StringUtils.isNotBlank(item.getCars().get(i+1).getPurchaseAmount())?item.getCars().get(i+1).getPurchaseAmount():"")+"台-"
                                        +(StringUtils.isNotBlank(item.getCars().get(i+1).getSeriesName())?item.getCars().get(i+1).getSeriesName():"") + " "
                                        + (StringUtils.isNotBlank(item.getCars().get(i+1).getGuidedPriceFormat())?item.getCars().get(i+1).getGuidedPriceFormat():"")
                        );
                    }

                    viewHolder.carsLL.addView(itemView);


                }
            }

            // Reset to visible on each bind because of recycling; node info is then hidden for
            // order types 2, 3, 4 and 5.
            viewHolder.nodeInfoLL.setVisibility(View.VISIBLE);
            if(4 == item.getOrderType()
                    || 2 == item.getOrderType()
                    || 5 ==  item.getOrderType()
                    || 3 == item.getOrderType() ){
                viewHolder.nodeInfoLL.setVisibility(View.GONE);
            }

            // The rejected stamp comes from node status 3; for order type 3 the check below runs
            // later and replaces it with the cancelled or terminated stamp.
            if(3 == item.getNodeStatus()){//驳回图标
                viewHolder.imprintIV.setImageResource(R.drawable.img_rejected);
                viewHolder.imprintIV.setVisibility(View.VISIBLE);
            }

            if(3 == item.getOrderType()){
                // The company type is read from shared preferences for each row; type 2 gets the
                // cancelled stamp and every other value gets terminated.
                int companyType = SharedPreferencesManager.getInstance().getCurrentCompanyType(PlanListCompletedFragment.this.getContext().getApplicationContext());
                if (2 == companyType) {//供应商已取消
                    viewHolder.imprintIV.setImageResource(R.drawable.img_cancelled);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                }else{//贸易商终止
                    viewHolder.imprintIV.setImageResource(R.drawable.img_terminated);
                    viewHolder.imprintIV.setVisibility(View.VISIBLE);
                }
            }

            if(item.isRedIcon()){
                viewHolder.isreadIV.setVisibility(View.VISIBLE);
            }else{
                viewHolder.isreadIV.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the child views found once at inflate time, so rebinding a recycled row skips the
         * findViewById lookups.
         */
        private class ViewHolder {
            private  TextView titleTV,createTimeTV,upstreamNameTV,priceTV;
            private LinearLayout carsLL,nodeInfoLL;
            private TextView nodeTV,strandedTimeTV;
            private ImageView imprintIV;
            private View isreadIV;
        }
    }

    /**
     * A single instance, so onDestroyView can unregister the same object that onActivityCreated
     * registered.
     */
    private PlanListBroadcastReceiver mPlanListBroadcastReceiver = new PlanListBroadcastReceiver();
    private class PlanListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("app_broadcast_archive_list_refresh")){
                // mHandler is null after onDestroyView, so a late broadcast starts no load;
                // otherwise it reloads page 1.
                if(null!=mHandler){
                    //获取网络数据
                    Message message = new Message();
                    message.what = HANDLER_MESSAGE_GET_DATA;
                    message.obj = false;
                    mHandler.sendMessage(message);
                }
            }

        }
    }
}
