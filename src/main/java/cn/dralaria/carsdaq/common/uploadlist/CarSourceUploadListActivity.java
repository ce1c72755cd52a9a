/*
 * Lets a user attach files to a vehicle-source record. It fetches the attachments already stored
 * on the server and adds new files from the camera, the gallery or the system file picker. Each
 * new file is uploaded as a multipart POST, and the uploaded entries are returned to the caller.
 * All rows live in mListData, whose per-item state drives both the adapter's rendering (1
 * uploading, 2 uploaded, 3 failed) and what confirmFun may return. Every picking path ends in
 * uploadFileFun, which rejects duplicates and oversize files before queueing a request tagged with
 * sVolleyTag. Progress callbacks are forwarded through mHandler to the bound row, and onDestroy
 * cancels the tagged requests and clears that handler.
 */
package cn.dralaria.carsdaq.common.uploadlist;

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

public class CarSourceUploadListActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Extras read in onCreate; their values become the form fields of the list and upload
     * requests.
     */
    public static final String INTENT_KEY_CS_ID = "cs_id";//车辆来源id
    public static final String INTENT_KEY_HANDLE_RANK = "handle_rank";//任务id
    public static final String INTENT_KEY_COMPANY_ID = "company_id";//公司id
    public static final String INTENT_KEY_LABEL = "label";//标签
    public static final String INTENT_KEY_HASH = "hash";
    public static final String INTENT_KEY_UPLOAD_LABEL = "upload_label";//上传标签
    public static final String INTENT_KEY_UPLOAD_CODE = "upload_code";//上传业务码

    public static final String INTENT_KEY_SERIAL_NUMBER = "serial_number";//附件序号
    public static final String INTENT_KEY_SHOW_TYPE = "show_type";//附件类型

    public static final String INTENT_KEY_LOWER_CARS_ID = "lower_cars_id";//下级车辆来源id

    /**
     * Keys of the result Intent built by confirmFun; the caller gets back the uploaded beans and
     * the identification value it passed in, unchanged.
     */
    public static final String INTENT_KEY_RESULT_DATA_FILES = "result_files";
    public static final String INTENT_KEY_IDENTIFICATION = "identification";

    /**
     * Created lazily by getTakePhoto. mInvokeParam keeps the TakePhoto call that is waiting for a
     * permission answer, so onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private TakePhoto mTakePhoto;
    private InvokeParam mInvokeParam;

    private View mCancelTV;// 取消
    private View mConfirmTV;// 确定
    private View mCameraLL;// 拍摄
    private View mPhotoLL;// 相册
    private View mFileLL;// 文件

    private ListView mListView;

    /**
     * Created eagerly; the null checks before use only rebuild it if it has been cleared.
     */
    private UploadListAdapter mAdapter = new UploadListAdapter();

    /**
     * Sole data behind the list view. Rows from the server and from local picks are appended here
     * and removed only by deleteItemFun.
     */
    private ArrayList<OrderUploadListItemBean> mListData = new ArrayList<>();

    /**
     * Defaults to empty, so the result Intent always carries a non-null value even when the caller
     * sent no such extra.
     */
    private String mIdentification = "";

    /**
     * Set in onCreate to the class name plus the current time, so this instance's requests can be
     * cancelled as one group without touching requests of other screens.
     */
    private String sVolleyTag = "";
    /**
     * Request code of the system file picker. onActivityResult handles this code itself only on
     * RESULT_OK and hands everything else to TakePhoto.
     */
    private final int REQUEST_CODE_CHOOSE_FILE = 2000;

    private String mCsId;
    private String mHandleRank;
    private String mCompanyId;
    private String mLabel;
    private String mHash;
    private String mUploadLabel;
    private String mUploadCode;
    private String mSerialNumber;
    private String mShowType;
    private String mLowerCarsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives the saved state before the base class runs, so a capture started
        // before the activity was recreated can still deliver its result.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_order_upload_list_layout);

        // The key checked here equals INTENT_KEY_IDENTIFICATION, the same key used in the result
        // Intent.
        if(getIntent().hasExtra("identification")){
            mIdentification = getIntent().getStringExtra("identification");
        }

        // A missing extra stays null; the request builders turn null or blank values into empty
        // strings.
        mCsId = getIntent().getStringExtra(INTENT_KEY_CS_ID);
        mHandleRank = getIntent().getStringExtra(INTENT_KEY_HANDLE_RANK);
        mCompanyId = getIntent().getStringExtra(INTENT_KEY_COMPANY_ID);
        mLabel = getIntent().getStringExtra(INTENT_KEY_LABEL);
        mHash = getIntent().getStringExtra(INTENT_KEY_HASH);
        mUploadLabel = getIntent().getStringExtra(INTENT_KEY_UPLOAD_LABEL);
        mUploadCode = getIntent().getStringExtra(INTENT_KEY_UPLOAD_CODE);
        mSerialNumber = getIntent().getStringExtra(INTENT_KEY_SERIAL_NUMBER);
        mShowType = getIntent().getStringExtra(INTENT_KEY_SHOW_TYPE);
        mLowerCarsId = getIntent().getStringExtra(INTENT_KEY_LOWER_CARS_ID);

        FileUtils.saveLog("UploadListActivity|identification:" + mIdentification);

        initViews();

        // The first fetch is posted rather than called, so it runs on a later pass of the main
        // looper, after onCreate and the layout are done.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_FILE_LIST);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps TakePhoto's pending capture data in the bundle that onCreate later hands back to
        // it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Same as the single-bundle overload; TakePhoto only receives the regular bundle, not the
        // persistable one.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {

        // Cancelling first stops response and progress callbacks from reaching an activity that is
        // going away.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);

        // Drops pending progress and fetch messages. Nulling the field also makes the upload
        // progress listener skip posting, because it copies mHandler into a local and checks it
        // for null.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Any dialog still showing is dismissed so its window is not left attached to a destroyed
        // activity.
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
        // Back behaves like the confirm button: it returns the uploaded files with RESULT_OK, or
        // keeps the screen open while any upload is still running.
        confirmFun();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result goes to both permission helpers. PermissionUtils handles the picker and
        // preview checks; TakePhoto's PermissionManager uses the stored mInvokeParam to continue a
        // capture or pick that was waiting.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(CarSourceUploadListActivity.this, type, mInvokeParam, CarSourceUploadListActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for the picker code that is not RESULT_OK falls into the else branch and is
        // passed on to TakePhoto and the base class.
        if (REQUEST_CODE_CHOOSE_FILE == requestCode && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            // A single pick arrives as getData and a multiple pick arrives as ClipData. Entries
            // that resolve to a blank path are skipped without a message.
            if (null != data.getData()) {// 单个文件
                // FileUtils2 turns the content Uri into a file path. uploadFileFun needs a path
                // because it reads the file from disk and compares paths for duplicates.
                String path = FileUtils2.getPath(this, data.getData());
                if (StringUtils.isNotBlank(path)) {
                    uploadFileFun(path);
                }
            } else if (null != data.getClipData()) {// 多个文件
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    String path = FileUtils2.getPath(CarSourceUploadListActivity.this, uri);
                    if (StringUtils.isNotBlank(path)) {
                        uploadFileFun(path);
                    }
                }
            }
        } else {
            // Camera and gallery results go to TakePhoto, which reports back through takeSuccess,
            // takeCancel or takeFail.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        mCancelTV = findViewById(R.id.cancel_tv);
        mConfirmTV = findViewById(R.id.confirm_tv);
        mCameraLL = findViewById(R.id.camera_ll);
        mPhotoLL = findViewById(R.id.photo_ll);
        mFileLL = findViewById(R.id.file_ll);
        // The cancel button is hidden, so leaving goes through confirm or back, and both call
        // confirmFun.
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
        // Tapping a row opens a preview; the delete and retry buttons inside a row get their own
        // listeners in getView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewFun(position);
            }
        });

    }

    /**
     * 初始化已存文件列表
     */
    private void initFileListDataFun(ArrayList<OrderUploadDataBean> listData) {

        // Server entries are appended to whatever is already in the list rather than replacing it;
        // the method runs from the fetch posted in onCreate. A null or empty input only refreshes
        // the adapter.
        if (null == mListData) {
            mListData = new ArrayList<>();
        }

        if (null != listData && !listData.isEmpty()) {
            for (OrderUploadDataBean itemData : listData) {
                OrderUploadListItemBean itemBean = new OrderUploadListItemBean();
                // Stored files appear as uploaded (state 2). They therefore get the delete button,
                // are included in confirmFun's result and count toward the 500M total in
                // checkFileSize. Setting progress to the full length matches a finished upload.
                itemBean.setState(2);
                itemBean.setName(itemData.getFileName());
                itemBean.setPath(itemData.getPath());
                itemBean.setFileLength(itemData.getFileLength());
                itemBean.setProgress(itemData.getFileLength());
                // The server bean is kept so that delete can read its id and preview can read its
                // type and URL.
                itemBean.setUploadDataBean(itemData);
                mListData.add(itemBean);
            }

        }

        if (null == mAdapter) {
            mAdapter = new UploadListAdapter();
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 获取文件列表
     */
    private void getFileListFun() {
        showLoadingView(true);
        Map<String, String> params = new HashMap<String, String>();
        // Blank or missing extras are sent as empty strings so every base field is present; the
        // three optional fields below are sent only when set.
        params.put("cs_id", StringUtils.isNotBlank(mCsId) ? mCsId : "");
        params.put("handle_rank", StringUtils.isNotBlank(mHandleRank) ? mHandleRank : "");
        params.put("company_id", StringUtils.isNotBlank(mCompanyId) ? mCompanyId : "");
        params.put("label", StringUtils.isNotBlank(mLabel) ? mLabel : "");
        params.put("hash", StringUtils.isNotBlank(mHash) ? mHash : "");
        params.put("upload_code", StringUtils.isNotBlank(mUploadCode) ? mUploadCode : "");

        if (StringUtils.isNotBlank(mSerialNumber)) {
            params.put(INTENT_KEY_SERIAL_NUMBER, mSerialNumber);
        }
        if (StringUtils.isNotBlank(mShowType)) {
            params.put(INTENT_KEY_SHOW_TYPE, mShowType);
        }
        if (StringUtils.isNotBlank(mLowerCarsId)) {
            params.put(INTENT_KEY_LOWER_CARS_ID, mLowerCarsId);
        }

        GsonRequest<OrderUploadListBean> request = new GsonRequest<OrderUploadListBean>(this, Request.Method.POST, "/api/cars_source/upload_appendix/list",
                OrderUploadListBean.class, new Response.Listener<OrderUploadListBean>() {

            @Override
            public void onResponse(OrderUploadListBean response) {

                // Rows are added before the loading view is dismissed. The error path also
                // dismisses it, leaving the list as it was.
                initFileListDataFun(response.getData());

                dismissLoadingView();

            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {

                dismissLoadingView();
            }
        }, params, null);

        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    private void addFileFun() {

        // Code 7 is the same check previewFun makes first. If it fails, this tap does nothing
        // further, and since onPermissionGranted is empty the user has to tap again.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }

        // ACTION_GET_CONTENT with CATEGORY_OPENABLE, any MIME type and EXTRA_ALLOW_MULTIPLE lets
        // the user pick several files of any kind. onActivityResult receives them as a single Uri
        // or as ClipData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");// 无类型限制
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception e) {
            AppUtils.showToast(getApplicationContext(), "缺少系统文件管理器!");
        }
    }

    private void uploadFileFun(String path) {

        // A blank path is ignored without a message.
        if (StringUtils.isNotBlank(path)) {
            // Refuses, with a toast, a path already in the list or a file name equal to that of a
            // server file already listed. Server rows take their path from the server bean, so the
            // name comparison is what catches a re-upload of a stored file.
            for (OrderUploadListItemBean itemBean : mListData) {
                if (StringUtils.equals(path, itemBean.getPath())) {
                    AppUtils.showToast(getApplicationContext(),"文件已在列表中");
                    return;
                } else {
                    if (null != itemBean.getUploadDataBean()) {
                        if (StringUtils.equals(FileUtils.getFileNameForPath(path), itemBean.getUploadDataBean().getFileName())) {
                            AppUtils.showToast(getApplicationContext(),"文件已在列表中");
                            return;
                        }
                    }
                }
            }
            // Size limits are checked before the request is built; a refused file never enters the
            // list.
            if (!checkFileSize(path)) {
                return;
            }
            List<File> fileList = new ArrayList<>();
            File file = new File(path);
            // A missing file or a directory is dropped without a message.
            if (file.exists() && file.isFile()) {

                final OrderUploadListItemBean itemBean = new OrderUploadListItemBean();
                itemBean.setPath(path);
                // New rows start at zero progress, with the length measured on disk; checkFileSize
                // adds that length into the running total for later picks.
                itemBean.setProgress(0L);
                itemBean.setFileLength(FileUtils.getFileSize(file));
                itemBean.setName(file.getName());
                fileList.add(file);

                MultipartRequestParams params = new MultipartRequestParams();
                params.put("cs_id", StringUtils.isNotBlank(mCsId) ? mCsId : "");
                params.put("handle_rank", StringUtils.isNotBlank(mHandleRank) ? mHandleRank : "");
                params.put("company_id", StringUtils.isNotBlank(mCompanyId) ? mCompanyId : "");
                params.put("label", StringUtils.isNotBlank(mLabel) ? mLabel : "");
                // The value "file" matches the part name passed to the request constructor along
                // with the file list.
                params.put("key", "file");
                params.put("file_name", file.getName());
                // Falls back to "cars_source_appendix" when the caller gave no upload label. Only
                // serial_number is added conditionally here; show_type and lower_cars_id are sent
                // only with the list request.
                params.put("upload_label", (StringUtils.isNotBlank(mUploadLabel) ? mUploadLabel : "cars_source_appendix"));
                params.put("upload_code", StringUtils.isNotBlank(mUploadCode) ? mUploadCode : "");

                if (StringUtils.isNotBlank(mSerialNumber)) {
                    params.put(INTENT_KEY_SERIAL_NUMBER, mSerialNumber);
                }

                MultipartGsonRequest<OrderUploadBean> request = new MultipartGsonRequest<>(this, Request.Method.POST, "/api/cars_source/upload_appendix",
                        OrderUploadBean.class, new Response.Listener<OrderUploadBean>() {

                    @Override
                    public void onResponse(OrderUploadBean response) {

                        // Only a response that carries data marks the item uploaded (state 2).
                        // Otherwise the item moves to state 3, so the retry button is offered.
                        if (null != response.getData()) {
                            // The returned bean gives the row its server id, which deleteFun
                            // needs, and it is the object confirmFun returns.
                            itemBean.setUploadDataBean(response.getData());
                            itemBean.setState(2);
                        } else {
                            itemBean.setState(3);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new GsonErrorListener(this) {

                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        // A network or parse error also marks the row failed. The request stays
                        // stored on the item for the retry button.
                        itemBean.setState(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new FileProgressResponseListener(this) {

                    @Override
                    public void onProgressRespinse(long progress) {

                        // The progress value is stored on every callback even when nothing is
                        // redrawn, so getView shows the latest value if the row is rebound.
                        itemBean.setProgress(progress);

                        // Row views are recycled, so a message is posted only when the holder
                        // still shows this file's path and its bar shows a different value. This
                        // keeps stray and repeated updates out of the handler.
                        if (null != itemBean.getItemViewHolder()) {
                            if (StringUtils.equals(itemBean.getPath(), itemBean.getItemViewHolder().getPath())) {
                                if (itemBean.getItemViewHolder().progressBar.getProgress() != itemBean.getProgressInt()) {
                                    Message msg = new Message();
                                    msg.what = HANDLER_MESSAGE_REFRESH_ITEM;
                                    msg.obj = itemBean;
                                    // Reading mHandler once into a local protects against
                                    // onDestroy nulling the field between the check and the send.
                                    Handler handler = mHandler;
                                    if (null != handler) {
                                        handler.sendMessage(msg);
                                    }
                                }
                            }

                        }
                    }
                }, "file", fileList, params);
                // The request is kept on the item so the retry button can queue the same request
                // again.
                itemBean.setRequest(request);
                VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
                // The row is in state 1 before the adapter refresh, so it first appears with a
                // progress bar and no button. confirmFun refuses to finish until the row leaves
                // that state.
                itemBean.setState(1);
                mListData.add(itemBean);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the new last row so the user sees the upload start.
                if (mListData.size() > 0) {
                    mListView.setSelection(mListData.size() - 1);
                }

            }

        }

    }

    /**
     * 8 * 1024 * 1024 is 8,388,608 and 500 * 1024 * 1024 is 524,288,000, in the same unit that
     * FileUtils.getFileSize returns.
     */
    private static final long SINGLE_FILE_MAX_SIZE = 8 * 1024 * 1024;// 单个文件最大8M
    private static final long MULTIPLE_FILE_MAX_SIZE = 500 * 1024 * 1024;// 多个文件最大500M

    /**
     * 检查文件大小
     */
    private boolean checkFileSize(String filePath) {

        // The running total counts every row in the list, whether uploaded, uploading or failed,
        // including files stored on the server before this screen opened.
        long hadSize = 0;
        if (null != mListData && !mListData.isEmpty()) {
            for (OrderUploadListItemBean itemBean : mListData) {
                hadSize = hadSize + itemBean.getFileLength();
            }
        }

        long filesize = FileUtils.getFileSize(new File(filePath));
        // Example: a file of 9,000,000 fails the single limit of 8,388,608. A file of 5,000,000
        // with 520,000,000 already listed passes that test but fails the total, since 525,000,000
        // exceeds 524,288,000. A size exactly at a limit passes, because both tests are strict.
        if (SINGLE_FILE_MAX_SIZE < filesize) {
            AppUtils.showToast(getApplicationContext(), filePath + "，大于8M，无法上传！");
            return false;
        }

        if (MULTIPLE_FILE_MAX_SIZE < (hadSize + filesize)) {
            AppUtils.showToast(getApplicationContext(), "上传文件总大小已超过500M，" + filePath + "，无法上传！");
            return false;
        }

        return true;
    }

    /**
     * Holds the delete confirmation only while it is open. Every close path clears the field, so
     * the next call builds a new dialog bound to the position tapped then.
     */
    private Dialog mDeleteDialog;

    /**
     * 确认删除文件Dailog
     */
    private void showDeleteDailog(final int position) {
        if (null == mDeleteDialog) {
            mDeleteDialog = new Dialog(this, R.style.cornersDialog);
            mDeleteDialog.setCancelable(true);
            mDeleteDialog.setCanceledOnTouchOutside(true);

            View dialogViewLL = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);// 得到加载view
            TextView contentTV = (TextView) dialogViewLL.findViewById(R.id.content_tv);
            contentTV.setText("是否删除已上传文件？");
            dialogViewLL.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The field is cleared before the delete starts, so a later tap builds a fresh
                    // dialog with its own position.
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;
                    deleteFun(position);
                }
            });
            dialogViewLL.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;
                }
            });

            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Covers closing by back or by an outside touch, which bypass both buttons.
                    if (null != mDeleteDialog) {
                        mDeleteDialog = null;
                    }
                }
            });

            mDeleteDialog.setContentView(dialogViewLL);

        }

        // The window size is reset to wrap its content each time the dialog is shown.
        WindowManager.LayoutParams lp = mDeleteDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDeleteDialog.getWindow().setAttributes(lp);

        mDeleteDialog.show();

    }

    /**
     * 删除已上传文件
     */
    private void deleteFun(final int position) {
        showLoadingView(false);

        // The server id comes from the row's upload bean, so only uploaded rows reach this; they
        // are the only rows with a delete button.
        String url = "/api/cars_source/upload_appendix/" + mListData.get(position).getUploadDataBean().getId();
        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.DELETE, url,
                BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {

            @Override
            public void onResponse(BaseJsonBean response) {

                // Shows the server's message, then removes the row at the position captured when
                // the dialog was built.
                AppUtils.showToast(getApplicationContext(), response.getMessage());

                deleteItemFun(position);

                dismissLoadingView();

            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {

                // On failure the row stays in the list unchanged.
                dismissLoadingView();
            }
        }, new HashMap<String, String>(), null);

        /**
         * 将请求加入全局请求队列
         */
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);

    }

    /**
     * 删除列表对应项
     */
    private void deleteItemFun(int position) {
        // An empty list or an out-of-range position is ignored.
        if (null != mListData && !mListData.isEmpty()) {
            if (-1 < position && mListData.size() > position) {
                mListData.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void previewFun(int position) {
        // Both checks must pass, code 7 and then code 8. If either fails, the tap ends there and
        // the user must tap the row again.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }

        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        if (null != mListData && !mListData.isEmpty()) {

            if (-1 < position && mListData.size() > position) {

                OrderUploadListItemBean itemBean = mListData.get(position);

                // Local rows are previewed from their file path, and the image test is run on that
                // path.
                if (StringUtils.isNotBlank(itemBean.getPath())) {
                    if (FileUtils.isImageFile(itemBean.getPath())) {
                        Intent intent = new Intent(this, PreviewImageActivity.class);
                        intent.putExtra("image_path", itemBean.getPath());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PreviewFileActivity.class);
                        intent.putExtra("file_path", itemBean.getPath());
                        startActivity(intent);
                    }

                } else {
                    // Rows without a path are treated as server files. The type field chooses
                    // between the image and the file viewer, and the server URL is passed under
                    // the same extra names used for local files. A blank type opens nothing.
                    if (StringUtils.isNotBlank(itemBean.getUploadDataBean().getfType())) {
                        if (FileUtils.isImageFile(itemBean.getUploadDataBean().getfType())) {
                            Intent intent = new Intent(this, PreviewImageActivity.class);
                            intent.putExtra("image_path", itemBean.getUploadDataBean().getUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, PreviewFileActivity.class);
                            intent.putExtra("file_path", itemBean.getUploadDataBean().getUrl());
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    private Dialog mExitDialog;
    private Dialog mChooseWayDialog;

    /**
     * 退出提示Dailog
     */
    private void showExitDailog() {
        // An empty list has nothing to lose, so the screen closes at once with RESULT_CANCELED.
        if (null == mListData || mListData.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Unlike the delete dialog, this one is kept after dismissal and reused on the next call.
        if (null == mExitDialog) {
            mExitDialog = new Dialog(this, R.style.cornersDialog);
            mExitDialog.setCancelable(true);
            mExitDialog.setCanceledOnTouchOutside(true);

            View dialogViewLL = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);// 得到加载view
            TextView contentTV = (TextView) dialogViewLL.findViewById(R.id.content_tv);
            contentTV.setText("确认退出吗？\n已上传附件将无法保留！");
            dialogViewLL.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mExitDialog.dismiss();
                    // Leaves with RESULT_CANCELED and no file list, matching the warning that
                    // uploaded attachments will not be kept.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            dialogViewLL.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mExitDialog.dismiss();
                }
            });

            mExitDialog.setContentView(dialogViewLL);
        }

        WindowManager.LayoutParams lp = mExitDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mExitDialog.getWindow().setAttributes(lp);

        mExitDialog.show();
    }

    /**
     * 确定
     */
    private void confirmFun() {
        // Example: rows in states 2, 3, 2 give two beans in the result, and the failed row is
        // dropped. Rows in states 2, 1 stop at the second row with a toast, and the screen stays
        // open. A state 2 row without an upload bean is skipped.
        if (null != mListData && !mListData.isEmpty()) {
            ArrayList<OrderUploadDataBean> fileList = new ArrayList<>();
            for (OrderUploadListItemBean item : mListData) {
                if (2 == item.getState()) {
                    if (null != item.getUploadDataBean()) {
                        // The local path, display name and length are written into the server bean
                        // itself, so the caller receives them together with the server fields.
                        item.getUploadDataBean().setPath(item.getPath());
                        item.getUploadDataBean().setName(item.getName());
                        item.getUploadDataBean().setFileLength(item.getFileLength());
                        fileList.add(item.getUploadDataBean());
                    }
                } else {
                    if (1 == item.getState()) {
                        AppUtils.showToast(this, "还有正在上传的文件!");
                        return;
                    }
                }
            }
            Intent data = new Intent();
            data.putExtra(INTENT_KEY_RESULT_DATA_FILES, fileList);
            data.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, data);
        } else {
            // An empty list still counts as a confirmation: RESULT_OK with an empty file list and
            // the identification.
            Intent data = new Intent();
            data.putExtra(INTENT_KEY_RESULT_DATA_FILES, new ArrayList<OrderUploadDataBean>());
            data.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, data);

        }
        // Reached only when no row is still uploading.
        finish();
    }

    /**
     * 上传文件列表适配器
     */
    private class UploadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null != mListData) {
                return mListData.size();
            }
            return 0;
        }

        @Override
        public OrderUploadListItemBean getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UploadListItemViewHolder viewHolder = null;
            // New row views get a holder stored as their tag; recycled views reuse theirs.
            if (convertView == null) {
                convertView = LayoutInflater.from(CarSourceUploadListActivity.this).inflate(R.layout.view_upload_list_item_layout, null);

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

            final OrderUploadListItemBean itemData = mListData.get(position);
            // The holder records the path it now shows, and the item records the holder. The
            // progress listener and handler use this pair to tell whether a holder has since moved
            // to another row.
            viewHolder.setPath(itemData.getPath());
            itemData.setItemViewHolder(viewHolder);

            viewHolder.fileNameTV.setText(itemData.getName());
            viewHolder.fileSizeTV.setText(itemData.getFormatFileLength());
            // Displayed progress is capped at 95 until the row reaches state 2, which forces 100;
            // for example, a value of 99 shows as 95%.
            viewHolder.progressTV.setText((PROGRESS_CRITICAL_INT > itemData.getProgressInt() ? itemData.getProgressInt() : PROGRESS_CRITICAL_INT) + "%");
            viewHolder.progressBar.setProgress(PROGRESS_CRITICAL_INT > itemData.getProgressInt() ? itemData.getProgressInt() : PROGRESS_CRITICAL_INT);

            // A recycled view may still carry the button listener of the row it showed before.
            // Clearing it first leaves only the listener set below for this row's state.
            viewHolder.operationTV.setOnClickListener(null);

            switch (itemData.getState()) {
                // State 1, uploading: progress bar only, no button.
                case 1:
                    viewHolder.operationTV.setVisibility(View.GONE);
                    viewHolder.progressRL.setVisibility(View.VISIBLE);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    break;
                // State 2, uploaded: red delete button and a full bar. The listener captures this
                // row's position for the delete dialog.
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
                // State 3, failed: retry button, with the progress area hidden.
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
                            // Retry puts the row back in state 1 at zero progress and queues the
                            // stored request again under the same tag, so onDestroy can still
                            // cancel it.
                            itemData.setState(1);
                            itemData.setProgress(0L);
                            VolleyRequestQueueManager.getInstance().addRequest(CarSourceUploadListActivity.this, itemData.getRequest(), sVolleyTag);
                            notifyDataSetChanged();
                        }
                    });

                    break;

                // Any other state value leaves the button, progress and failure views as the
                // recycled view already had them.
                default:
                    break;
            }

            // The icon and extension text are reset first so a recycled view never shows the
            // previous row's icon; types that match nothing below keep this generic icon.
            viewHolder.fileLogoIV.setImageResource(R.drawable.ic_other_file);
            viewHolder.extensionNameTV.setText("");

            // Local file: images are loaded from the path, and common document types get a fixed
            // icon chosen by extension.
            if (StringUtils.isNotBlank(itemData.getPath())) {

                String extension = FileUtils.getExtensionName(itemData.getName());

                if (FileUtils.isImageFile(itemData.getPath())) {
                    // Disk caching is off, so the thumbnail is always read fresh from the path.
                    Glide.with(CarSourceUploadListActivity.this)
                            .load(itemData.getPath())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()//去掉显示动画
                            .into(viewHolder.fileLogoIV);
                } else {
                    if (StringUtils.equalsIgnoreCase(extension, "pdf")) {
                        viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pdf);
                    } else if (StringUtils.equalsIgnoreCase(extension, "docx") || StringUtils.equalsIgnoreCase(extension, "doc")) {
                        viewHolder.fileLogoIV.setImageResource(R.drawable.ic_doc);
                    } else if (StringUtils.equalsIgnoreCase(extension, "xlsx") || StringUtils.equalsIgnoreCase(extension, "xls")) {
                        viewHolder.fileLogoIV.setImageResource(R.drawable.ic_xlsx);
                    } else if (StringUtils.equalsIgnoreCase(extension, "pptx") || StringUtils.equalsIgnoreCase(extension, "ppt")) {
                        viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pptx);
                    }
                }
            } else {
                // Server file: an icon is chosen only when the type field is set, but the
                // image-or-document decision uses the extension of the row name, which came from
                // the server file name.
                if (null != itemData.getUploadDataBean()) {
                    if (StringUtils.isNotBlank(itemData.getUploadDataBean().getfType())) {
                        String extension = FileUtils.getExtensionName(itemData.getName());
                        if (FileUtils.isImageFile(extension)) {
                            // Server images are loaded by URL, also without disk caching.
                            Glide.with(CarSourceUploadListActivity.this)
                                    .load(itemData.getUploadDataBean().getUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .dontAnimate()//去掉显示动画
                                    .into(viewHolder.fileLogoIV);
                        } else {
                            if (StringUtils.equalsIgnoreCase(extension, "pdf")) {
                                viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pdf);
                            } else if (StringUtils.equalsIgnoreCase(extension, "docx") || StringUtils.equalsIgnoreCase(extension, "doc")) {
                                viewHolder.fileLogoIV.setImageResource(R.drawable.ic_doc);
                            } else if (StringUtils.equalsIgnoreCase(extension, "xlsx") || StringUtils.equalsIgnoreCase(extension, "xls")) {
                                viewHolder.fileLogoIV.setImageResource(R.drawable.ic_xlsx);
                            } else if (StringUtils.equalsIgnoreCase(extension, "pptx") || StringUtils.equalsIgnoreCase(extension, "ppt")) {
                                viewHolder.fileLogoIV.setImageResource(R.drawable.ic_pptx);
                            }
                        }
                    }
                }
            }

            return convertView;
        }

    }

    /**
     * Upper bound for displayed progress while uploading, so a bar never reads 100% before the
     * server has replied and the row reaches state 2.
     */
    private final int PROGRESS_CRITICAL_INT = 95;//显示进度上限，完成后才显示100%

    private final static int HANDLER_MESSAGE_REFRESH_ITEM = 1000;
    private final static int HANDLER_MESSAGE_GET_FILE_LIST = 1001;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. onDestroy clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HANDLER_MESSAGE_REFRESH_ITEM: {

                    // The holder may have been rebound to another row between posting and
                    // handling, so the path and value checks from the progress listener are
                    // repeated here.
                    OrderUploadListItemBean itemBean = (OrderUploadListItemBean) msg.obj;

                    if (null != itemBean.getItemViewHolder()) {

                        if (StringUtils.equals(itemBean.getPath(), itemBean.getItemViewHolder().getPath())) {

                            if (itemBean.getItemViewHolder().progressBar.getProgress() != itemBean.getProgressInt()) {

                                itemBean.getItemViewHolder().progressTV
                                        .setText((PROGRESS_CRITICAL_INT > itemBean.getProgressInt() ? itemBean.getProgressInt()
                                                : PROGRESS_CRITICAL_INT)
                                                + "%");
                                itemBean.getItemViewHolder().progressBar.setProgress(PROGRESS_CRITICAL_INT > itemBean.getProgressInt()
                                        ? itemBean.getProgressInt() : PROGRESS_CRITICAL_INT);
                            }

                        }
                    }
                    break;
                }
                case HANDLER_MESSAGE_GET_FILE_LIST: {
                    // Posted once, from onCreate.
                    getFileListFun();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Both callbacks are empty, so a granted permission does not resume the tapped action; the
     * user repeats it.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
        }

        @Override
        public void onUserRefUsed() {
        }
    };

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // Built once and cached. The activity is the context and result listener of
            // TakePhotoImpl and is also handed to TakePhotoInvocationHandler.of; it implements
            // InvokeListener through invoke below.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // On WAIT the parameter is stored so handlePermissionsResult can complete the call once
        // the user answers; other results are only returned.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        result.getImages();
        // Each image's compressed path goes through uploadFileFun, so photos get the same
        // duplicate and size checks as picked files.
        ArrayList<TImage> images = result.getImages();
        if (null != images && !images.isEmpty()) {
            for (TImage img : images) {
                uploadFileFun(img.getCompressPath());
            }
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    private void initCamera() {
        // The photo file goes under the public DCIM folder plus the app's subpath, named by the
        // current millisecond time. Missing folders are created before capture.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString()
                + AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        // Compression and options are applied before every capture or pick, so both paths use the
        // same settings.
        configCompress(takePhoto);//设置压缩参数
        configTakePhotoOption(takePhoto);//设置takePhoto的可用库
        takePhoto.onPickFromCapture(imageUri);
    }

    private void initTakePhote() {
        File file = new File(((AppApplication)getApplication()).getAppDefaultCacheImagePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto);//设置压缩参数
        configTakePhotoOption(takePhoto);//设置takePhoto的可用库
        // Opens a multiple pick with 9 as its argument; the picked images arrive in takeSuccess.
        takePhoto.onPickMultiple(9);
    }

    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // Builder settings are a max size of 1024 * 1024, a max pixel of 2048 and enableReserveRaw
        // off; onEnableCompress receives true as its second argument.
        config = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)
                .setMaxPixel(2048)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Selects the library's own gallery and turns on image correction.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }
}
