/*
 * Lists car series, each with a clue on/off switch. Loading follows one path: a handler message
 * calls getDataFromServer, which POSTs "/api/thread/series", stores isUpdate and mListData, and
 * then calls initViewFromData to set the tip and refresh the adapter. When isUpdate is true,
 * tapping a row's switch area calls clickSwitchFun. For a series whose status is 1, it first asks
 * for confirmation in a bottom dialog. Otherwise it goes straight to clickSwitchToServiceFun,
 * which POSTs "/api/thread/series_open" with the opposite status, flips the local status and shows
 * a toast. Loading and toggling share isConnectingFlag, so only one of these requests runs at a
 * time.
 */
package cn.dralaria.carsdaq.workbench;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.ThreadSeriesBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 线索设置
 */
public class ClueSetupActivity extends BaseActivity {

    private static final int HANDLER_MESSAGE_GET_DATA = 1000;
    /**
     * Built in onCreate to be unique per instance, so that onDestroy can cancel all of this
     * screen's requests.
     */
    private String sVolleyTag = "";
    private MySwipeRefreshLayout mPullToRefreshLayout = null;
    private ClueListAdapter mAdapter = null;
    private Toast mToast = null;
    private TextView mTipsTV;
    private ListView mListView;
    /**
     * Comes from the server. When false, every switch is disabled and unchecked, series names turn
     * grey, and the tip says the shop is not activated.
     */
    private boolean isUpdate = false;
    /**
     * The adapter compares each row's brandId with its neighbours', so rows are grouped by brand
     * only when the server returns them next to each other.
     */
    private ArrayList<ThreadSeriesBean.ThreadSeriesListBean> mListData = null;
    /**
     * Shared by the list load and the toggle request: while either is running, the other is
     * dropped.
     */
    private boolean isConnectingFlag = false;
    /**
     * Kept as a field so onDestroy can close a confirmation dialog that is still open.
     */
    private Dialog mCloseDialog;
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
        setContentView(R.layout.activity_clue_setup_layout);
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cancels a toast that may still be showing after the screen goes away.
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }
        if (null != mCloseDialog) {
            if (mCloseDialog.isShowing()) {
                mCloseDialog.dismiss();
            }
            mCloseDialog = null;
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setActionbar("投放设置");
        mPullToRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                      @Override
                                                      public void onRefresh() {
                                                          mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
                                                      }
                                                  }
        );
        mTipsTV = findViewById(R.id.tips_tv);
        mTipsTV.setVisibility(View.GONE);
        // 车系列表
        mListView = (ListView) findViewById(R.id.list_view);
        // The adapter reads mListData directly and getCount returns 0 while it is null, so it can
        // be attached before any data arrives.
        if (mAdapter == null) {
            mAdapter = new ClueListAdapter();
        }
        mListView.setAdapter(mAdapter);
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
    }

    private void initViewFromData() {
        // The tip's text depends on isUpdate, but the tip appears only when the list has at least
        // one series.
        if (isUpdate) {
            mTipsTV.setText("车系线索开关修改后会有最多24小时延迟，请谨慎操作。");
        } else {
            mTipsTV.setText("店铺未激活，不可修改，请先充值续费。");
        }
        if (null != mListData && !mListData.isEmpty()) {
            mTipsTV.setVisibility(View.VISIBLE);
        } else {
            mTipsTV.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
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
        Class<ThreadSeriesBean> clazz = ThreadSeriesBean.class;
        Map<String, String> params = new HashMap<>();
        GsonRequest<ThreadSeriesBean> gsonRequest = new GsonRequest<>(this,
                com.android.volley.Request.Method.POST, "/api/thread/series", clazz, new Response.Listener<ThreadSeriesBean>() {
            @Override
            public void onResponse(ThreadSeriesBean response) {
                // If the response or its data is null, the old values are kept, but the flags are
                // still cleared and the view redrawn.
                if (response != null && response.getData() != null) {
                    isUpdate = response.getData().isUpdate();
                    mListData = response.getData().getSeriesList();
                }
                isConnectingFlag = false;
                mPullToRefreshLayout.setRefreshing(false);
                initViewFromData();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                mPullToRefreshLayout.setRefreshing(false);
                isConnectingFlag = false;
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }


    /**
     * A status of 1 means the series is on. Turning one off needs confirmation first, while
     * turning one on is sent directly.
     */
    private void clickSwitchFun(int index) {
        if (1 == mListData.get(index).getStatus()) {
            showCloseBottomDialog(index);
        } else {
            clickSwitchToServiceFun(index);
        }
    }

    private void clickSwitchToServiceFun(int index) {
        // A tap made while a load or another toggle is running is silently dropped.
        if (isConnectingFlag) {
            return;
        }
        if (mListData == null || mListData.get(index) == null) {
            return;
        }
        final ThreadSeriesBean.ThreadSeriesListBean bean = mListData.get(index);
        isConnectingFlag = true;
        //添加加载动画
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        params.put("open_id", bean.getId());
        // Sends the opposite of the current state: status 1 sends "0", and any other status sends
        // "1".
        params.put("open_status", (1 == bean.getStatus()) ? "0" : "1");
        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<>(this, Request.Method.POST, "/api/thread/series_open", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // The local status is flipped with the same rule used for open_status, so
                        // the switch updates without a reload. The toast then reports the new
                        // state.
                        mListData.get(index).setStatus((1 == bean.getStatus()) ? 0 : 1);
                        mAdapter.notifyDataSetChanged();
                        ShowToastFun((1 == mListData.get(index).getStatus()));
                        isConnectingFlag = false;
                        dismissLoadingView();
                    }
                }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // On error the status is left unchanged, so the switch keeps its old position.
                isConnectingFlag = false;
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    private void setActionbar(String title) {
        //返回
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClueSetupActivity.this.finish();
            }
        });
        //标题
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }

    private class ClueListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (null != mListData) ? mListData.size() : 0;
        }

        @Override
        public ThreadSeriesBean.ThreadSeriesListBean getItem(int i) {
            return (null != mListData) ? mListData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row's holder from its tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ClueSetupActivity.this).inflate(R.layout.view_clue_set_list_item_layout, null);
                holder.brandNameTV = (TextView) convertView.findViewById(R.id.brand_name_tv);
                holder.seriesNameTV = (TextView) convertView.findViewById(R.id.series_name_tv);
                holder.switchRL = (View) convertView.findViewById(R.id.switch_rl);
                holder.switchView = (Switch) convertView.findViewById(R.id.switch_view);
                holder.dividerView = (View) convertView.findViewById(R.id.divider_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ThreadSeriesBean.ThreadSeriesListBean bean = getItem(position);
            holder.brandNameTV.setText(bean.getBrandName());
            holder.seriesNameTV.setText(bean.getSeriesName());
            // A switch is checked only when editing is allowed and the status is 1, so a shop that
            // cannot update sees every switch off.
            holder.switchView.setChecked(isUpdate && (1 == bean.getStatus()));
            // The brand name shows only on the first row of each run with the same brandId. For
            // brand ids A, A, B, names appear on rows 0 and 2.
            if (position > 0 && StringUtils.equals(bean.getBrandId(), mListData.get(position - 1).getBrandId())) {
                holder.brandNameTV.setVisibility(View.GONE);
            } else {
                holder.brandNameTV.setVisibility(View.VISIBLE);
            }
            // The divider appears only when the next row has the same brand. The last-row check
            // stops the lookup from reading past the end of the list. For A, A, B, only row 0 gets
            // a divider.
            if ((getCount() - 1) != position && StringUtils.equals(bean.getBrandId(), mListData.get(position + 1).getBrandId())) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
            // Cleared first because rows are recycled, so that a row does not keep a listener
            // bound to an earlier position.
            holder.switchRL.setOnClickListener(null);
            if (isUpdate) {
                holder.switchRL.setEnabled(true);
                holder.switchRL.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Uses this row's captured position, which is also
                                                           // the index into mListData.
                                                           clickSwitchFun(position);
                                                       }
                                                   }
                );
                holder.seriesNameTV.setTextColor(getColor(R.color.black));
            } else {
                holder.switchRL.setEnabled(false);
                holder.seriesNameTV.setTextColor(getColor(R.color.gray5));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView brandNameTV;
            private TextView seriesNameTV;
            private View switchRL;
            private Switch switchView;
            private View dividerView;
        }
    }

    /**
     * 成功开启（关闭）提示
     */
    private void ShowToastFun(boolean isOpen) {
        // Cancels any earlier toast, so quick toggles replace each other instead of queueing up.
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }
        // A custom view toast built on the application context, centred on screen.
        mToast = new Toast(ClueSetupActivity.this.getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(ClueSetupActivity.this).inflate(R.layout.view_toast_clue_setup_layout, null);
        mToast.setView(view);
        ((ImageView) mToast.getView().findViewById(R.id.icon_iv)).setImageResource((isOpen) ? R.drawable.ic_open_circle_white : R.drawable.ic_close_circle_white);
        ((TextView) mToast.getView().findViewById(R.id.msg_tv)).setText((isOpen) ? "已开启" : "已关闭");
        mToast.show();
    }

    /**
     * 显示关闭确认弹窗
     */
    private void showCloseBottomDialog(int index) {
        // A new dialog is created on each call and replaces the one held in mCloseDialog.
        mCloseDialog = new Dialog(this, R.style.bottomDialog);
        mCloseDialog.setCancelable(true);
        mCloseDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clue_close_layout, null);
        final int position = index;
        view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toggle before closing the dialog. If a request is already running, the
                // toggle is dropped but the dialog still closes.
                clickSwitchToServiceFun(position);
                mCloseDialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling just closes the dialog, and the series stays on.
                mCloseDialog.dismiss();
                mCloseDialog = null;
            }
        });
        mCloseDialog.setContentView(view);
        Window window = mCloseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full screen width and anchors it to the bottom of the
        // window.
        lp.width = ScreenExtUtils.getScreenWidthPx(this);
        window.setAttributes(lp);
        mCloseDialog.show();
    }

}
