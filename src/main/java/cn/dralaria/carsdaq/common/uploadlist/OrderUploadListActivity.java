/*
 * Lets the user attach files to an order: it loads the files already attached on the server, adds
 * new ones from the camera, the gallery or the system file picker, and uploads each one as a
 * multipart POST. Each row is an OrderUploadListItemBean in mListData. Its state drives how
 * UploadListAdapter draws it: state 1 shows progress, state 2 shows 100% with a delete button, and
 * state 3 shows a retry button. Upload progress reaches the row's view through mHandler, which
 * also starts the first list load after onCreate. Every request carries sVolleyTag so onDestroy
 * can cancel them together. Confirm and back both return the data beans of state-2 rows to the
 * caller, but refuse to leave while a row is in state 1.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.OrderUploadBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.OrderUploadListBean;
import cn.dralaria.carsdaq.beans.OrderUploadListItemBean;
import cn.dralaria.carsdaq.common.volley.FileProgressResponseListener;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartRequestParams;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.FileUtils2;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhoto;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhotoImpl;
import cn.dralaria.carsdaq.widget.takephoto.compress.CompressConfig;
import cn.dralaria.carsdaq.widget.takephoto.model.InvokeParam;
import cn.dralaria.carsdaq.widget.takephoto.model.TContextWrap;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.model.TakePhotoOptions;
import cn.dralaria.carsdaq.widget.takephoto.permission.InvokeListener;
import cn.dralaria.carsdaq.widget.takephoto.permission.PermissionManager;
import cn.dralaria.carsdaq.widget.takephoto.permission.TakePhotoInvocationHandler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 文件-列表界面
 */
public class OrderUploadListActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Intent extra keys. The caller passes the order fields and an identification string in; the
     * result carries the chosen data beans under INTENT_KEY_RESULT_DATA_FILES and echoes the
     * identification back. INTENT_KEY_INPUT_DATA_FILES is only written to the log in onCreate.
     */
    public static final String INTENT_KEY_IDENTIFICATION = "identification";
    public static final String INTENT_KEY_INPUT_DATA_FILES = "input_files";
    public static final String INTENT_KEY_RESULT_DATA_FILES = "result_files";
    public static final String INTENT_KEY_ORDER_ID = "order_id";
    public static final String INTENT_KEY_ORDER_NODE_TYPE = "node_type";
    public static final String INTENT_KEY_ORDER_HANDLE_RANK = "handle_rank";
    public static final String INTENT_KEY_ORDER_COMPANY_ID = "company_id";
    public static final String INTENT_KEY_LOWER_COMPANY_TYPE = "lower_company_type";
    public static final String INTENT_KEY_LABEL = "label";
    public static final String INTENT_KEY_HASH = "hash";
    public static final String INTENT_KEY_STATUS = "status";
    public static final String INTENT_KEY_SERIAL_NUMBER = "serial_number";

    /**
     * Tag attached to every Volley request of this screen, built in onCreate from the class name
     * plus the current time, so onDestroy can cancel this screen's requests by tag.
     */
    private String sVolleyTag = "";
    /**
     * Request code of the system file picker; onActivityResult uses it to tell picker results
     * apart from those TakePhoto handles.
     */
    private final int REQUEST_CODE_CHOOSE_FILE = 2000;
    /**
     * What codes for mHandler: refresh one row's progress views, or run the list request.
     */
    private static final int HANDLER_MESSAGE_REFRESH_ITEM = 1000;
    private static final int HANDLER_MESSAGE_GET_FILE_LIST = 1001;
    /**
     * Highest percentage shown while a row is in progress: a progress of 40 shows 40%, but 100
     * shows 95%. Only state 2, set when the server answers with data, draws 100%.
     */
    private final int PROGRESS_CRITICAL_INT = 95;
    /**
     * Limits checked by checkFileSize: 8 * 1024 * 1024 = 8,388,608 for one file and 500 * 1024 *
     * 1024 = 524,288,000 for all rows together, compared against FileUtils.getFileSize values.
     */
    private static final long SINGLE_FILE_MAX_SIZE = 8 * 1024 * 1024;//8M
    private static final long MULTIPLE_FILE_MAX_SIZE = 500 * 1024 * 1024;//500M

    /**
     * Order fields copied from the intent; any may be null, and they are replaced with "" or left
     * out when the request parameters are built.
     */
    private String mOrderId;
    private String mNodeType;
    private String mHandleRank;
    private String mCompanyId;
    private String mLabel;
    private String mHash;
    private String mLowerCompanyType;
    private String mStatus;
    private String mSerialNumber;
    private View mCancelTV;
    private View mConfirmTV;
    private View mCameraLL;
    private View mPhotoLL;
    private View mFileLL;
    private ListView mListView;
    /**
     * Every change to a row goes through mListData followed by mAdapter.notifyDataSetChanged().
     */
    private UploadListAdapter mAdapter = new UploadListAdapter();
    private ArrayList<OrderUploadListItemBean> mListData = new ArrayList<>();
    /**
     * Caller's token, empty unless the intent supplies one; returned unchanged in the result
     * intent.
     */
    private String mIdentification = "";
    /**
     * Dialogs are built on first use. The delete dialog is dropped after each use, while the exit
     * dialog is kept and reused.
     */
    private Dialog mDeleteDialog, mChooseWayDialog;
    private Dialog mExitDialog;

    /**
     * TakePhoto call that is waiting on a permission; invoke() stores it when the check answers
     * WAIT, and onRequestPermissionsResult hands it back to PermissionManager.
     */
    private InvokeParam mInvokeParam;
    private TakePhoto mTakePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The TakePhoto helper is built and given the saved bundle before the base class handles
        // the same bundle.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Combines the class name with the current time, so this instance's requests can be
        // cancelled without touching others.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_order_upload_list_layout);
        if (getIntent().hasExtra(INTENT_KEY_IDENTIFICATION)) {
            mIdentification = getIntent().getStringExtra(INTENT_KEY_IDENTIFICATION);
        }
        mOrderId = getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
        mNodeType = getIntent().getStringExtra(INTENT_KEY_ORDER_NODE_TYPE);
        mHandleRank = getIntent().getStringExtra(INTENT_KEY_ORDER_HANDLE_RANK);
        mCompanyId = getIntent().getStringExtra(INTENT_KEY_ORDER_COMPANY_ID);
        mLabel = getIntent().getStringExtra(INTENT_KEY_LABEL);
        mHash = getIntent().getStringExtra(INTENT_KEY_HASH);
        mLowerCompanyType = getIntent().getStringExtra(INTENT_KEY_LOWER_COMPANY_TYPE);
        mStatus = getIntent().getStringExtra(INTENT_KEY_STATUS);
        mSerialNumber = getIntent().getStringExtra(INTENT_KEY_SERIAL_NUMBER);

        // The input file list is only logged. The list shown comes from the server request.
        FileUtils.saveLog("UploadListActivity|" + INTENT_KEY_INPUT_DATA_FILES + ":" + getIntent().getSerializableExtra(INTENT_KEY_INPUT_DATA_FILES));
        FileUtils.saveLog("UploadListActivity|identification:" + mIdentification);
        initViews();
        // The first list load is posted through the handler instead of being called directly, so
        // it runs after onCreate has returned.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both save overloads let the TakePhoto helper write its state into the same bundle before
        // the base class does.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged for this screen. The handler is then cleared and set to
        // null; the progress listener reads mHandler into a local and checks it for null, so late
        // callbacks stop posting.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mDeleteDialog) {
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
        if (null != mChooseWayDialog) {
            if (mChooseWayDialog.isShowing()) {
                mChooseWayDialog.dismiss();
            }
            mChooseWayDialog = null;
        }
        if (null != mExitDialog) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmFun();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both permission helpers see every result. PermissionUtils answers the checks made by
        // addFileFun and previewFun, and PermissionManager resumes the TakePhoto call stored in
        // mInvokeParam.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A single pick arrives in getData and a multiple pick in ClipData. getData is checked
        // first, so ClipData is read only when getData is null. Each Uri is resolved to a path by
        // FileUtils2.getPath, and blank paths are skipped. All other results, including a picker
        // cancelled with RESULT_CANCELED, go to TakePhoto and then to super.
        if (REQUEST_CODE_CHOOSE_FILE == requestCode && Activity.RESULT_OK == resultCode) {
            if (null == data) {
                return;
            }
            if (null != data.getData()) {
                String path = FileUtils2.getPath(this, data.getData());
                if (StringUtils.isNotBlank(path)) {
                    uploadFileFun(path);
                }
            } else if (null != data.getClipData()) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    String path = FileUtils2.getPath(this, clipData.getItemAt(i).getUri());
                    if (StringUtils.isNotBlank(path)) {
                        uploadFileFun(path);
                    }
                }
            }
        }else{
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wires the buttons. Cancel is hidden, so confirm and back are the ways out. Camera, gallery
     * and file each feed uploadFileFun, and tapping a row previews it.
     */
    private void initViews() {
        mCancelTV = findViewById(R.id.cancel_tv);
        mConfirmTV = findViewById(R.id.confirm_tv);
        mCameraLL = findViewById(R.id.camera_ll);
        mPhotoLL = findViewById(R.id.photo_ll);
        mFileLL = findViewById(R.id.file_ll);
        mCancelTV.setVisibility(View.GONE);

        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFun();
            }
        });

        mCameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCamera();
            }
        });

        mPhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTakePhote();
            }
        });

        mFileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFileFun();
            }
        });

        mListView = (ListView) findViewById(R.id.list_view);
        if (null == mAdapter) {
            mAdapter = new UploadListAdapter();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewFun(position);
            }
        });
    }

    /**
     * Appends the server's rows without clearing the list. Each row gets state 2 and a progress
     * equal to its file length, so it draws as finished with a delete button, and it keeps the
     * server bean that confirmFun returns and deleteFun needs. A null or empty list only refreshes
     * the view.
     */
    private void initFileListDataFun(ArrayList<OrderUploadDataBean> beans) {
        if (null == mListData) {
            mListData = new ArrayList<>();
        }
        if (null != beans && !beans.isEmpty()) {
            for (OrderUploadDataBean bean : beans) {
                OrderUploadListItemBean itemBean = new OrderUploadListItemBean();
                itemBean.setState(2);
                itemBean.setName(bean.getFileName());
                itemBean.setPath(bean.getPath());
                itemBean.setFileLength(bean.getFileLength());
                itemBean.setProgress(bean.getFileLength());
                itemBean.setUploadDataBean(bean);
                mListData.add(itemBean);
            }
        }
        if (null == mAdapter) {
            mAdapter = new UploadListAdapter();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles both message codes on the looper of the thread that built it. The list request runs
     * through here once, from onCreate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_ITEM:
                    OrderUploadListItemBean itemBean = (OrderUploadListItemBean) msg.obj;
                    // The check is repeated here because the row's view may have been recycled
                    // between posting and handling. A holder now showing another path is left
                    // alone, and the displayed value is capped at PROGRESS_CRITICAL_INT.
                    if (null != itemBean.getItemViewHolder() && StringUtils.equals(itemBean.getPath(), itemBean.getItemViewHolder().getPath())) {
                        if (itemBean.getItemViewHolder().progressBar.getProgress() != itemBean.getProgressInt()) {
                            itemBean.getItemViewHolder().progressTV.setText((PROGRESS_CRITICAL_INT > itemBean.getProgressInt() ? itemBean.getProgressInt() : PROGRESS_CRITICAL_INT) + "%");
                            itemBean.getItemViewHolder().progressBar.setProgress(PROGRESS_CRITICAL_INT > itemBean.getProgressInt() ? itemBean.getProgressInt() : PROGRESS_CRITICAL_INT);
                        }
                    }
                    break;
                case HANDLER_MESSAGE_GET_FILE_LIST:
                    getFileListFun();
                    break;
            }
        }
    };


    //获取列表
    private void getFileListFun() {
        showLoadingView(true);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", StringUtils.isNotBlank(mOrderId) ? mOrderId : "");
        params.put("node_type", StringUtils.isNotBlank(mNodeType) ? mNodeType : "");
        params.put("handle_rank", StringUtils.isNotBlank(mHandleRank) ? mHandleRank : "");
        params.put("company_id", StringUtils.isNotBlank(mCompanyId) ? mCompanyId : "");
        params.put("label", StringUtils.isNotBlank(mLabel) ? mLabel : "");
        params.put("hash", StringUtils.isNotBlank(mHash) ? mHash : "");
        if (StringUtils.isNotBlank(mLowerCompanyType)) {
            params.put("lower_company_type", mLowerCompanyType);
        }
        if (StringUtils.isNotBlank(mStatus)) {
            params.put("status", mStatus);
        }
        if (StringUtils.isNotBlank(mSerialNumber)) {
            params.put("serial_number", mSerialNumber);
        }
        GsonRequest<OrderUploadListBean> request = new GsonRequest<>(this, Request.Method.POST,
                "/api/order/upload_appendix/list",
                OrderUploadListBean.class,
                new Response.Listener<OrderUploadListBean>() {
                    @Override
                    public void onResponse(OrderUploadListBean response) {
                        initFileListDataFun(response.getData());
                        dismissLoadingView();
                    }
                },
                new GsonErrorListener(this) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError volleyError) {
                        dismissLoadingView();
                    }
                },
                params, null);

        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    /**
     * Opens the system picker for any MIME type with multiple selection allowed. If the permission
     * check returns false, the method stops; mPermissionGrant does nothing on grant, so the user
     * has to tap again. If no app can take the intent, a toast is shown instead.
     */
    private void addFileFun() {
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception e) {
            AppUtils.showToast(getApplicationContext(), "缺少系统文件管理器!");
        }
    }

    //上传文件
    private void uploadFileFun(String path) {
        if (StringUtils.isNotBlank(path)) {
            // Rejects duplicates. A row matches either by identical local path or, for rows
            // holding a server bean, when the name FileUtils.getFileNameForPath gives for the path
            // equals that bean's file name.
            for (OrderUploadListItemBean itemBean : mListData) {
                if (StringUtils.equals(path, itemBean.getPath())) {
                    AppUtils.showToast(getApplicationContext(), "文件已在列表中");
                    return;
                } else if (null != itemBean.getUploadDataBean() && StringUtils.equals(FileUtils.getFileNameForPath(path), itemBean.getUploadDataBean().getFileName())) {
                    AppUtils.showToast(getApplicationContext(), "文件已在列表中");
                    return;
                }
            }

            // The size check runs before the existence check, and the file is re-opened as a File
            // afterwards. Paths that do not exist or are directories return without a message.
            if (!checkFileSize(path)) {
                return;
            }
            List<File> files = new ArrayList<>();
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                return;
            }

            // The row is created before the request so the three listeners below capture it. They
            // update this object wherever it later sits in the list.
            final OrderUploadListItemBean itemBean = new OrderUploadListItemBean();
            itemBean.setPath(path);
            itemBean.setProgress(0);
            itemBean.setFileLength(FileUtils.getFileSize(file));
            itemBean.setName(file.getName());

            files.add(file);
            // Form fields are a subset of the list query: hash, status and lower_company_type are
            // not sent, while "key" and the file name are added.
            MultipartRequestParams params = new MultipartRequestParams();
            params.put("order_id", StringUtils.isNotBlank(mOrderId) ? mOrderId : "");
            params.put("node_type", StringUtils.isNotBlank(mNodeType) ? mNodeType : "");
            params.put("handle_rank", StringUtils.isNotBlank(mHandleRank) ? mHandleRank : "");
            params.put("company_id", StringUtils.isNotBlank(mCompanyId) ? mCompanyId : "");
            params.put("label", StringUtils.isNotBlank(mLabel) ? mLabel : "");
            params.put("key", "file");
            params.put("file_name", file.getName());
            if (StringUtils.isNotBlank(mSerialNumber)) {
                params.put("serial_number", mSerialNumber);
            }
            MultipartGsonRequest<OrderUploadBean> multipartGsonRequest = new MultipartGsonRequest<>(this, Request.Method.POST,
                    "/api/order/upload_appendix",
                    OrderUploadBean.class,
                    new Response.Listener<OrderUploadBean>() {
                        @Override
                        public void onResponse(OrderUploadBean response) {
                            // The row moves to state 2 only when the response carries data.
                            // Without data it moves to state 3, so the retry button is offered.
                            if (null != response.getData()) {
                                itemBean.setUploadDataBean(response.getData());
                                itemBean.setState(2);
                            } else {
                                itemBean.setState(3);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    },
                    new GsonErrorListener(this) {
                        @Override
                        public void onGsonErrorRespinse(VolleyError volleyError) {
                            itemBean.setState(3);
                            mAdapter.notifyDataSetChanged();
                        }
                    },
                    new FileProgressResponseListener(this) {

                        @Override
                        public void onProgressRespinse(long progress) {
                            itemBean.setProgress(progress);
                            if (null != itemBean.getItemViewHolder() && StringUtils.equals(itemBean.getPath(), itemBean.getItemViewHolder().getPath())) {
                                if (itemBean.getItemViewHolder().progressBar.getProgress() != itemBean.getProgressInt()) {
                                    Message message = new Message();
                                    message.what = HANDLER_MESSAGE_REFRESH_ITEM;
                                    message.obj = itemBean;
                                    Handler handler = mHandler;
                                    if (null != handler) {
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        }
                    },
                    "file",
                    files,
                    params);
            // The request is kept on the row so the retry button can queue the same object again.
            // State 1 is set and the row appended after queuing, and the list then scrolls to the
            // new last row.
            itemBean.setRequest(multipartGsonRequest);
            VolleyRequestQueueManager.getInstance().addRequest(this, multipartGsonRequest, sVolleyTag);
            itemBean.setState(1);

            mListData.add(itemBean);

            mAdapter.notifyDataSetChanged();
            if (mListData.size() > 0) {
                mListView.setSelection(mListData.size() - 1);
            }
        }
    }

    //文件大小校验：单个文件不超过8M，列表中文件总大小不超过500M
    private boolean checkFileSize(String path) {
        long totalLength = 0;

        if (null != mListData && !mListData.isEmpty()) {
            for (OrderUploadListItemBean bean : mListData) {
                totalLength += bean.getFileLength();
            }
        }
        long fileLength = FileUtils.getFileSize(new File(path));
        if (SINGLE_FILE_MAX_SIZE < fileLength) {
            AppUtils.showToast(getApplicationContext(), path + "，大于8M，无法上传！");
            return false;
        } else if (MULTIPLE_FILE_MAX_SIZE < totalLength + fileLength) {
            AppUtils.showToast(getApplicationContext(), "上传文件总大小已超过500M，" + path + "，无法上传！");
            return false;
        }
        return true;
    }

    //删除
    private void showDeleteDailog(int position) {
        if (null == mDeleteDialog) {
            mDeleteDialog = new Dialog(this, R.style.cornersDialog);
            mDeleteDialog.setCancelable(true);
            mDeleteDialog.setCanceledOnTouchOutside(true);
            final View parentView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
            TextView contentTV = (TextView) parentView.findViewById(R.id.content_tv);
            contentTV.setText("是否删除已上传文件？");
            parentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;

                    deleteFun(position);
                }
            });

            parentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;
                }
            });

            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Also covers dismissal by back or by touching outside, so that path builds a
                    // new dialog next time as well.
                    if (null != mDeleteDialog) {
                        mDeleteDialog = null;
                    }
                }
            });
            mDeleteDialog.setContentView(parentView);
        }
        WindowManager.LayoutParams layoutParams = mDeleteDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDeleteDialog.getWindow().setAttributes(layoutParams);
        mDeleteDialog.show();
    }

    /**
     * Sends a DELETE for the server id held in the row's bean, and removes the row only when the
     * request succeeds, toasting the server's message. The loading view is dismissed either way,
     * and a failed delete leaves the row in place.
     */
    private void deleteFun(final int position) {
        showLoadingView(false);
        GsonRequest<BaseJsonBean> request = new GsonRequest<>(OrderUploadListActivity.this, Request.Method.DELETE,
                "/api/order/upload_appendix/" + mListData.get(position).getUploadDataBean().getId(),
                BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        deleteItemFun(position);
                        dismissLoadingView();
                    }
                },
                new GsonErrorListener(this) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError volleyError) {
                        dismissLoadingView();
                    }
                },
                new HashMap<String, String>(), null);
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    /**
     * Positions out of range or an empty list are ignored, so a stale position cannot throw here.
     */
    private void deleteItemFun(int position) {
        if (null != mListData && !mListData.isEmpty() && -1 < position && mListData.size() > position) {
            mListData.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a preview after two permission checks; each returns early when it answers false, and
     * the tap must then be repeated. A row with a local path is previewed from that path, chosen
     * as image or file by the path. A row without one uses the server URL, chosen by the bean's
     * fType.
     */
    private void previewFun(int position) {
        //预览文件前需要读写存储权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        if (null != mListData && !mListData.isEmpty() && -1 < position && mListData.size() > position) {
            OrderUploadListItemBean bean = mListData.get(position);
            if (StringUtils.isNotBlank(bean.getPath())) {
                if (FileUtils.isImageFile(bean.getPath())) {
                    Intent intent = new Intent(this, PreviewImageActivity.class);
                    intent.putExtra("image_path", bean.getPath());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    intent.putExtra("file_path", bean.getPath());
                    startActivity(intent);
                }
            } else if (StringUtils.isNotBlank(bean.getUploadDataBean().getfType())) {
                if (FileUtils.isImageFile(bean.getUploadDataBean().getfType())) {
                    Intent intent = new Intent(this, PreviewImageActivity.class);
                    intent.putExtra("image_path", bean.getUploadDataBean().getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    intent.putExtra("file_path", bean.getUploadDataBean().getUrl());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * With no rows, the screen closes at once with RESULT_CANCELED. Otherwise the user is asked
     * first, and confirming closes with RESULT_CANCELED, so no files are returned.
     */
    private void showExitDailog() {
        if (null != mListData && !mListData.isEmpty()) {
            if (null == mExitDialog) {
                mExitDialog = new Dialog(this, R.style.cornersDialog);
                mExitDialog.setCancelable(true);
                mExitDialog.setCanceledOnTouchOutside(true);
                final View parentView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
                TextView contentTV = (TextView) parentView.findViewById(R.id.content_tv);
                contentTV.setText("确认退出吗？\n已上传附件将无法保留！");
                parentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mExitDialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

                parentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mExitDialog.dismiss();
                    }
                });
                mExitDialog.setContentView(parentView);
            }
            WindowManager.LayoutParams layoutParams = mExitDialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mExitDialog.getWindow().setAttributes(layoutParams);
            mExitDialog.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Collects the result. Rows in state 2 with a bean have their local path, name and length
     * copied onto the bean, which is then returned; state-3 rows are skipped. For example, states
     * [2, 3, 2] return two beans, while [2, 1] shows a toast and keeps the screen open. An empty
     * list still finishes with RESULT_OK and an empty list.
     */
    private void confirmFun() {
        if (null != mListData && !mListData.isEmpty()) {
            ArrayList<OrderUploadDataBean> resultDatas = new ArrayList<>();
            for (OrderUploadListItemBean itemBean : mListData) {
                if (2 == itemBean.getState() && null != itemBean.getUploadDataBean()) {
                    itemBean.getUploadDataBean().setPath(itemBean.getPath());
                    itemBean.getUploadDataBean().setName(itemBean.getName());
                    itemBean.getUploadDataBean().setFileLength(itemBean.getFileLength());
                    resultDatas.add(itemBean.getUploadDataBean());
                } else if (1 == itemBean.getState()) {
                    AppUtils.showToast(this, "还有正在上传的文件!");
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_RESULT_DATA_FILES, resultDatas);
            intent.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_RESULT_DATA_FILES, new ArrayList<OrderUploadDataBean>());
            intent.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Builds the TakePhoto helper on first use, wrapped by TakePhotoInvocationHandler with this
     * activity as its InvokeListener, so its calls go through invoke() for a permission check
     * first.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        result.getImages();
        ArrayList<TImage> tImageArrayList = result.getImages();
        if(null!=tImageArrayList&&!tImageArrayList.isEmpty()){
            for(TImage tImage:tImageArrayList){
                uploadFileFun(tImage.getCompressPath());
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Captures one photo into a new file under the public DCIM folder plus the app's sub-path,
     * named by the current time in milliseconds. Missing folders are created first, and
     * compression and options are set before capture starts.
     */
    private void initCamera() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        TakePhoto mTakePhoto = getTakePhoto();

        //压缩配置
        configCompress(mTakePhoto);
        //其他配置
        configTakePhotoOption(mTakePhoto);

        mTakePhoto.onPickFromCapture(imageUri);

    }

    /**
     * Uses the same compression and option setup, then opens multi-selection of up to 9 images.
     */
    private void initTakePhote() {
        File file = new File(((AppApplication) getApplication()).getAppDefaultCacheImagePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri.fromFile(file);

        TakePhoto mTakePhoto = getTakePhoto();

        configCompress(mTakePhoto);
        configTakePhotoOption(mTakePhoto);

        mTakePhoto.onPickMultiple(9);

    }

    /**
     * Sets the size limit to 1024 * 1024 = 1,048,576 and the pixel limit to the larger of width
     * and height, here 2048. The config is then enabled on the helper before each capture or pick.
     */
    private void configCompress(TakePhoto mTakePhoto) {
        int maxSize = 1024 * 1024;
        int width = 2048;
        int height = 2048;
        CompressConfig config;

        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        mTakePhoto.onEnableCompress(config, true);
    }

    /**
     * Turns on the helper's own gallery and image correction for the next capture or pick.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Both callbacks are empty, so a granted permission does not resume the action that asked for
     * it; the user repeats the tap.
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
     * Draws mListData rows. The item id is simply the position.
     */
    private class UploadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null != mListData ? mListData.size() : 0;
        }

        @Override
        public OrderUploadListItemBean getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled views through their tag. The holder records this row's path and the row
         * records the holder; that two-way link is what the progress code checks before touching a
         * view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UploadListItemViewHolder viewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(OrderUploadListActivity.this).inflate(R.layout.view_upload_list_item_layout, null);
                viewHolder = new UploadListItemViewHolder();
                viewHolder.fileLogoIV = (ImageView) convertView.findViewById(R.id.file_logo_iv);
                viewHolder.operationTV = (TextView) convertView.findViewById(R.id.operation_tv);
                viewHolder.fileNameTV = (TextView) convertView.findViewById(R.id.file_name_tv);
                viewHolder.fileSizeTV = (TextView) convertView.findViewById(R.id.file_size_tv);
                viewHolder.progressRL = convertView.findViewById(R.id.progress_rl);
                viewHolder.progressTV = (TextView) convertView.findViewById(R.id.progress_tv);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                viewHolder.uploadFailedLL = convertView.findViewById(R.id.upload_failed_ll);
                viewHolder.extensionNameTV = (TextView) convertView.findViewById(R.id.extension_name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UploadListItemViewHolder) convertView.getTag();
            }

            final OrderUploadListItemBean itemBean = mListData.get(position);
            viewHolder.setPath(itemBean.getPath());
            itemBean.setItemViewHolder(viewHolder);

            viewHolder.fileNameTV.setText(itemBean.getName());
            viewHolder.fileSizeTV.setText(itemBean.getFormatFileLength());

            // Sets the capped progress first; states 2 and 3 then override it with 100% or 0%.
            viewHolder.progressTV.setText((PROGRESS_CRITICAL_INT > itemBean.getProgressInt() ? itemBean.getProgressInt() : PROGRESS_CRITICAL_INT) + "%");
            viewHolder.progressBar.setProgress(PROGRESS_CRITICAL_INT > itemBean.getProgressInt() ? itemBean.getProgressInt() : PROGRESS_CRITICAL_INT);

            // Clears the listener before the switch so a recycled view does not keep the previous
            // row's delete or retry action; state 1 gets no listener.
            viewHolder.operationTV.setOnClickListener(null);
            switch (itemBean.getState()) {
                case 1:
                    viewHolder.operationTV.setVisibility(View.GONE);
                    viewHolder.progressRL.setVisibility(View.VISIBLE);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.operationTV.setText("删除");
                    viewHolder.operationTV.setBackgroundResource(R.drawable.bg_btn_red7_corners_16dp);
                    viewHolder.operationTV.setVisibility(View.VISIBLE);
                    viewHolder.progressRL.setVisibility(View.VISIBLE);
                    viewHolder.progressTV.setText("100%");
                    viewHolder.progressBar.setProgress(100);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    viewHolder.operationTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDailog(position);
                        }
                    });
                    break;
                case 3:
                    viewHolder.operationTV.setText("重新上传");
                    viewHolder.operationTV.setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);
                    viewHolder.operationTV.setVisibility(View.VISIBLE);
                    viewHolder.progressRL.setVisibility(View.GONE);
                    viewHolder.progressTV.setText("0%");
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    viewHolder.operationTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resets the row to state 1 and zero progress, then queues the
                            // stored request again under this screen's tag.
                            itemBean.setState(1);
                            itemBean.setProgress(0);
                            VolleyRequestQueueManager.getInstance().addRequest(OrderUploadListActivity.this, itemBean.getRequest(), sVolleyTag);
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }
            // The icon and extension label are reset first because a recycled view may still show
            // the previous row's values.
            viewHolder.fileLogoIV.setImageResource(R.drawable.ic_other_file);
            viewHolder.extensionNameTV.setText("");
            // Local rows pick the icon from the path and load images from the file with no disk
            // cache. Other extensions keep the generic icon.
            if (StringUtils.isNotBlank(itemBean.getPath())) {
                //判断文件格式:
                String extensionName = FileUtils.getExtensionName(itemBean.getName());

                if (FileUtils.isImageFile(itemBean.getPath())) {
                    Glide.with(OrderUploadListActivity.this).load(itemBean.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(viewHolder.fileLogoIV);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "pdf")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pdf);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "docx") || StringUtils.equalsIgnoreCase(extensionName, "doc")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_doc);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "xlsx") || StringUtils.equalsIgnoreCase(extensionName, "xls")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_xlsx);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "pptx") || StringUtils.equalsIgnoreCase(extensionName, "ppt")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pptx);
                }
            } else if (null != itemBean.getUploadDataBean() && StringUtils.isNotBlank(itemBean.getUploadDataBean().getfType())) {
                // Server rows need a non-blank fType to enter this branch, but the image test uses
                // the extension taken from the row's name; images are loaded from the server URL.
                String extensionName = FileUtils.getExtensionName(itemBean.getName());
                if (FileUtils.isImageFile(extensionName)) {
                    Glide.with(OrderUploadListActivity.this).load(itemBean.getUploadDataBean().getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(viewHolder.fileLogoIV);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "pdf")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pdf);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "docx") || StringUtils.equalsIgnoreCase(extensionName, "doc")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_doc);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "xlsx") || StringUtils.equalsIgnoreCase(extensionName, "xls")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_xlsx);
                } else if (StringUtils.equalsIgnoreCase(extensionName, "pptx") || StringUtils.equalsIgnoreCase(extensionName, "ppt")) {
                    viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pptx);
                }
            }

            return convertView;
        }

        /**
         * Only delegates to the base implementation.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }


}
