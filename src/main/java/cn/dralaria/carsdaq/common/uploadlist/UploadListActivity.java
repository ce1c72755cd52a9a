/*
 * Lets the user gather local files, camera shots and gallery images, uploads each one at once as a
 * multipart POST through a Volley queue, and hands the uploaded results back to the calling
 * activity. Each entry lives in mListData as an UploadListItemBean whose state is 1 while
 * uploading, 2 once the server returned a URL and 3 after an error. The adapter draws rows from
 * these states, and each adapter refresh also re-evaluates whether the confirm button is enabled.
 * Progress reaches the rows through mHandler and the view holder last bound to an item, matched by
 * file path because ListView recycles row views. Files come in through onActivityResult (system
 * file picker) or takeSuccess (the TakePhoto helper), and both feed uploadFileFun, which enforces
 * the duplicate and size limits. Each exit in this class sets RESULT_OK with the caller's
 * identification; only confirmFun returns a non-empty list.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.UploadBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.beans.UploadListItemBean;
import cn.dralaria.carsdaq.common.volley.FileProgressResponseListener;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartRequestParams;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.FileUtils2;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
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
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 文件上传列表界面
 */
public class UploadListActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    //输入参数键-输入文件
    public static final String INTENT_KEY_INPUT_DATA_FILES = "input_files";

    //输入参数键-是否允许选择文件 默认允许
    public static final String INTENT_KEY_INPUT_ENABLE_CHOOSE_FILE = "input_enable_choose_file";

    //输入参数键-最多选择照片数量 默认9张
    public static final String INTENT_KEY_INPUT_CHOOSE_IMAGE_LIMIT = "input_choose_file_limit";

    //返回参数 文件数据列表
    public static final String INTENT_KEY_RESULT_DATA_FILES = "result_files";

    /**
     * Echoed back unchanged in every result intent this screen sets, so a caller that opens it
     * from several places can tell which request the returned files belong to.
     */
    public static final String INTENT_KEY_IDENTIFICATION = "identification";

    //单个文件不超过8M限制
    private static final long SINGLE_FILE_MAX_SIZE = 8 * 1024 * 1024;

    //多个文件总大小500M限制
    private static final long MULTIPLE_FILE_MAX_SIZE = 500 * 1024 * 1024;

    //handler 修改进度条
    private static final int HANDLER_MESSAGE_REFRESH_ITEM = 1000;

    /**
     * Made unique per instance in onCreate (class name plus current time) and attached to every
     * upload request, so onDestroy cancels only this screen's uploads.
     */
    private String sVolleyTag = "";

    private ListView mListView;
    private View mCancelTV;
    private View mConfirmTV;

    private LinearLayout mChooseWayLL;
    private View mCameraLL;
    private View mPhotoLL;
    private View mFileLL;

    private View mTipsTV;

    private Dialog mDeleteDialog;
    private Dialog mChooseWayDialog;
    private Dialog mExitDialog;

    /**
     * Request code that onActivityResult handles itself; results with any other code are passed to
     * the TakePhoto helper.
     */
    private final int REQUEST_CODE_CHOOSE_FILE = 2000;

    /**
     * Ceiling for progress shown while uploading, because a row shows 100% only once its state is
     * 2: a computed progress of 98 is displayed as 95% until the server response arrives.
     */
    private final int PROGRESS_CRITICAL_INT = 95;

    /**
     * The adapter reads mListData directly, so every change to the list must be followed by
     * mAdapter.notifyDataSetChanged(), which also refreshes the confirm button.
     */
    private UploadListAdapter mAdapter = new UploadListAdapter();
    private ArrayList<UploadListItemBean> mListData = new ArrayList<>();
    /**
     * Stays empty unless the caller passes INTENT_KEY_IDENTIFICATION; returned as is on exit.
     */
    private String mIdentification = "";

    //入参
    private boolean isEnableChooseFile = true;//是否允许选择文件：默认允许

    /**
     * Passed to onPickMultiple as the number of images the gallery may return in one pick.
     */
    private int mChooseImageLimit = 9;           //默认9张

    //take photo插件
    private TakePhoto mTakePhoto;
    /**
     * Holds a TakePhoto call that had to wait for a permission; set in invoke() and handed to
     * PermissionManager.handlePermissionsResult when the permission answer arrives.
     */
    private InvokeParam mInvokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the saved bundle to the lazily created TakePhoto helper, the counterpart of the
        // onSaveInstanceState calls below.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_order_upload_list_layout);

        //检查输入参数，并刷新入口数据
        if (getIntent().hasExtra(INTENT_KEY_INPUT_DATA_FILES)) {
            // Preloads items the caller already uploaded; they enter the list in state 2.
            initInputData();
        }

        //入参-唯一标示码 用于同一调用方自我识别
        if (getIntent().hasExtra(INTENT_KEY_IDENTIFICATION)) {
            mIdentification = getIntent().getStringExtra(INTENT_KEY_IDENTIFICATION);
        }

        //是否允许选择文件
        isEnableChooseFile = getIntent().getBooleanExtra(INTENT_KEY_INPUT_ENABLE_CHOOSE_FILE, true);

        //允许一次性选择的照片最大数量
        mChooseImageLimit = getIntent().getIntExtra(INTENT_KEY_INPUT_CHOOSE_IMAGE_LIMIT, 9);
        // Only negative values fall back to 9; an explicit 0 is kept.
        if (0 > mChooseImageLimit) {
            mChooseImageLimit = 9;
        }

        FileUtils.saveLog("UploadListActivity|" + INTENT_KEY_INPUT_DATA_FILES + ":" + getIntent().getSerializableExtra(INTENT_KEY_INPUT_DATA_FILES));
        FileUtils.saveLog("UploadListActivity|" + INTENT_KEY_IDENTIFICATION + ":" + mIdentification);

        // Views are wired after the intent is parsed because initViews reads isEnableChooseFile
        // and binds the adapter to the already filled mListData.
        initViews();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets TakePhoto store its own state next to the activity's; the two-argument overload
        // below does the same for persistable saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        // Cancels all in-flight uploads tagged for this instance before the screen goes away.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if (null != mHandler) {
            // Drops queued progress messages; nulling the field makes the progress listener's null
            // check skip any later posts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Each cached dialog is dismissed before its reference is released so no dialog window
        // outlives the activity.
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
        // Back follows the same path as the Cancel button: it leaves at once when the list is
        // empty and otherwise asks for confirmation.
        showExitDailog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to both permission helpers: PermissionUtils for the checks with request
        // codes 7 and 8 made in addFileFun and previewFun, and PermissionManager, which receives
        // the call saved in mInvokeParam by invoke().
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    //处理onActivityResult回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful file-picker result is handled here; a cancelled picker falls through
        // to TakePhoto and super just like any other request code.
        if (REQUEST_CODE_CHOOSE_FILE == requestCode && RESULT_OK == resultCode) {

            if (null == data) {
                return;
            }

            // A single selection arrives as getData(); several selections, allowed by
            // EXTRA_ALLOW_MULTIPLE, arrive as ClipData. Each Uri is resolved to a filesystem path
            // and Uris that resolve to a blank path are skipped.
            if (null != data.getData()) {
                String path = FileUtils2.getPath(this, data.getData());
                if (StringUtils.isNotBlank(path)) {
                    uploadFileFun(path);
                }
            } else if (null != data.getClipData()) {
                ClipData clipData = data.getClipData();
                // Each picked file is uploaded on its own, so one rejected by the duplicate or
                // size checks does not stop the rest.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    String path = FileUtils2.getPath(this, uri);
                    if (StringUtils.isNotBlank(path)) {
                        uploadFileFun(path);
                    }
                }
            }

        } else {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //初始化显示数据
    private void initInputData() {
        if (null == mListData) {
            mListData = new ArrayList<>();
        }

        // The caller passes an ArrayList of UploadDataBean; each becomes a row in state 2 whose
        // progress is set to its file length and which keeps the original bean, so confirming
        // returns it again.
        ArrayList<UploadDataBean> inputData = (ArrayList<UploadDataBean>) getIntent().getSerializableExtra(INTENT_KEY_INPUT_DATA_FILES);
        if (null != inputData && !inputData.isEmpty()) {
            for (UploadDataBean bean : inputData) {
                UploadListItemBean tempBean = new UploadListItemBean();
                tempBean.setState(2);
                tempBean.setName(bean.getName());
                tempBean.setPath(bean.getPath());
                tempBean.setFileLength(bean.getFileLength());
                tempBean.setProgress(bean.getFileLength());
                tempBean.setUploadDataBean(bean);
                mListData.add(tempBean);
            }
        }
    }

    private void initViews() {
        mCancelTV = findViewById(R.id.cancel_tv);
        mConfirmTV = findViewById(R.id.confirm_tv);
        mChooseWayLL = findViewById(R.id.choose_way_ll);
        mCameraLL = findViewById(R.id.camera_ll);
        mPhotoLL = findViewById(R.id.photo_ll);
        mFileLL = findViewById(R.id.file_ll);

        mTipsTV = findViewById(R.id.tips_tv);

        mTipsTV.setVisibility(View.GONE);
        if (isEnableChooseFile) {//是否支持【文件】选择入口展示
            // With all three entries shown the weight sum is 3; hiding the file entry lowers it to
            // 2 so camera and photo share the full width.
            mChooseWayLL.setWeightSum(3);
            mFileLL.setVisibility(View.VISIBLE);
        } else {
            mChooseWayLL.setWeightSum(2);
            mFileLL.setVisibility(View.GONE);
        }

        //取消
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDailog();
            }
        });

        //确定
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFun();
            }
        });

        //拍照-启动系统相机对目标拍照
        mCameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCamera();
            }
        });

        //照片-从系统相册选择多张图片
        mPhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTakePhote();
            }
        });

        //文件-从本地文件存储空间添加文件
        mFileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFileFun();
            }
        });

        //列表显示
        mListView = findViewById(R.id.list_view);
        if (null == mAdapter) {
            mAdapter = new UploadListAdapter();
        }
        // Shares mListData with the activity, so rows appear in insertion order with new uploads
        // at the bottom.
        mListView.setAdapter(mAdapter);
        //列表item监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any row opens a preview of that file.
                previewFun(i);
            }
        });

        // Sets the initial button state from the preloaded items, so a caller that passed uploaded
        // files can confirm straight away.
        setConfirmTvTextColor();
    }

    /**
     * 设置确认按钮颜色
     */
    private void setConfirmTvTextColor() {
        ((TextView) findViewById(R.id.confirm_tv)).setEnabled(false);
        ((TextView) findViewById(R.id.confirm_tv)).setTextColor(getColor(R.color.black));
        // The button starts disabled; it is enabled as soon as at least one row is in state 2 with
        // a non-blank URL, while confirmFun still requires every row to qualify. Each qualifying
        // row also gets its path, name and length copied into its UploadDataBean here.
        if (null != mListData && !mListData.isEmpty()) {
            ArrayList<UploadDataBean> resultData = new ArrayList<>();
            for (UploadListItemBean itemBean : mListData) {
                if (2 == itemBean.getState()
                        && null != itemBean.getUploadDataBean() && StringUtils.isNotBlank(itemBean.getUploadDataBean().getUrl())) {
                    itemBean.getUploadDataBean().setPath(itemBean.getPath());
                    itemBean.getUploadDataBean().setName(itemBean.getName());
                    itemBean.getUploadDataBean().setFileLength(itemBean.getFileLength());
                    resultData.add(itemBean.getUploadDataBean());
                }
            }
            if (!resultData.isEmpty()) {
                ((TextView) findViewById(R.id.confirm_tv)).setEnabled(true);
                ((TextView) findViewById(R.id.confirm_tv)).setTextColor(getColor(R.color.blue3));
            }
        }
    }

    /**
     * 添加文件
     */
    private void addFileFun() {

        // Uses PermissionUtils request code 7; if the permission is not yet granted the method
        // just returns, and since mPermissionGrant does nothing on grant the user taps the File
        // entry again afterwards.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }

        // Asks for openable content of any MIME type with multiple selection; the answer comes
        // back to onActivityResult under REQUEST_CODE_CHOOSE_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        //一次性选择多个文件
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // startActivityForResult throws when no activity handles ACTION_GET_CONTENT; the toast
        // then reports a missing file manager.
        try {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception e) {
            AppUtils.showToast(getApplicationContext(), "缺少系统文件管理器!");
        }
    }

    //处理文件上传问题
    private void uploadFileFun(String path) {
        // Blank paths are ignored without a message.
        if (StringUtils.isNotBlank(path)) {
            //去除重复的
            for (UploadListItemBean itemBean : mListData) {
                // Compares exact path strings against every row in any state, so a file that is
                // uploading, uploaded or failed is rejected with a toast.
                if (StringUtils.equals(path, itemBean.getPath())) {
                    AppUtils.showToast(getApplicationContext(), "文件已在列表中");
                    return;
                }
            }

            //判断最新的长度是否满足要求
            if (!checkFileSize(path)) {
                // checkFileSize has already shown its own toast.
                return;
            }

            //待上传文件列表
            List<File> dataFiles = new ArrayList<>();
            File dataFile = new File(path);
            // Missing files and directories return without any message and without a row.
            if (!dataFile.exists() || !dataFile.isFile()) {
                return;
            }

            // The new row starts with progress 0, the length measured from disk and the file's own
            // name; its state is set only after the request is queued.
            UploadListItemBean tempBean = new UploadListItemBean();

            tempBean.setPath(path);
            tempBean.setProgress(0);
            tempBean.setFileLength(FileUtils.getFileSize(dataFile));
            tempBean.setName(dataFile.getName());

            dataFiles.add(dataFile);

            // Adds the form field "key" with value "file" next to the file part, which is also
            // named "file" in the constructor call below.
            MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
            multipartRequestParams.put("key", "file");

            // POSTs to the relative path /api/upload and parses the response into UploadBean. All
            // three listeners close over tempBean, so each callback updates exactly the row it was
            // created for even after rows are added or deleted.
            MultipartGsonRequest resultRequest = new MultipartGsonRequest<>(UploadListActivity.this,
                    Request.Method.POST,
                    "/api/upload",
                    UploadBean.class, new Response.Listener<UploadBean>() {
                @Override
                public void onResponse(UploadBean responseBean) {
                    // Success requires data with a non-blank URL; then the server's UploadDataBean
                    // is attached and the row moves to state 2. A response without a URL refreshes
                    // the list but leaves the state as it was.
                    if (null != responseBean.getData() && StringUtils.isNotBlank(responseBean.getData().getUrl())) {
                        //返回成功处理
                        tempBean.setUploadDataBean(responseBean.getData());
                        tempBean.setState(2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, new GsonErrorListener(UploadListActivity.this) {
                // Any Volley error puts the row in state 3, which shows the retry button and the
                // failure view.
                @Override
                public void onGsonErrorRespinse(VolleyError error) {
                    //返回失败处理
                    tempBean.setState(3);
                    // The adapter refresh also re-evaluates the confirm button.
                    mAdapter.notifyDataSetChanged();
                }
            }, new FileProgressResponseListener(UploadListActivity.this) {
                @Override
                public void onProgressRespinse(long progress) {
                    //进度处理
                    tempBean.setProgress(progress);

                    // The view is only touched through mHandler. A message is posted only when
                    // this row's holder is still bound to the same path, since a recycled holder
                    // carries another item's path, and only when the bar would change, which skips
                    // posts for values already displayed.
                    if (null != tempBean.getItemViewHolder()
                            && StringUtils.equals(tempBean.getPath(), tempBean.getItemViewHolder().getPath())) {
                        if (tempBean.getItemViewHolder().progressBar.getProgress() != tempBean.getProgressInt()) {
                            Message message = new Message();
                            message.what = HANDLER_MESSAGE_REFRESH_ITEM;
                            message.obj = tempBean;
                            // Copied to a local so the null check and the send use the same
                            // reference even if onDestroy clears the field meanwhile.
                            Handler handler = mHandler;
                            if (null != handler) {
                                handler.sendMessage(message);
                            }
                        }
                    }
                }
            }, "file", dataFiles, multipartRequestParams);

            // Kept on the row so the retry button can queue the same request object again.
            tempBean.setRequest(resultRequest);

            //volley-提交请求
            VolleyRequestQueueManager.getInstance().addRequest(UploadListActivity.this, resultRequest, sVolleyTag);

            // Marks the row as uploading: progress area visible, no action button.
            tempBean.setState(1);

            mListData.add(tempBean);

            mAdapter.notifyDataSetChanged();
            //滑动到最下方
            if (0 < mListData.size()) {
                // Scrolls so the row just added at the end is visible.
                mListView.setSelection(mListData.size() - 1);
            }
        }
    }

    //判断文件大小是否满足条件
    private boolean checkFileSize(String path) {
        //文件总大小
        long fileSum = 0L;

        // Sums the stored lengths of all rows, including preloaded and failed ones.
        if (null != mListData && !mListData.isEmpty()) {
            for (UploadListItemBean temp : mListData) {
                fileSum += temp.getFileLength();
            }
        }

        // The new file is measured from disk now, while listed rows use the length stored when
        // they were added.
        long nowFileSize = FileUtils.getFileSize(new File(path));

        // The comparison is strict, so a file of exactly 8 * 1024 * 1024 passes while one unit
        // more is rejected.
        if (SINGLE_FILE_MAX_SIZE < nowFileSize) {
            AppUtils.showToast(getApplicationContext(), path + "，大于8M，无法上传！");
            return false;
        }

        // For example a listed total of 495 * 1024 * 1024 plus a new file of 6 * 1024 * 1024 gives
        // 501 * 1024 * 1024, which exceeds the limit, so the file is refused.
        if (MULTIPLE_FILE_MAX_SIZE < (fileSum + nowFileSize)) {
            AppUtils.showToast(getApplicationContext(), "上传文件总大小已超过500M，" + path + "，无法上传！");
            return false;
        }

        return true;
    }

    //Handler 修改progressbar
    private Handler mHandler = new Handler() {
        // Created while the activity is constructed, so the no-argument Handler is bound to the
        // main thread's Looper and all progress drawing happens on that thread.
        @Override
        public void handleMessage(Message msg) {
            if (HANDLER_MESSAGE_REFRESH_ITEM == msg.what) {//修改进度
                UploadListItemBean tempBean = (UploadListItemBean) msg.obj;
                // The holder and progress checks are repeated because the row may have been
                // rebound to another item, or already updated, between posting and handling.
                if (null != tempBean.getItemViewHolder()
                        && StringUtils.equals(tempBean.getPath(), tempBean.getItemViewHolder().getPath())) {
                    if (tempBean.getItemViewHolder().progressBar.getProgress() != tempBean.getProgressInt()) {
                        // Text and bar are both capped at PROGRESS_CRITICAL_INT, the same rule
                        // getView applies.
                        tempBean.getItemViewHolder().progressTV.setText((PROGRESS_CRITICAL_INT > tempBean.getProgressInt() ? tempBean.getProgressInt() + "" : PROGRESS_CRITICAL_INT + "") + "%");
                        //当进度过大时，停留到PROGRESS_CRITICAL_INT，保证100%是成功状态
                        tempBean.getItemViewHolder().progressBar.setProgress(PROGRESS_CRITICAL_INT > tempBean.getProgressInt() ? tempBean.getProgressInt() : PROGRESS_CRITICAL_INT);
                    }
                }
            }
        }
    };

    //Adapter
    private class UploadListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (null != mListData) {
                return mListData.size();
            }
            return 0;
        }

        @Override
        public UploadListItemBean getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as id, so ids shift when a row is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UploadListItemViewHolder viewHolder;
            // A holder is created once per inflated row view and later fetched back through the
            // view tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(UploadListActivity.this).inflate(R.layout.view_upload_list_item_layout, null);
                viewHolder = new UploadListItemViewHolder();
                viewHolder.fileLogoIV = convertView.findViewById(R.id.file_logo_iv);
                viewHolder.operationTV = convertView.findViewById(R.id.operation_tv);
                viewHolder.fileNameTV = convertView.findViewById(R.id.file_name_tv);
                viewHolder.fileSizeTV = convertView.findViewById(R.id.file_size_tv);
                viewHolder.progressRL = convertView.findViewById(R.id.progress_rl);
                viewHolder.progressTV = convertView.findViewById(R.id.progress_tv);
                viewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
                viewHolder.uploadFailedLL = convertView.findViewById(R.id.upload_failed_ll);
                viewHolder.extensionNameTV = convertView.findViewById(R.id.extension_name_tv);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UploadListItemViewHolder) convertView.getTag();
            }

            final UploadListItemBean tempBean = mListData.get(position);

            // Binds the holder to this item's path and links the bean to this holder; the progress
            // path compares these two paths to detect a holder that has since been reused for
            // another item.
            viewHolder.setPath(tempBean.getPath());
            tempBean.setItemViewHolder(viewHolder);

            viewHolder.fileNameTV.setText(tempBean.getName());
            viewHolder.fileSizeTV.setText(tempBean.getFormatFileLength());

            //当进度过大时，停留到PROGRESS_CRITICAL_INT，保证100%是成功状态
            viewHolder.progressTV.setText((PROGRESS_CRITICAL_INT > tempBean.getProgressInt() ? tempBean.getProgressInt() + "" : PROGRESS_CRITICAL_INT + "") + "%");
            // States 2 and 3 below replace this capped value with a fixed 100 or 0.
            viewHolder.progressBar.setProgress(PROGRESS_CRITICAL_INT > tempBean.getProgressInt() ? tempBean.getProgressInt() : PROGRESS_CRITICAL_INT);

            // Clears any listener left from a previous bind so a recycled row showing an uploading
            // item does not keep another item's delete or retry action.
            viewHolder.operationTV.setOnClickListener(null);
            switch (tempBean.getState()) {
                case 1://上传中
                    viewHolder.operationTV.setVisibility(View.GONE);
                    viewHolder.progressRL.setVisibility(View.VISIBLE);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    break;
                case 2://上传完成
                    viewHolder.operationTV.setText("删除");
                    viewHolder.operationTV.setBackgroundResource(R.drawable.bg_btn_red7_corners_16dp);
                    viewHolder.operationTV.setVisibility(View.VISIBLE);
                    viewHolder.progressRL.setVisibility(View.VISIBLE);
                    viewHolder.progressTV.setText("100%");
                    viewHolder.progressBar.setProgress(100);
                    viewHolder.uploadFailedLL.setVisibility(View.GONE);
                    //添加监听事件
                    viewHolder.operationTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position captured at bind time is the index deleteFun removes
                            // after the user confirms.
                            showDeleteDailog(position);
                        }
                    });
                    break;
                case 3://上传失败
                    // The failure view hides the progress area and offers a retry button.
                    viewHolder.operationTV.setText("重新上传");
                    viewHolder.operationTV.setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);
                    viewHolder.operationTV.setVisibility(View.VISIBLE);
                    viewHolder.progressRL.setVisibility(View.GONE);
                    viewHolder.progressTV.setText("0%");
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.uploadFailedLL.setVisibility(View.VISIBLE);
                    //添加监听事件
                    viewHolder.operationTV.setOnClickListener(new View.OnClickListener() {
                        // Retrying resets the row to uploading with zero progress and re-adds the
                        // stored request under this screen's tag.
                        @Override
                        public void onClick(View view) {
                            //再次添加任务到队列中
                            tempBean.setState(1);
                            tempBean.setProgress(0);
                            VolleyRequestQueueManager.getInstance().addRequest(UploadListActivity.this, tempBean.getRequest(), sVolleyTag);
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }

            //设置图片及文件名问题
            viewHolder.fileLogoIV.setImageResource(R.drawable.ic_other_file);
            // Resetting icon and extension text on each bind keeps a recycled row from showing the
            // previous item's icon.
            viewHolder.extensionNameTV.setText("");
            //目标文件包含文件本地路径
            if (StringUtils.isNotBlank(tempBean.getPath())) {
                // Rows with a local path: the image check uses the full path and the thumbnail is
                // loaded from disk, pdf, Word, Excel and PowerPoint extensions get fixed icons,
                // and anything else keeps the generic icon.
                String extensionName = FileUtils.getExtensionName(tempBean.getName());
                if (FileUtils.isImageFile(tempBean.getPath())) {
                    Glide.with(UploadListActivity.this).load(tempBean.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(viewHolder.fileLogoIV);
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
            //目标文件包含文件url地址
            else if (null != tempBean.getUploadDataBean() && StringUtils.isNotBlank(tempBean.getUploadDataBean().getFtype())) {
                // Rows with no local path but a server ftype: the image check runs on the
                // extension of the name and the thumbnail comes from the uploaded URL. Glide's
                // disk cache is bypassed in both branches.
                String extensionName = FileUtils.getExtensionName(tempBean.getName());
                if (FileUtils.isImageFile(extensionName)) {
                    Glide.with(UploadListActivity.this).load(tempBean.getUploadDataBean().getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(viewHolder.fileLogoIV);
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

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            setConfirmTvTextColor();
        }
    }

    //显示选择文件的方式
    private void showChooseWayDailog() {
        // Built once and cached; later calls only re-apply the window settings. The file entry is
        // shown only when isEnableChooseFile is set.
        if (null == mChooseWayDialog) {
            mChooseWayDialog = new Dialog(this, R.style.bottomDialog);
            mChooseWayDialog.setCancelable(true);//点击返回自动隐藏
            mChooseWayDialog.setCanceledOnTouchOutside(true);//点击四周空白处自动隐藏

            View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_choose_way_layout, null);

            if (isEnableChooseFile) {
                mDialogView.findViewById(R.id.file_tv).setVisibility(View.VISIBLE);
            } else {
                mDialogView.findViewById(R.id.file_tv).setVisibility(View.GONE);
            }
            mDialogView.findViewById(R.id.file_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is launched before the dialog closes.
                    addFileFun();
                    mChooseWayDialog.dismiss();
                }
            });

            mDialogView.findViewById(R.id.photo_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initTakePhote();
                    mChooseWayDialog.dismiss();
                }
            });

            mDialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChooseWayDialog.dismiss();
                }
            });

            mChooseWayDialog.setContentView(mDialogView);

        }

        // Pins the dialog to the bottom edge and stretches it to the screen width in pixels.
        Window dialogWindow = mChooseWayDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenExtUtils.getScreenWidthPx(this);
        dialogWindow.setAttributes(params);

        mChooseWayDialog.show();
    }

    //显示删除已上传文件对话框
    private void showDeleteDailog(final int position) {
        // The confirm listener captures the position. Because both buttons and the dismiss
        // listener null mDeleteDialog, each call builds a fresh dialog bound to the position just
        // tapped.
        if (null == mDeleteDialog) {
            mDeleteDialog = new Dialog(this, R.style.cornersDialog);
            mDeleteDialog.setCancelable(true);//点击返回自动隐藏
            mDeleteDialog.setCanceledOnTouchOutside(true);//点击四周空白处自动隐藏

            View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText("是否删除已上传文件？");


            //确定
            mDialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;
                    // The dialog is dismissed and released before the row is removed.
                    deleteFun(position);
                }
            });

            //取消
            mDialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeleteDialog.dismiss();
                    mDeleteDialog = null;
                }
            });

            //关闭时释放对话框，下次重新创建
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mDeleteDialog) {
                        mDeleteDialog = null;
                    }
                }
            });

            mDeleteDialog.setContentView(mDialogView);
        }

        // Sizes the dialog to its content.
        WindowManager.LayoutParams params = mDeleteDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDeleteDialog.getWindow().setAttributes(params);
        mDeleteDialog.show();
    }

    //执行删除已上传文件操作
    private void deleteFun(int position) {
        // Bounds-checked removal; delete is only offered for state 2 rows, whose uploads have
        // finished, so no request needs cancelling.
        if (null != mListData && !mListData.isEmpty()
                && -1 < position && mListData.size() > position) {
            //删除集合
            mListData.remove(position);
            //刷新列表
            mAdapter.notifyDataSetChanged();
        }
    }

    //预览文件
    private void previewFun(int position) {

        // Both permission codes 7 and 8 are required; as with adding files, after granting the
        // user taps the row again.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }

        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        if (null != mListData && !mListData.isEmpty()
                && -1 < position && mListData.size() > position) {
            //检查预览目标文件
            UploadListItemBean tempBean = mListData.get(position);
            //目标文件包含文件本地路径
            if (StringUtils.isNotBlank(tempBean.getPath())) {
                //判断是否图片
                if (FileUtils.isImageFile(tempBean.getPath())) {
                    // Local images open PreviewImageActivity under "image_path"; every other local
                    // file opens PreviewFileActivity under "file_path".
                    Intent intent2 = new Intent(this, PreviewImageActivity.class);
                    intent2.putExtra("image_path", tempBean.getPath());
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this, PreviewFileActivity.class);
                    intent2.putExtra("file_path", tempBean.getPath());
                    startActivity(intent2);
                }
            }
            //目标文件包含文件url地址
            else if (StringUtils.isNotBlank(tempBean.getUploadDataBean().getFtype())) {
                //判断是否图片
                if (FileUtils.isImageFile(tempBean.getUploadDataBean().getFtype())) {
                    // Rows known only from server data are typed by ftype and previewed from their
                    // URL under the same two keys.
                    Intent intent2 = new Intent(this, PreviewImageActivity.class);
                    intent2.putExtra("image_path", tempBean.getUploadDataBean().getUrl());
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this, PreviewFileActivity.class);
                    intent2.putExtra("file_path", tempBean.getUploadDataBean().getUrl());
                    startActivity(intent2);
                }
            }
        }

    }

    //显示退出对话框
    private void showExitDailog() {
        // Nothing listed: returns RESULT_OK with an empty list at once, without a dialog.
        if (null == mListData || mListData.isEmpty()) {
            Intent responseIntent = new Intent();
            responseIntent.putExtra(INTENT_KEY_RESULT_DATA_FILES, new ArrayList<UploadDataBean>());
            responseIntent.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, responseIntent);
            finish();
            return;
        }

        // Built once and reused until onDestroy releases it.
        if (null == mExitDialog) {
            mExitDialog = new Dialog(this, R.style.cornersDialog);
            mExitDialog.setCancelable(true);//点击返回自动隐藏
            mExitDialog.setCanceledOnTouchOutside(true);//点击四周空白处自动隐藏

            View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText("确认退出吗？\n已上传附件将无法保留！");


            //确定
            mDialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming the exit drops all rows: the result list is empty even when
                    // uploads finished, as the dialog text warns.
                    mExitDialog.dismiss();
                    Intent responseIntent = new Intent();
                    responseIntent.putExtra(INTENT_KEY_RESULT_DATA_FILES, new ArrayList<UploadDataBean>());
                    responseIntent.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
                    setResult(RESULT_OK, responseIntent);
                    finish();
                }
            });

            //取消
            mDialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mExitDialog.dismiss();
                }
            });

            mExitDialog.setContentView(mDialogView);
        }

        WindowManager.LayoutParams params = mExitDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mExitDialog.getWindow().setAttributes(params);
        mExitDialog.show();
    }

    //响应确认键
    private void confirmFun() {
        // With no rows only a toast is shown and the screen stays open.
        if (null == mListData || mListData.isEmpty()) {
            AppUtils.showToast(this, "还未上传文件!");
        } else {
            //构建返回结果数据 需要判断是否已上传完成
            ArrayList<UploadDataBean> resultData = new ArrayList<>();
            // Every row must be in state 2 with a URL; the first row that fails aborts with a
            // toast and nothing is returned. For example, with three rows where the second is
            // still in state 1, the loop stops there and the screen stays open.
            for (UploadListItemBean itemBean : mListData) {

                if (2 != itemBean.getState()
                        || null == itemBean.getUploadDataBean() || StringUtils.isBlank(itemBean.getUploadDataBean().getUrl())) {
                    AppUtils.showToast(this, "文件未全部上传成功!");
                    return;
                }

                // Copies the local path, name and length into the server bean so the caller gets
                // both in one object.
                itemBean.getUploadDataBean().setPath(itemBean.getPath());
                itemBean.getUploadDataBean().setName(itemBean.getName());
                itemBean.getUploadDataBean().setFileLength(itemBean.getFileLength());

                resultData.add(itemBean.getUploadDataBean());
            }

            if (resultData.isEmpty()) {
                AppUtils.showToast(this, "文件未全部上传成功!");
                return;
            }
            //结果通知原调用方
            Intent responseIntent = new Intent();
            // Same shape as INTENT_KEY_INPUT_DATA_FILES, so the list can be passed back later to
            // preload this screen.
            responseIntent.putExtra(INTENT_KEY_RESULT_DATA_FILES, resultData);
            responseIntent.putExtra(INTENT_KEY_IDENTIFICATION, mIdentification);
            setResult(RESULT_OK, responseIntent);
            finish();
        }
    }

    /**
     * Both callbacks are empty, so granting or refusing a permission does not resume the action
     * that asked for it.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

        }

        @Override
        public void onUserRefUsed() {

        }
    };

    //TAKE PHOTO入参
    public TakePhoto getTakePhoto() {
        // Created on first use: the implementation is wrapped by TakePhotoInvocationHandler, bound
        // to this activity as InvokeListener, so its calls pass through invoke() below.
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    //TAKE-PHOTO 文件返回
    @Override
    public void takeSuccess(TResult result) {
        result.getImages();
        // Each returned image is uploaded through the same path as picked files, using its
        // compressed file path.
        ArrayList<TImage> tImages = result.getImages();
        if (null != tImages && !tImages.isEmpty()) {
            for (TImage tImage : tImages) {
                uploadFileFun(tImage.getCompressPath());
            }
        }
    }

    /**
     * Failures and cancels give no feedback and add no rows.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT answer means the permission is being requested; the call is saved so
        // onRequestPermissionsResult can hand it to PermissionManager.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    private void initCamera() {
        // The photo goes under the public DCIM directory plus the app's download subpath, named by
        // current milliseconds so each capture gets a new file; missing parent directories are
        // created first.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH, System.currentTimeMillis() + ".jpg");

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();

        // Compression and options are applied on every launch, before the capture starts.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromCapture(imageUri);
    }


    private void initTakePhote() {
        // The gallery pick returns at most mChooseImageLimit images; its results arrive in
        // takeSuccess like camera shots.
        File file = new File(((AppApplication) getApplication()).getAppDefaultCacheImagePath(), System.currentTimeMillis() + ".jpg");

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();

        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickMultiple(mChooseImageLimit);
    }

    private void configCompress(TakePhoto takePhoto) {
        // Compression targets a maximum size of 1024 * 1024 and a maximum pixel dimension of 2048
        // without reserving the raw image, enabled on the helper with true as its second argument.
        int maxSize = 1024 * 1024;
        int width = 2048;
        //设置压缩参数
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the helper's own gallery and enables its image correction.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

}
