/*
 * Shows a pull-to-refresh list of attachments fetched by POST from the upload_appendix list
 * endpoint, and lets the user preview, download or share each one. onCreate copies intent extras
 * into string fields, builds the views, then posts a message to mHandler, whose handleMessage
 * calls getFileListFun; pull-to-refresh posts the same message. Each response replaces mListData,
 * which UploadedListAdapter reads directly for its count and rows. Row taps and row buttons pass a
 * position to previewFun, downloadFileFun or shareFileFun, each of which bounds-checks it against
 * mListData. Download and share pass a permission check, then show a confirm dialog kept in a
 * field so that its own buttons and onDestroy can dismiss it.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.OrderUploadListBean;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;
import cn.dralaria.carsdaq.widget.share.WXShareFileActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CarSourceAttachmentListActivity extends BaseActivity {
    /**接口请求相关**/
    private String sVolleyTag = ""; //接口请求是用于取消接口请求时使用
    /**数据**/
    public static final String INTENT_KEY_CS_ID = "cs_id";
    public static final String INTENT_KEY_HANDLE_RANK = "handle_rank";
    public static final String INTENT_KEY_COMPANY_ID = "company_id";
    public static final String INTENT_KEY_LABEL = "label";
    public static final String INTENT_KEY_UPLOAD_CODE = "upload_code";
    public static final String INTENT_KEY_HASH = "hash";

    /**
     * Unlike the six keys above, these three extras are optional: getFileListFun adds them to the
     * request body only when non-blank.
     */
    public static final String INTENT_KEY_SHOW_TYPE = "show_type";
    public static final String INTENT_KEY_SERIAL_NUMBER = "serial_number";
    public static final String INTENT_KEY_LOWER_CARS_ID = "lower_cars_id";

    /**
     * These empty defaults are overwritten in onCreate by getStringExtra, which yields null for an
     * absent extra, so any of these fields may be null; every use goes through isNotBlank, which
     * treats null and blank alike.
     */
    private String mCsId = "";
    private String mHandleRank = "";
    private String mCompanyId = "";
    private String mLabel = "";
    private String mHash = "";
    private String mUploadCode = "";

    private String mShowType = "";
    private String mSerialNumber = "";
    private String mLowerCarsId = "";

    /**
     * The adapter keeps no copy of the rows; it reads mListData on every call, so reassigning
     * mListData and calling notifyDataSetChanged is all a refresh needs.
     */
    private UploadedListAdapter mAdapter = new UploadedListAdapter();
    /**
     * Replaced wholesale by each successful response and may become null when the response has no
     * data; getCount then returns 0, so no row is built.
     */
    private ArrayList<OrderUploadDataBean> mListData = new ArrayList<>();

    /**控件**/
    private ListView mListView;
    private View mNoDataLL;
    private MySwipeRefreshLayout mPullToRefreshLayout = null;
    /**
     * Each dialog field holds the dialog currently built, or null; the dialog's buttons and
     * onDestroy dismiss it and reset the field.
     */
    private Dialog mDownloadFileDialog = null;
    private Dialog mShareFileDialog = null;
    /**权限**/
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        // Both callbacks are empty, so a grant does not resume the download or share that asked
        // for it; the user has to tap again.
        @Override
        public void onPermissionGranted(int requestCode) {
        }
        @Override
        public void onUserRefUsed() {
        }
    };
    /**Handler**/
    private final static int HANDLER_MESSAGE_GET_FILE_LIST = 1000;
    /******** Lifecycle ********/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class name plus the current time gives this instance its own tag, so onDestroy cancels
        // only the requests this activity added.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        // Must come before setActionbar and initViews, which look up views in this layout.
        setContentView(R.layout.activity_order_attachment_list_layout);
        //ActionBar
        setActionbar("查看附件");
        //获取intent参数
        mCsId = getIntent().getStringExtra(INTENT_KEY_CS_ID);
        mHandleRank = getIntent().getStringExtra(INTENT_KEY_HANDLE_RANK);
        mCompanyId = getIntent().getStringExtra(INTENT_KEY_COMPANY_ID);
        mLabel = getIntent().getStringExtra(INTENT_KEY_LABEL);
        mHash = getIntent().getStringExtra(INTENT_KEY_HASH);
        mUploadCode = getIntent().getStringExtra(INTENT_KEY_UPLOAD_CODE);

        mSerialNumber = getIntent().getStringExtra(INTENT_KEY_SERIAL_NUMBER);
        mShowType = getIntent().getStringExtra(INTENT_KEY_SHOW_TYPE);
        mLowerCarsId = getIntent().getStringExtra(INTENT_KEY_LOWER_CARS_ID);
        //界面控件初始化
        initViews();
        //获取数据
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);
    }
    @Override
    protected void onDestroy() {
        // Cancel pending requests before the views are torn down, since both response listeners
        // touch mPullToRefreshLayout and the list views.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        // A dialog still showing when its activity is destroyed would leak its window, so each is
        // dismissed before the field is cleared.
        if (mDownloadFileDialog != null) {
            if (mDownloadFileDialog.isShowing()) {
                mDownloadFileDialog.dismiss();
            }
            mDownloadFileDialog = null;
        }
        if (mShareFileDialog != null) {
            if (mShareFileDialog.isShowing()) {
                mShareFileDialog.dismiss();
            }
            mShareFileDialog = null;
        }
        if (mHandler != null) {
            // Drops a queued HANDLER_MESSAGE_GET_FILE_LIST, so no new request can start after the
            // cancel above.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
    /******** 权限相关 ********/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // Results go to PermissionUtils with mPermissionGrant, whose callbacks do nothing, so a
        // result here triggers no further action in this class.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
    /******** UI与数据绑定 ********/
    private void initViews() {
        mListView = findViewById(R.id.list_view);
        if (mAdapter == null) {
            mAdapter = new UploadedListAdapter();
        }
        mListView.setAdapter(mAdapter);
        // A tap anywhere on a row opens the preview; the row's own preview, download and share
        // views are wired separately in getView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //预览
                previewFun(i);
            }
        });
        mNoDataLL = findViewById(R.id.no_data_ll);
        //刷新控件
        mPullToRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        // Refresh posts the handler message instead of calling getFileListFun directly, so the
        // first load and every refresh take the same path.
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);
            }
        });
    }
    /******** private ********/
    private void getFileListFun() {
        // The first load, posted from onCreate, comes with no pull gesture, so the spinner is
        // turned on here; a pull has already turned it on.
        if (!mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        //参数构造
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Each of these six keys is always sent; a null or blank field goes out as an empty
        // string, e.g. an absent hash extra becomes hash="".
        paramsMap.put("cs_id", StringUtils.isNotBlank(mCsId) ? mCsId: "");
        paramsMap.put("handle_rank", StringUtils.isNotBlank(mHandleRank) ? mHandleRank: "");
        paramsMap.put("company_id", StringUtils.isNotBlank(mCompanyId) ? mCompanyId: "");
        paramsMap.put("label", StringUtils.isNotBlank(mLabel) ? mLabel: "");
        paramsMap.put("hash", StringUtils.isNotBlank(mHash) ? mHash: "");
        paramsMap.put("upload_code", StringUtils.isNotBlank(mUploadCode) ? mUploadCode: "");
        if (StringUtils.isNotBlank(mSerialNumber)) {    //入库编码
            paramsMap.put("serial_number", mSerialNumber);
        }
        if (StringUtils.isNotBlank(mShowType)) {        //展示来源
            paramsMap.put("show_type", mShowType);
        }
        if (StringUtils.isNotBlank(mLowerCarsId)) {     //车源ID
            paramsMap.put("lower_cars_id", mLowerCarsId);
        }
        //请求数据
        GsonRequest<OrderUploadListBean> request = new GsonRequest<OrderUploadListBean>(this, Request.Method.POST,
                "/api/cars_source/upload_appendix/list", OrderUploadListBean.class,
                new Response.Listener<OrderUploadListBean>() {
                    @Override
                    public void onResponse(OrderUploadListBean response) {
                        //更新列表数据
                        mListData = response.getData();
                        // Notify after reassigning the field, because the adapter reads it live;
                        // with null data getCount returns 0, the list empties and the placeholder
                        // below is shown.
                        mAdapter.notifyDataSetChanged();
                        //判断是否显示无数据图片
                        if (mListData == null || mListData.isEmpty()) {
                            mNoDataLL.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataLL.setVisibility(View.GONE);
                        }
                        //停止刷新动画
                        if (mPullToRefreshLayout.isRefreshing()) {
                            mPullToRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new GsonErrorListener(this) {
                    // On failure only the spinner stops; the previous rows and placeholder state
                    // stay as they were.
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        //停止刷新动画
                        if (mPullToRefreshLayout.isRefreshing()) {
                            mPullToRefreshLayout.setRefreshing(false);
                        }
                    }
                }, paramsMap, null);
        // Queued under sVolleyTag so onDestroy can cancel it; a refresh during an unfinished
        // request queues another, and whichever response arrives last sets the list.
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }
    private void previewFun(int position) {
        // Position must lie in 0..size-1; with 3 items, 2 passes while 3 or -1 returns without
        // doing anything.
        if (mListData != null && !mListData.isEmpty() && -1 < position && mListData.size() > position) {
            OrderUploadDataBean orderUploadDataBean = mListData.get(position);
            // An entry with a blank type does nothing when tapped; otherwise isImageFile picks the
            // image viewer or the file viewer, which get the same URL under different extra keys.
            if (StringUtils.isNotBlank(orderUploadDataBean.getfType())) {
                if (FileUtils.isImageFile(orderUploadDataBean.getfType())) {//非文件-->图片
                    Intent intent = new Intent(CarSourceAttachmentListActivity.this, PreviewImageActivity.class);
                    intent.putExtra("image_path", orderUploadDataBean.getUrl());
                    startActivity(intent);
                } else {
                    //文件
                    Intent intent = new Intent(CarSourceAttachmentListActivity.this, PreviewFileActivity.class);
                    intent.putExtra("file_path", orderUploadDataBean.getUrl());
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Passes null content so the dialog falls back to its default download prompt.
     */
    private void downloadFileFun(int position) {
        if (mListData != null && !mListData.isEmpty() && -1 < position && mListData.size() > position) {
            OrderUploadDataBean orderUploadDataBean = mListData.get(position);
            showDownloadFileDialog(null, orderUploadDataBean.getUrl(), orderUploadDataBean.getFileName());
        }
    }
    private void showDownloadFileDialog(String content, final String url, final String fileName) {
        // A blank URL returns before any permission prompt or dialog.
        if (StringUtils.isBlank(url)) {
            return;
        }
        //检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        //展示下载文件对话框
        mDownloadFileDialog = new Dialog(this, R.style.cornersDialog);
        mDownloadFileDialog.setCancelable(true);
        mDownloadFileDialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        // downloadFileFun always passes null, so the default confirmation text is used from there.
        if (StringUtils.isNotBlank(content)) {
            ((TextView) contentView.findViewById(R.id.content_tv)).setText(content);
        } else {
            ((TextView) contentView.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView) contentView.findViewById(R.id.confirm_tv)).setText("下载");
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    //确认-->开始下载
                // The first confirm tap clears the field, so any later tap on this stale view
                // starts no second download.
                if (mDownloadFileDialog != null) {
                    if (mDownloadFileDialog.isShowing()) {
                        mDownloadFileDialog.dismiss();
                    }
                    // A blank file name is passed as null rather than as blank text.
                    AppDownloadManager.getInstance().startDownload(url, false, StringUtils.isNotBlank(fileName) ? fileName: null, null);
                    mDownloadFileDialog = null;
                }
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDownloadFileDialog != null) {
                    if (mDownloadFileDialog.isShowing()) {
                        mDownloadFileDialog.dismiss();
                    }
                    mDownloadFileDialog = null;
                }
            }
        });
        mDownloadFileDialog.setContentView(contentView);
        // The window size is set after setContentView and before show, so the dialog opens at its
        // content's size rather than the width from its style.
        WindowManager.LayoutParams layoutParams = mDownloadFileDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDownloadFileDialog.getWindow().setAttributes(layoutParams);
        mDownloadFileDialog.show();
    }
    /**
     * Same bounds rule as previewFun: a position outside 0..size-1 shows nothing.
     */
    private void shareFileFun(int position) {
        if (mListData != null && !mListData.isEmpty() && -1 < position && mListData.size() > position) {
            OrderUploadDataBean orderUploadDataBean = mListData.get(position);
            showShareFileDialog(null, orderUploadDataBean.getUrl(), orderUploadDataBean.getFileName());
        }
    }
    /**
     * Same permission checks and dialog handling as showShareFileDialog's download counterpart,
     * except that confirming opens the share screen rather than starting a download.
     */
    private void showShareFileDialog(String content, final String url, final String fileName) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        //检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        //展示分享文件对话框
        mShareFileDialog = new Dialog(this, R.style.cornersDialog);
        mShareFileDialog.setCancelable(true);
        mShareFileDialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(content)) {
            ((TextView) contentView.findViewById(R.id.content_tv)).setText(content);
        } else {
            ((TextView) contentView.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView) contentView.findViewById(R.id.confirm_tv)).setText("分享");
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    //确认-->分享
                if (mShareFileDialog != null) {
                    if (mShareFileDialog.isShowing()) {
                        mShareFileDialog.dismiss();
                    }
                    //跳转到微信分享选择界面
                    Intent intent = new Intent(CarSourceAttachmentListActivity.this, WXShareFileActivity.class);
                    intent.putExtra("share_file_path", url);
                    intent.putExtra("share_file_name", fileName);
                    startActivity(intent);
                    mShareFileDialog = null;
                }
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareFileDialog != null) {
                    if (mShareFileDialog.isShowing()) {
                        mShareFileDialog.dismiss();
                    }
                    mShareFileDialog = null;
                }
            }
        });
        mShareFileDialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = mShareFileDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mShareFileDialog.getWindow().setAttributes(layoutParams);
        mShareFileDialog.show();
    }
    /**
     * Any tap on the home-as-up view finishes the activity; a null or blank title clears the title
     * text.
     */
    private void setActionbar(String title) {
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }
    /******** Handler ********/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only this message type is handled; any other message is ignored. Because the handler
            // is created on the activity's thread, the onCreate load runs after onCreate returns,
            // on a later pass of the main loop.
            if (msg.what == HANDLER_MESSAGE_GET_FILE_LIST) {
                getFileListFun();
                return;
            }
        }
    };
    /******** 内部类 ********/
    private class UploadedListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards the case where a response set mListData to null.
            if (mListData != null) {
                return mListData.size();
            } else {
                return 0;
            }
        }
        @Override
        public OrderUploadDataBean getItem(int i) {
            return mListData.get(i);
        }
        @Override
        public long getItemId(int i) {
            // Row position doubles as the id, as rows have no stable key.
            return i;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored, so each
            // row's listeners always capture its current position.
            View itemView = LayoutInflater.from(CarSourceAttachmentListActivity.this).inflate(R.layout.view_order_attachment_list_item_layout, null);
            // No null check is needed for positions below getCount, which is 0 while mListData is
            // null.
            final OrderUploadDataBean orderUploadDataBean = mListData.get(position);
            //文件名称
            ((TextView) itemView.findViewById(R.id.file_name_tv)).setText(orderUploadDataBean.getFileName());
            //文件大小
            ((TextView) itemView.findViewById(R.id.file_size_tv)).setText(orderUploadDataBean.getFileLength() > 0 ? FileUtils.FormetFileSize(orderUploadDataBean.getFileLength()) : "");
            // With a blank type, file_logo_iv keeps whatever image the item layout gives it.
            if (StringUtils.isNotBlank(orderUploadDataBean.getfType())) {
                String fileType = orderUploadDataBean.getfType();
                if (FileUtils.isImageFile(fileType)) {//非文件-->图片
                    // Image entries show the image itself as the icon, loaded from its URL without
                    // writing to Glide's disk cache.
                    Glide.with(CarSourceAttachmentListActivity.this).load(orderUploadDataBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into((ImageView) itemView.findViewById(R.id.file_logo_iv));
                } else {
                    // Matching ignores case, so "PDF" gets the pdf icon and "Docx" the doc icon;
                    // any other type, such as "zip", falls to the generic file icon.
                    if (StringUtils.equalsIgnoreCase(fileType, "pdf")) {
                        ((ImageView) itemView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_pdf);
                    } else if (StringUtils.equalsIgnoreCase(fileType, "docx") || StringUtils.equalsIgnoreCase(fileType, "doc")) {
                        ((ImageView) itemView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_doc);
                    } else if (StringUtils.equalsIgnoreCase(fileType, "xlsx") || StringUtils.equalsIgnoreCase(fileType, "xls")) {
                        ((ImageView) itemView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_xlsx);
                    } else if (StringUtils.equalsIgnoreCase(fileType, "pptx") || StringUtils.equalsIgnoreCase(fileType, "ppt")) {
                        ((ImageView) itemView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_pptx);
                    } else {
                        ((ImageView) itemView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_other_file);
                    }
                }
            }
            //预览
            itemView.findViewById(R.id.preview_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was built; previewFun checks it
                    // against the current list before reading it.
                    previewFun(position);
                }
            });
            //下载
            itemView.findViewById(R.id.download_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFileFun(position);
                }
            });
            //分享
            itemView.findViewById(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFileFun(position);
                }
            });
            return itemView;
        }
        @Override
        public void notifyDataSetChanged() {
            // Adds nothing to the base class; callers rely on it only to redraw from mListData.
            super.notifyDataSetChanged();
        }
    }
}
