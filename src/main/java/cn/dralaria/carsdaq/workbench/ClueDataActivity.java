/*
 * Shows clue statistics. On creation, and on each pull-to-refresh, a message goes to mHandler,
 * which calls getDataFromServer. That method POSTs to "/api/thread/statistics" through Volley,
 * stores the response data in mData and fills the text views through initViewFromData.
 * isConnectingFlag keeps requests from overlapping, and both the success and error listeners clear
 * it. Three rows open a WebViewActivity on the clue list with quick_search set to 1, 2 or 3.
 * onDestroy cancels every request added under sVolleyTag and drops any pending handler messages.
 */
package cn.dralaria.carsdaq.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.ThreadStatisticsBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 线索查看
 */
public class ClueDataActivity extends BaseActivity {

    private static final int HANDLER_MESSAGE_GET_DATA = 1000;
    /**
     * Built in onCreate from the class name plus the current time, so each instance has its own
     * tag. Every request is added under it so onDestroy can cancel them together.
     */
    private String sVolleyTag = "";
    private MySwipeRefreshLayout mPullToRefreshLayout = null;
    /**
     * True while a statistics request is in flight. While it is set, getDataFromServer returns at
     * once, so repeated refresh gestures do not queue duplicate requests.
     */
    private boolean isConnectingFlag = false;
    /**
     * Stays null until the first successful response, and initViewFromData draws nothing while it
     * is null.
     */
    private ThreadStatisticsBean.ThreadStatisticeDataBean mData = null;
    /**
     * Loads are routed through this handler's message queue, so getDataFromServer runs on the
     * handler's looper instead of inside the caller.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_GET_DATA:
                    getDataFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_data_layout);
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering responses to listeners that would touch
        // this destroyed screen's views.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if (mHandler != null) {
            // A null token removes every pending message and callback, including a queued load.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setActionbar("数据统计");
        mPullToRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                      @Override
                                                      public void onRefresh() {
                                                          // If a load is already running, getDataFromServer
                                                          // ignores this call, and the spinner stays on until
                                                          // that load ends.
                                                          mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
                                                      }
                                                  }
        );
        findViewById(R.id.clue_day_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goClueListFun(1);
            }
        });
        findViewById(R.id.clue_yesterday_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goClueListFun(2);
            }
        });
        findViewById(R.id.clue_week_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goClueListFun(3);
            }
        });
        // Starts the first load as soon as the views and listeners are in place.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
    }

    /**
     * Blank money strings fall back to "0". Counts are concatenated with "" to become text, so a
     * count of 5 shows as "5".
     */
    private void initViewFromData() {
        if (null != mData) {
            //账户余额
            ((TextView) findViewById(R.id.clue_account_tv)).setText(StringUtils.isNotBlank(mData.getCashes()) ? mData.getCashes() : "0");
            ((TextView) findViewById(R.id.clue_day_count_tv)).setText(mData.getTodayNum() + "");
            ((TextView) findViewById(R.id.clue_yesterday_count_tv)).setText(mData.getYesterdayNum() + "");
            ((TextView) findViewById(R.id.clue_yesterday_deplete_tv)).setText(StringUtils.isNotBlank(mData.getYesterdayCost()) ? mData.getYesterdayCost() : "0");
            ((TextView) findViewById(R.id.clue_week_count_tv)).setText(mData.getWeekNum() + "");
            ((TextView) findViewById(R.id.clue_week_deplete_tv)).setText(StringUtils.isNotBlank(mData.getWeekCost()) ? mData.getWeekCost() : "0");
            ((TextView) findViewById(R.id.clue_summary_recharge_tv)).setText(StringUtils.isNotBlank(mData.getAllRecharge()) ? mData.getAllRecharge() : "0");
            ((TextView) findViewById(R.id.clue_summary_deplete_tv)).setText(StringUtils.isNotBlank(mData.getAllConsume()) ? mData.getAllConsume() : "0");
            ((TextView) findViewById(R.id.clue_summary_count_tv)).setText(mData.getAllNum() + "");
        }
    }

    /**
     * @param type 快速查询 1.当天 2.昨天 3.七天
     */
    private void goClueListFun(int type) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // For example, type 2 gives the web address followed by "/clue?quick_search=2".
        String url = ApiAddressUtils.getInstance().getWebAddress(this) + "/clue?quick_search=" + type;
        intent.putExtra("url", url);
        intent.putExtra("title", "线索列表");
        intent.putExtra("show_actionbar", true);
        startActivity(intent);
    }

    private void getDataFromServer() {
        if (isConnectingFlag) {
            return;
        }
        isConnectingFlag = true;
        //添加下拉动画
        if (!mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        Class<ThreadStatisticsBean> clazz = ThreadStatisticsBean.class;
        // The statistics request sends no parameters.
        Map<String, String> params = new HashMap<>();
        GsonRequest<ThreadStatisticsBean> gsonRequest = new GsonRequest<>(this,
                com.android.volley.Request.Method.POST, "/api/thread/statistics", clazz, new Response.Listener<ThreadStatisticsBean>() {
            @Override
            public void onResponse(ThreadStatisticsBean response) {
                // On success the result replaces the stored data, the flag and spinner are
                // cleared, and the views are redrawn.
                mData = response.getData();
                isConnectingFlag = false;
                mPullToRefreshLayout.setRefreshing(false);
                initViewFromData();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // On error the previous values stay on screen, and clearing the flag lets the next
                // refresh retry.
                mPullToRefreshLayout.setRefreshing(false);
                isConnectingFlag = false;
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * The back view finishes the activity, and a blank title shows as empty text.
     */
    private void setActionbar(String title) {
        //返回
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClueDataActivity.this.finish();
            }
        });
        //标题
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }
}
