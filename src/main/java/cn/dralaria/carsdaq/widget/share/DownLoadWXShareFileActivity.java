/*
 * Activity without transition animations that takes a file path or http URL from the intent and
 * shares that file to a WeChat chat. onCreate reads the extras and asks for storage read
 * permission, then write permission, one request at a time; each grant re-enters
 * checkNeedPermission until both flags are set. It then registers with the WeChat SDK and opens a
 * bottom dialog. It either downloads the URL through AppDownloadManager or uses the local path
 * directly, switching the dialog between its progress, failure and share panels. Tapping share
 * sends the file and closes the activity, and dismissing the dialog also finishes it.
 */
package cn.dralaria.carsdaq.widget.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class DownLoadWXShareFileActivity extends BaseActivity {

    public static final String INTENT_KEY_SHARE_URL = "share_url";
    public static final String INTENT_KEY_SHARE_PIC_URL = "share_pic_url";
    public static final String INTENT_KEY_SHARE_CONTENT = "share_content";
    public static final String INTENT_KEY_SHARE_TITLE = "share_title";
    public static final String INTENT_KEY_SHARE_FILE_PATH = "share_file_path";
    public static final String INTENT_KEY_SHARE_FILE_NAME = "share_file_name";
    public static final String INTENT_KEY_SHARE_FILE_URL_WAY = "share_file_url_way";
    private static final String SHARE_DEFAULT_TITLE_TEXT = "车达客";
    private static final String SHARE_DEFAULT_CONTENT_TEXT = "来自车达客的分享";

    /**
     * 10 * 1024 * 1024 = 10485760 bytes. It is used both as the SDK content limit and as the local
     * size check before sending.
     */
    private static final int SHARE_MAX_FILE_SIZE = 10 * 1024 * 1024;  // 10M

    private String mShareUrl = null;
    private String mSharePicUrl = null;
    private String mShareContent = null;
    private String mShareTitle = null;
    private String mShareFilePath = null;
    private String mShareFileName = null;
    private boolean isShareFileUrlWay = false;

    private IWXAPI mWxApi = null;
    /**
     * Path handed to the share step: either the downloaded file's path or the intent path itself.
     * It stays null until one of those is known.
     */
    private String mFilePath = null;

    private Dialog mDownLoadWXShareFileDialog;
    private View mIngLL;
    private View mFailureLL;
    private View mShareLL;

    /**
     * Set only by the grant callback; initView does nothing until both flags are true.
     */
    private boolean isReadExternalStorage = false;
    private boolean isWriteExternalStorage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0, 0 turns off the opening animation; onPause does the same for the closing one.
        overridePendingTransition(0, 0);

        mShareUrl = getIntent().getStringExtra(INTENT_KEY_SHARE_URL);
        mSharePicUrl = getIntent().getStringExtra(INTENT_KEY_SHARE_PIC_URL);
        mShareContent = getIntent().getStringExtra(INTENT_KEY_SHARE_CONTENT);
        mShareTitle = getIntent().getStringExtra(INTENT_KEY_SHARE_TITLE);
        mShareFilePath = getIntent().getStringExtra(INTENT_KEY_SHARE_FILE_PATH);
        mShareFileName = getIntent().getStringExtra(INTENT_KEY_SHARE_FILE_NAME);
        isShareFileUrlWay = getIntent().getBooleanExtra(INTENT_KEY_SHARE_FILE_URL_WAY, false);

        checkNeedPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mWxApi) {
            // Unregisters the app registered in regToWx before the handle is dropped.
            mWxApi.unregisterApp();
        }
        mWxApi = null;

        // A dialog still showing would outlive its activity's window, so it is dismissed here.
        if ((null != mDownLoadWXShareFileDialog) && (mDownLoadWXShareFileDialog.isShowing())) {
            mDownLoadWXShareFileDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed to PermissionUtils, which reports back through mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 注册WX API接口
     *
     * @return 是否注册成功
     */
    private boolean regToWx() {
        // The handle is created and registered before the install check. mWxApi is therefore set
        // even when false is returned, and onDestroy can still unregister it.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!mWxApi.isWXAppInstalled()) {
            // 未安装微信客户端
            AppUtils.showToast(getApplicationContext(), "未安装微信客户端，请下载安装");

            return false;
        }

        return true;
    }

    // 检测临时点权限获取
    private void checkNeedPermission() {
        // 外部存储卡获取读权限
        if (!isReadExternalStorage) {
            // Only one request is outstanding at a time. The method returns here and is called
            // again from onPermissionGranted, which then moves on to the write request.
            PermissionUtils.requestPermission(this, 7, mPermissionGrant);
            return;
        }
        // 外部存储卡获取写权限
        if (!isWriteExternalStorage) {
            PermissionUtils.requestPermission(this, 8, mPermissionGrant);
            return;
        }

        // Reached only after both flags are true.
        initView();
    }

    // 初始化View界面
    private void initView() {
        // The flag check is repeated, so a call made without both grants does nothing.
        if (isReadExternalStorage && isWriteExternalStorage) {
            // 注册WeiXin
            if (regToWx()) {
                initData();
            } else {
                // Without the WeChat client there is nothing to share to, so the activity closes
                // right after the toast.
                finish();
            }
        }
    }

    // 初始化数据
    private void initData() {
        // The dialog must exist before the panels are touched, since showDownLoadDialog is what
        // fills in mIngLL, mFailureLL and mShareLL.
        showDownLoadDialog();

        if (null != mIngLL) {
            mIngLL.setVisibility(View.VISIBLE);
            mFailureLL.setVisibility(View.GONE);
            mShareLL.setVisibility(View.GONE);
        }

        // Only values HttpUtils accepts as http URLs are downloaded; any other value is treated as
        // a local path.
        if (HttpUtils.isHttpUrl(mShareFilePath)) {
            // The listener only swaps panels and records the path, so sending waits for the user
            // to tap the share panel.
            AppDownloadManager.getInstance().startDownload(
                    mShareFilePath,
                    true,
                    StringUtils.isNotBlank(mShareFileName) ? mShareFileName : null,
                    new AppDownloadManager.OnFileDownloadListener() {
                        @Override
                        public void onSuccessful(String url, String filePath, String fileName) {
                            // 下载完毕
                            mIngLL.setVisibility(View.GONE);
                            mFailureLL.setVisibility(View.GONE);
                            mShareLL.setVisibility(View.VISIBLE);

                            // Only after success does the share panel have a path to use.
                            mFilePath = filePath;
                        }

                        @Override
                        public void onFailed(String url, String reasonMsg) {
                            //下载失败
                            mIngLL.setVisibility(View.GONE);
                            // The failure panel is clickable and reruns initData, which shows the
                            // progress panel again and restarts the download.
                            mFailureLL.setVisibility(View.VISIBLE);
                            mShareLL.setVisibility(View.GONE);
                        }
                    });
        } else {
            // 本地文件，直接分享
            mIngLL.setVisibility(View.GONE);
            mFailureLL.setVisibility(View.GONE);
            mShareLL.setVisibility(View.VISIBLE);

            // A local path is used as it is; whether the file exists is checked only when sharing.
            mFilePath = mShareFilePath;
        }
    }


    /**
     * 文件分享给微信好友
     *
     * @param filePath 文件全路径
     */
    private void ShareFileToWeiXin(final String filePath) {
        // 组装WXFileObject分享对象
        WXFileObject fileObject = new WXFileObject();
        // 附件最大10M
        fileObject.setContentLengthLimit(SHARE_MAX_FILE_SIZE);

        // A missing file shows a toast instead of sending.
        if (FileUtils.isFileExists(filePath)) {
            // Example: a file of 10485760 bytes or more is refused, while one of 10485759 bytes
            // goes on to be sent.
            if (SHARE_MAX_FILE_SIZE <= FileUtils.getFileSize(filePath)) {
                AppUtils.showToast(getApplicationContext(), "文件大于10M,无法分享！");
            } else {
                // 微信版本支持且Android版本在N之上
                if (checkVersionValid() && checkAndroidNotBelowN()) {
                    // When both checks pass, the SDK receives a content URI built by
                    // FileUtils.getFileUri; otherwise it gets the raw file path.
                    fileObject.setFilePath(FileUtils.getFileUri(this, new File(filePath), null));
                } else {
                    fileObject.setFilePath(filePath);
                }

                // 组装消息
                final WXMediaMessage msg = new WXMediaMessage(fileObject);
                // A blank file name or content falls back to the default title and description
                // texts.
                msg.title = StringUtils.isNotBlank(mShareFileName) ? mShareFileName : SHARE_DEFAULT_TITLE_TEXT;
                msg.description = StringUtils.isNotBlank(mShareContent) ? mShareContent : SHARE_DEFAULT_CONTENT_TEXT;
                // The app launcher icon is the thumbnail for every shared file.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                msg.setThumbImage(bmp);

                // 发送文件分享
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is "file" followed by the current time in milliseconds.
                req.transaction = buildTransaction("file");
                req.message = msg;
                // WXSceneSession sends the message to a chat conversation.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                mWxApi.sendReq(req);
            }
        } else {
            AppUtils.showToast(getApplicationContext(), "文件读取失败！");
        }

        // The activity closes on every path, including after a toast for a missing or oversized
        // file, and onDestroy then dismisses the dialog.
        finish();
    }

    /**
     * 唯一标识
     */
    private String buildTransaction(final String type) {
        // A null or blank type gives just the milliseconds as a string; otherwise the type is put
        // in front of them.
        return ((type == null) || (StringUtils.isBlank(type))) ?
                String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 下载中或者下载后的弹出框
     */
    private void showDownLoadDialog() {
        // The dialog and its panels are built once and reused when initData runs again for a
        // retry. The dismiss listener, window layout and show step run on each call.
        if (null == mDownLoadWXShareFileDialog) {
            mDownLoadWXShareFileDialog = new Dialog(DownLoadWXShareFileActivity.this, R.style.bottomDialog);
            // Back presses and outside touches cannot close the dialog, so the cancel button and
            // the share flow are the only ways out.
            mDownLoadWXShareFileDialog.setCancelable(false);
            mDownLoadWXShareFileDialog.setCanceledOnTouchOutside(false);

            View view = LayoutInflater.from(DownLoadWXShareFileActivity.this).inflate(
                    R.layout.dialog_download_and_share_layout, null);
            mIngLL = view.findViewById(R.id.ing_ll);
            mFailureLL = view.findViewById(R.id.failure_ll);
            mFailureLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
            mShareLL = view.findViewById(R.id.share_ll);
            mShareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享
                    ShareFileToWeiXin(mFilePath);
                }
            });

            // Cancel removes the download registered under mShareFilePath and then dismisses the
            // dialog, which in turn finishes the activity.
            view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消
                    AppDownloadManager.getInstance().removeDownload(mShareFilePath);
                    mDownLoadWXShareFileDialog.dismiss();
                }
            });

            mDownLoadWXShareFileDialog.setContentView(view);
        }

        mDownLoadWXShareFileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The field is cleared so that the next showDownLoadDialog call would build a
                // fresh dialog.
                mDownLoadWXShareFileDialog = null;
                finish();
            }
        });

        Window window = mDownLoadWXShareFileDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width at the bottom of the window.
        lp.width = ScreenExtUtils.getScreenWidthPx(DownLoadWXShareFileActivity.this);
        window.setAttributes(lp);

        mDownLoadWXShareFileDialog.show();
    }


    /**
     * 校验微信版本是否支持
     *
     * @return 是否支持API
     */
    public boolean checkVersionValid() {
        // Compares the API level reported by the installed client against a fixed threshold.
        // mWxApi must already have been set by regToWx.
        return mWxApi.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * 校验
     *
     * @return 是否7.0以上
     */
    public boolean checkAndroidNotBelowN() {
        // True on Android 7.0 (API 24) or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 权限申请结果回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // 外部存储卡获取读写权限
            if (7 == requestCode) {
                // Request codes 7 and 8 match those passed in checkNeedPermission. Any other code
                // sets no flag but still reruns the check.
                isReadExternalStorage = true;
            }
            if (8 == requestCode) {
                isWriteExternalStorage = true;
            }

            checkNeedPermission();
        }

        @Override
        public void onUserRefUsed() {
            // A refused permission ends the activity before any dialog has been shown.
            finish();
        }
    };
}
