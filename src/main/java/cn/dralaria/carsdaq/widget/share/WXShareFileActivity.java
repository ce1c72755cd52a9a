/*
 * Sends a single file to a WeChat chat from a short-lived activity that takes its inputs from
 * Intent extras. onCreate reads the extras and registers the WeChat API, and calls initData only
 * if the client is installed. An http file path is first downloaded through AppDownloadManager,
 * while a local path goes straight to ShareFileToWeiXin. ShareFileToWeiXin checks that the file
 * exists and its size, builds the file message and sends it, then closes the activity in every
 * case. onDestroy unregisters and nulls mWxApi, and the download callback reads it to detect a
 * destroyed page.
 */
package cn.dralaria.carsdaq.widget.share;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * 描述：文件分享页面
 */

public class WXShareFileActivity extends BaseActivity {
    //【参数配置】intent携带传输参数的key
    public static final String INTENT_KEY_SHARE_URL = "share_url";
    public static final String INTENT_KEY_SHARE_PIC_URL = "share_pic_url";
    public static final String INTENT_KEY_SHARE_CONTENT = "share_content";
    public static final String INTENT_KEY_SHARE_TITLE = "share_title";

    /**
     * initData chooses between downloading and sharing directly by whether this value is an http
     * URL.
     */
    public static final String INTENT_KEY_SHARE_FILE_PATH = "share_file_path";
    public static final String INTENT_KEY_SHARE_FILE_NAME = "share_file_name";
    public static final String INTENT_KEY_SHARE_FILE_URL_WAY = "share_file_url_way";

    //【参数配置】
    // 默认分享描述
    private static final String SHARE_DEFAULT_CONTENT_TEXT = "来自车达客的分享";
    private static final String SHARE_DEFAULT_TITLE_TEXT = "车达客";
    // 支持分享的文件最大尺寸
    private static final int SHARE_MAX_FILE_SIZE = 1024 * 1024 * 10;

    //【参数封装】分享参数
    private String mShareUrl = null;
    private String mSharePicUrl = null;
    private String mShareContent = null;
    private String mShareTitle = null;
    // 分享文件的路径/地址 & 文件名称（Title）
    private String mShareFilePath = null;
    private String mShareFileName = null;
    // Intent中传来的是文件的URL
    private boolean isShareFileUrlWay = false;

    //【微信接口】
    private IWXAPI mWxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取需要分享的信息
        mShareUrl = getIntent().getStringExtra(INTENT_KEY_SHARE_URL);
        mSharePicUrl = getIntent().getStringExtra(INTENT_KEY_SHARE_PIC_URL);
        mShareContent = getIntent().getStringExtra(INTENT_KEY_SHARE_CONTENT);
        mShareTitle = getIntent().getStringExtra(INTENT_KEY_SHARE_TITLE);
        mShareFilePath = getIntent().getStringExtra(INTENT_KEY_SHARE_FILE_PATH);
        mShareFileName = getIntent().getStringExtra(INTENT_KEY_SHARE_FILE_NAME);
        // Missing string extras come back null; ShareFileToWeiXin falls back to default constants
        // for a missing name or content.
        isShareFileUrlWay = getIntent().getBooleanExtra(INTENT_KEY_SHARE_FILE_URL_WAY, false);

        // 微信注册
        if (regToWx()) {
            // 初始化数据并且启动分享操作
            initData();
        } else {
            // Without an installed client the activity closes right after the toast from regToWx.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handle after unregistering is what lets the download callback drop results
        // that arrive after destruction.
        if (mWxApi != null) {
            mWxApi.unregisterApp();
        }
        mWxApi = null;
    }

    private boolean regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 判断是否安装微信客户端(安装提示）
        if (!mWxApi.isWXAppInstalled()) {
            // Returns false without unregistering; onDestroy unregisters later because mWxApi is
            // still set.
            AppUtils.showToast(getApplicationContext(), "未安装微信客户端，请下载安装");
            return false;
        }
        return true;
    }

    // 微信客户端是否支持以FileProvider方式分享文件
    public boolean checkVersionValid() {
        final int version = mWxApi.getWXAppSupportAPI();
        // True when the client's reported support level is at or above this threshold; together
        // with checkAndroidNotBelowN it decides between a content URI and a raw path.
        if (version >= 654314752) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private void initData() {
        if (HttpUtils.isHttpUrl(mShareFilePath)) {
            // The loading view stays up during the download and is dismissed in either callback.
            showLoadingView(true);
            // 远程URL则需要下载文件到本地缓存再进行分享（下载到缓存中）
            AppDownloadManager.getInstance().startDownload(mShareFilePath, true,
                    (StringUtils.isNotBlank(mShareFileName)) ? mShareFileName : null,
                    new AppDownloadManager.OnFileDownloadListener() {
                        @Override
                        public void onSuccessful(String fileUrl, String storagePath, String fileName) {
                            if (mWxApi == null) {
                                return;   // 页面已销毁
                            }
                            dismissLoadingView();
                            // 分享文件
                            ShareFileToWeiXin(storagePath);
                        }

                        @Override
                        public void onFailed(String fileUrl, String msg) {
                            // On failure nothing is shared and the activity closes.
                            dismissLoadingView();
                            finish();   // 下载失败，关闭页面
                        }
                    });
        } else {
            // Local paths are shared directly, with no download step.
            ShareFileToWeiXin(mShareFilePath);
        }
    }

    /**
     * 分享文件
     *
     * @param path
     */
    private void ShareFileToWeiXin(String path) {
        showLoadingView(true);

        WXFileObject fileObject = new WXFileObject();
        // 最大长度：10*1024*1024
        fileObject.setContentLengthLimit(SHARE_MAX_FILE_SIZE);

        if (FileUtils.isFileExists(path)) {
            // The size must be strictly below 10 * 1024 * 1024 = 10485760 bytes, so a file of
            // exactly that size gets the too-large toast.
            long fileSize = FileUtils.getFileSize(path);
            if (SHARE_MAX_FILE_SIZE > fileSize) {
                // 根据版本设置不同的参数
                if (checkVersionValid() && checkAndroidNotBelowN()) {
                    // On Android N or later with a capable client, FileUtils.getFileUri turns the
                    // path into a URI for the client to read; otherwise the plain file path is
                    // passed.
                    fileObject.setFilePath(FileUtils.getFileUri(this, new File(path), null));
                } else {
                    fileObject.setFilePath(path);
                }
                WXMediaMessage mediaMessage = new WXMediaMessage(fileObject);
                // A blank name or blank content falls back to the default title and description
                // constants.
                mediaMessage.title = (StringUtils.isNotBlank(mShareFileName)) ? mShareFileName : SHARE_DEFAULT_TITLE_TEXT;
                mediaMessage.description = (StringUtils.isNotBlank(this.mShareContent)) ? mShareContent : SHARE_DEFAULT_CONTENT_TEXT;

                mediaMessage.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("file");
                req.message = mediaMessage;
                // The scene here is always the chat scene, so files are never sent to the
                // timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                mWxApi.sendReq(req);
            } else {
                AppUtils.showToast(getApplicationContext(), "文件大于10M,无法分享！");
            }
        } else {
            AppUtils.showToast(getApplicationContext(), "文件读取失败！");
        }

        // Whether the file was sent or rejected, the loading view is removed and the activity
        // finishes, so no result is awaited here.
        dismissLoadingView();
        finish();   // 关闭页面

    }

    private String buildTransaction(final String type) {
        // A blank type yields only the millisecond count; "file" gives "file" followed by it.
        return StringUtils.isBlank(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
