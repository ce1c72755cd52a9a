/*
 * Shows the attachments of one order in a pull-to-refresh list and lets the user preview, download
 * or share each file. The order filters arrive as intent extras and are read once in onCreate.
 * getFileListFun posts them to the list endpoint, and each response replaces mListData, which the
 * inner adapter reads directly. Both the first load and every pull-to-refresh send the same
 * handler message, so they take one code path. Row buttons pass a list position to previewFun,
 * downloadFileFun or shareFileFun, and each of these bounds-checks the position before using it.
 * Download and share first ask for permissions and then show a confirm dialog that is held in a
 * field, so onDestroy can dismiss it.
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

/**
 *订单附件列表页面
 */
public class OrderAttachmentListActivity extends BaseActivity {

    /**
     * Tag attached to every Volley request this screen sends, so that onDestroy cancels only this
     * instance's requests.
     */
    private String sVolleyTag = "";

    /**
     * The only message the handler acts on; it triggers a reload of the attachment list.
     */
    private static final int HANDLER_MESSAGE_GET_FILE_LIST = 1000;

    /**
     * Extra keys the launching screen uses to pass the order filters. Each value is read once in
     * onCreate and sent as a request parameter.
     */
    public static final String INTENT_KEY_ORDER_ID = "order_id";
    public static final String INTENT_KEY_ORDER_NODE_TYPE = "node_type";
    public static final String INTENT_KEY_ORDER_HANDLE_RANK = "handle_rank";
    public static final String INTENT_KEY_ORDER_COMPANY_ID = "company_id";
    public static final String INTENT_KEY_LABEL = "label";
    public static final String INTENT_KEY_HASH = "hash";
    public static final String INTENT_KEY_LOWER_COMPANY_TYPE = "lower_company_type";
    public static final String INTENT_KEY_STATUS = "status";
    public static final String INTENT_KEY_SERIAL_NUMBER = "serial_number";//序列号

    private String mOrderId;
    private String mNodeType;
    private String mHandleRank;
    private String mCompanyId;
    private String mLabel;
    private String mHash;
    private String mLowerCompanyType;
    private String mStatus;
    private String mSerialNumber;

    private ListView mListView;
    /**
     * Built eagerly, so the null guard in initViews never creates a second adapter.
     */
    private UploadedListAdapter mAdapter = new UploadedListAdapter();
    /**
     * Replaced as a whole by each list response rather than cleared and refilled, and it may
     * become null when the response carries no data.
     */
    private ArrayList<OrderUploadDataBean> mListData = new ArrayList<>();
    private View mNoDataLL;
    private MySwipeRefreshLayout mPullToRefreshLayout = null;

    /**
     * Hold the currently open confirm dialogs. They are cleared when a button is pressed, so
     * onDestroy only dismisses a dialog the user left open.
     */
    private Dialog mDownloadFileDialog = null;//下载文件
    private Dialog mShareFileDialog = null;//分享文件

    /**
     * Both callbacks are empty. After the user grants a permission, nothing resumes the download
     * or share that asked for it, so the user must tap the button again.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }

        @Override
        public void onUserRefUsed() {
        }
    };
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, which is
     * the main thread. Any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case HANDLER_MESSAGE_GET_FILE_LIST:
                    getFileListFun();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class name plus the current time in milliseconds, which keeps the tag distinct between
        // two instances of this screen.
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_order_attachment_list_layout);
        setActionbar("查看附件");
        // A missing extra reads as null. getFileListFun turns a blank value into an empty
        // parameter or leaves it out, so no extra is strictly required.
        mOrderId = getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
        mNodeType = getIntent().getStringExtra(INTENT_KEY_ORDER_NODE_TYPE);
        mHandleRank = getIntent().getStringExtra(INTENT_KEY_ORDER_HANDLE_RANK);
        mCompanyId = getIntent().getStringExtra(INTENT_KEY_ORDER_COMPANY_ID);
        mLabel = getIntent().getStringExtra(INTENT_KEY_LABEL);
        mHash = getIntent().getStringExtra(INTENT_KEY_HASH);
        mLowerCompanyType = getIntent().getStringExtra(INTENT_KEY_LOWER_COMPANY_TYPE);
        mStatus = getIntent().getStringExtra(INTENT_KEY_STATUS);
        mSerialNumber = getIntent().getStringExtra(INTENT_KEY_SERIAL_NUMBER);
        initViews();
        // The first load goes through the handler, the same path a pull-to-refresh gesture uses.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops Volley from delivering late responses, whose listeners would
        // otherwise touch views after this screen is gone.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if (this.mDownloadFileDialog != null) {
            if (this.mDownloadFileDialog.isShowing()) {
                this.mDownloadFileDialog.dismiss();
            }
            this.mDownloadFileDialog = null;
        }
        if (this.mShareFileDialog != null) {
            if (this.mShareFileDialog.isShowing()) {
                this.mShareFileDialog.dismiss();
            }
            this.mShareFileDialog = null;
        }
        // Drops any queued reload message before the handler reference is released.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes permission results to PermissionUtils, which reports them to the empty
        // mPermissionGrant callbacks.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mListView = (ListView) findViewById(R.id.list_view);
        // Defensive only, because the field initializer has already created the adapter.
        if (null == mAdapter) {
            mAdapter = new UploadedListAdapter();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping anywhere on a row does the same thing as that row's preview button.
                previewFun(position);
            }
        });
        mNoDataLL = findViewById(R.id.no_data_ll);
        mPullToRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh posts the reload message instead of calling getFileListFun
                // directly.
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);
            }
        });
    }

    /**
     * 获取文件列表
     */
    private void getFileListFun() {
        // Shows the spinner on the first load too. On a pull-to-refresh the gesture has already
        // turned it on, so it is not set twice.
        if (!mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        Map<String, String> paramMap = new HashMap<>();
        // The first six keys are always sent, with "" when the value is blank. For example, a null
        // order id is sent as order_id="". The last three keys are sent only when they have a
        // value.
        if (StringUtils.isNotBlank(mOrderId)) {
            paramMap.put("order_id", mOrderId);
        } else {
            paramMap.put("order_id", "");
        }
        if (StringUtils.isNotBlank(mNodeType)) {
            paramMap.put("node_type", mNodeType);
        } else {
            paramMap.put("node_type", "");
        }
        if (StringUtils.isNotBlank(mHandleRank)) {
            paramMap.put("handle_rank", mHandleRank);
        } else {
            paramMap.put("handle_rank", "");
        }
        if (StringUtils.isNotBlank(mCompanyId)) {
            paramMap.put("company_id", mCompanyId);
        } else {
            paramMap.put("company_id", "");
        }
        if (StringUtils.isNotBlank(mLabel)) {
            paramMap.put("label", mLabel);
        } else {
            paramMap.put("label", "");
        }
        if (StringUtils.isNotBlank(mHash)) {
            paramMap.put("hash", mHash);
        } else {
            paramMap.put("hash", "");
        }
        // Unlike the keys above, these are left out entirely when blank. For example, a null
        // status means the request has no "status" key at all.
        if (StringUtils.isNotBlank(mLowerCompanyType)) {
            paramMap.put("lower_company_type", mLowerCompanyType);
        }
        if (StringUtils.isNotBlank(mStatus)) {
            paramMap.put("status", mStatus);
        }
        if (StringUtils.isNotBlank(mSerialNumber)) {
            paramMap.put("serial_number", mSerialNumber);
        }
        Response.Listener<OrderUploadListBean> listener = new Response.Listener<OrderUploadListBean>() {
            @Override
            public void onResponse(OrderUploadListBean bean) {
                // Assigning the response list directly means a null data field makes getCount
                // return 0 instead of throwing.
                mListData = bean.getData();
                mAdapter.notifyDataSetChanged();
                // The empty-state view covers both a null list and an empty list.
                if (null == mListData || mListData.isEmpty()) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                } else {
                    mNoDataLL.setVisibility(View.GONE);
                }
                // Stops the spinner only after the list and the empty state have been updated.
                if (mPullToRefreshLayout.isRefreshing()) {
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
        };
        // On failure the spinner is stopped and the old list stays on screen. Any user-facing
        // error handling is left to GsonErrorListener.
        GsonErrorListener errorListener = new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                if (mPullToRefreshLayout.isRefreshing()) {
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
        };
        // POSTs the filter map to the attachment list endpoint and parses the reply into
        // OrderUploadListBean.
        GsonRequest<OrderUploadListBean> gsonRequest = new GsonRequest<OrderUploadListBean>(this, Request.Method.POST, "/api/order/upload_appendix/list", OrderUploadListBean.class, listener, errorListener, paramMap, null);
        // The request is queued under sVolleyTag, so cancelAllRequest in onDestroy can find it.
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * 预览附件
     *
     * @param position
     */
    private void previewFun(int position) {
        // Rejects stale or invalid positions. With 3 items, positions 0 to 2 pass, while -1 or 3
        // return at once.
        if (null == mListData || mListData.isEmpty() || -1 >= position || mListData.size() <= position) {
            return;
        }
        OrderUploadDataBean dataBean = this.mListData.get(position);
        // An attachment with a blank type does nothing when previewed.
        if (StringUtils.isNotBlank(dataBean.getfType())) {
            // Images open in PreviewImageActivity. Any other type opens in PreviewFileActivity,
            // which downloads the file when given an http URL.
            if (FileUtils.isImageFile(dataBean.getfType())) {
                Intent intent = new Intent(this, PreviewImageActivity.class);
                intent.putExtra("image_path", dataBean.getUrl());
                this.startActivity(intent);
            } else {
                Intent intent = new Intent(this, PreviewFileActivity.class);
                intent.putExtra(PreviewFileActivity.INTENT_KEY_FILE_PATH, dataBean.getUrl());
                this.startActivity(intent);
            }
        }
    }

    /**
     * 下载文件
     *
     * @param position
     */
    private void downloadFileFun(int position) {
        // Same bounds check as previewFun. A stale position after a refresh simply does nothing.
        if (null == mListData || mListData.isEmpty() || -1 >= position || mListData.size() <= position) {
            return;
        }
        OrderUploadDataBean dataBean = this.mListData.get(position);
        // Passing null as the message makes the dialog show its default download prompt.
        showDownloadFileDialog(null, dataBean.getUrl(), dataBean.getFileName());
    }

    /**
     * 弹出确认下载文件确认框
     *
     * @param message
     * @param url
     * @param filName
     */
    private void showDownloadFileDialog(String message, final String url, final String filName) {
        // Attachments without a URL cannot be downloaded, so no dialog appears.
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Both permission checks, request codes 7 and 8, must pass. If either permission is not
        // yet granted, a request is started and the method returns without showing the dialog.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        // Each call creates a new dialog and overwrites the field, so only the latest dialog is
        // tracked.
        this.mDownloadFileDialog = new Dialog(this, R.style.cornersDialog);
        this.mDownloadFileDialog.setCancelable(true);
        this.mDownloadFileDialog.setCanceledOnTouchOutside(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        // Callers in this class always pass null, so the default prompt text is what users see.
        if (StringUtils.isNotBlank(message)) {
            ((TextView) customView.findViewById(R.id.content_tv)).setText(message);
        } else {
            ((TextView) customView.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView) customView.findViewById(R.id.confirm_tv)).setText("下载");
        customView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps a second tap from starting the download twice, because the
                // field is cleared after the first tap.
                if (null != mDownloadFileDialog) {
                    if (mDownloadFileDialog.isShowing()) {
                        mDownloadFileDialog.dismiss();
                    }
                    // A blank name becomes null and is passed on to AppDownloadManager that way.
                    String fileName = null;
                    if (StringUtils.isNotBlank(filName)) {
                        fileName = filName;
                    }
                    // The download runs in AppDownloadManager with no listener, so this screen
                    // gets no result back.
                    AppDownloadManager.getInstance().startDownload(url, false, fileName, null);
                    mDownloadFileDialog = null;
                }
            }
        });
        customView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDownloadFileDialog) {
                    if (mDownloadFileDialog.isShowing()) {
                        mDownloadFileDialog.dismiss();
                    }
                    mDownloadFileDialog = null;
                }
            }
        });
        // The window is sized to wrap its content after the view is set, and only then shown.
        this.mDownloadFileDialog.setContentView(customView);
        WindowManager.LayoutParams params = this.mDownloadFileDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mDownloadFileDialog.getWindow().setAttributes(params);
        this.mDownloadFileDialog.show();
    }

    /**
     * 分享文件
     *
     * @param position
     */
    private void shareFileFun(int position) {
        // Same bounds check as the other row actions.
        if (null == mListData || mListData.isEmpty() || -1 >= position || mListData.size() <= position) {
            return;
        }
        OrderUploadDataBean dataBean = this.mListData.get(position);
        // As with download, a null message selects the default share prompt.
        showShareFileDialog(null, dataBean.getUrl(), dataBean.getFileName());
    }

    /**
     * 弹出确认分享文件确认框
     *
     * @param message
     * @param url
     * @param filName
     */
    private void showShareFileDialog(String message, final String url, final String filName) {
        // No URL means nothing to share, so no dialog is created.
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Asks for the same two permissions as download before the share dialog can appear.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        // A fresh dialog is created each time, replacing the field's previous value.
        this.mShareFileDialog = new Dialog(this, R.style.cornersDialog);
        this.mShareFileDialog.setCancelable(true);
        this.mShareFileDialog.setCanceledOnTouchOutside(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(message)) {
            ((TextView) customView.findViewById(R.id.content_tv)).setText(message);
        } else {
            ((TextView) customView.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView) customView.findViewById(R.id.confirm_tv)).setText("分享");
        customView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mShareFileDialog) {
                    if (mShareFileDialog.isShowing()) {
                        mShareFileDialog.dismiss();
                    }
                    // Hands the remote URL and the display name to WXShareFileActivity. This
                    // screen does not download the file first.
                    Intent intent = new Intent(OrderAttachmentListActivity.this, WXShareFileActivity.class);
                    intent.putExtra("share_file_path", url);
                    intent.putExtra("share_file_name", filName);
                    startActivity(intent);
                    // Clearing the field makes any later tap on this dialog a no-op.
                    mShareFileDialog = null;
                }
            }
        });
        customView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mShareFileDialog) {
                    if (mShareFileDialog.isShowing()) {
                        mShareFileDialog.dismiss();
                    }
                    mShareFileDialog = null;
                }
            }
        });
        this.mShareFileDialog.setContentView(customView);
        WindowManager.LayoutParams params = this.mShareFileDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mShareFileDialog.getWindow().setAttributes(params);
        this.mShareFileDialog.show();
    }


    /**
     * Reads mListData live from the enclosing activity. Row buttons call back into the activity's
     * position-based actions.
     */
    private class UploadedListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Treats a null list as empty, which keeps the ListView safe after a response with no
            // data.
            if (null != mListData) {
                return mListData.size();
            }
            return 0;
        }

        @Override
        public OrderUploadDataBean getItem(int position) {
            // Returns the live element from mListData.
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so listeners and
            // icons are always set on a fresh view.
            convertView = LayoutInflater.from(OrderAttachmentListActivity.this).inflate(R.layout.view_order_attachment_list_item_layout, null);
            // The size text stays blank when the length is 0 or negative, and formatted otherwise.
            OrderUploadDataBean dataBean = mListData.get(position);
            ((TextView) convertView.findViewById(R.id.file_name_tv)).setText(dataBean.getFileName());
            ((TextView) convertView.findViewById(R.id.file_size_tv)).setText(dataBean.getFileLength() > 0 ? FileUtils.FormetFileSize(dataBean.getFileLength()) : "");
            // The icon is chosen by the case-insensitive file type. Images load their own URL,
            // known office types get a fixed drawable, and a blank type keeps the layout's default
            // icon.
            if (StringUtils.isNotBlank(dataBean.getfType())) {
                String fileType = dataBean.getfType();
                if (FileUtils.isImageFile(fileType)) {
                    // Image thumbnails skip Glide's disk cache and the fade-in animation.
                    Glide.with(OrderAttachmentListActivity.this).load(dataBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(((ImageView) convertView.findViewById(R.id.file_logo_iv)));
                } else if (StringUtils.equalsIgnoreCase(fileType, "pdf")) {
                    ((ImageView) convertView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_pdf);
                } else if (StringUtils.equalsIgnoreCase(fileType, "docx") || StringUtils.equalsIgnoreCase(fileType, "doc")) {
                    ((ImageView) convertView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_doc);
                } else if (StringUtils.equalsIgnoreCase(fileType, "xlsx") || StringUtils.equalsIgnoreCase(fileType, "xls")) {
                    ((ImageView) convertView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_xlsx);
                } else if (StringUtils.equalsIgnoreCase(fileType, "pptx") || StringUtils.equalsIgnoreCase(fileType, "ppt")) {
                    ((ImageView) convertView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_pptx);
                } else {
                    ((ImageView) convertView.findViewById(R.id.file_logo_iv)).setImageResource(R.drawable.ic_other_file);
                }
            }
            // Each button captures this row's position, and the target method checks it again
            // before use.
            convertView.findViewById(R.id.preview_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewFun(position);
                }
            });
            convertView.findViewById(R.id.download_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFileFun(position);
                }
            });
            convertView.findViewById(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFileFun(position);
                }
            });
            return convertView;
        }

        /**
         * Only calls the base class.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 设置actionbar
     *
     * @param actionbarTitle
     */
    private void setActionbar(String actionbarTitle) {
        // The up arrow closes this screen.
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A blank title is shown as empty text.
        if (StringUtils.isNotBlank(actionbarTitle)) {
            ((TextView) findViewById(R.id.titleView)).setText(actionbarTitle);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }
}
