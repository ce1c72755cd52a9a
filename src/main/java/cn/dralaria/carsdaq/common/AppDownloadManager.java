/*
 * Wraps the system DownloadManager so that callers can start a download by URL and get one
 * callback when it succeeds or fails. startDownload records a DownloadBean per URL in mDownloadMap
 * and enqueues the request. The receiver registered by init fires on each download-complete
 * broadcast and runs checkDownloadStatus, which queries every tracked request id, calls the
 * listener and drops the entry on success or failure. init must run before startDownload;
 * otherwise the call fails at once through the listener.
 */
package cn.dralaria.carsdaq.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AppDownloadManager {
    private static volatile AppDownloadManager instance;
    /**
     * Application context from init; it is null until init gets a non-null context, and
     * startDownload reports failure while it is null.
     */
    private Context mContext;
    /**
     * Obtained lazily in startDownload and set back to null by destroy; removeDownload and
     * checkDownloadStatus use it as it stands.
     */
    private DownloadManager mDownloadManager;

    /**
     * Keyed by URL. checkDownloadStatus drops an entry once its download has succeeded or failed.
     */
    private HashMap<String, AppDownloadManager.DownloadBean> mDownloadMap = new HashMap<>();  // URL的下载对象

    /**
     * 下载完成广播监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppDownloadManager.this.checkDownloadStatus(); //检查下载状态
        }
    };

    /**
     * Takes the class lock on every call; the first call creates the one instance.
     */
    public static AppDownloadManager getInstance() {
        synchronized (AppDownloadManager.class) {
            if (instance == null) {
                instance = new AppDownloadManager();
            }
        }
        return instance;
    }

    /**
     * A null context leaves mContext unchanged, so the registration below needs a non-null context
     * on the first call. Each call registers mReceiver again for ACTION_DOWNLOAD_COMPLETE.
     */
    public void init(@NonNull Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }

        mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Acts only once init has set mContext. It drops the tracked entries and the DownloadManager
     * reference without cancelling any system download or unregistering the receiver. A later
     * startDownload fetches the service again.
     */
    public void destroy() {
        try {
            if (mContext != null) {
                mDownloadManager = null;
                if (mDownloadMap != null) {
                    mDownloadMap.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is named by fileName or, when that is blank, by the last segment of url, and that
     * name is what every listener callback receives. Validation failures call onFailed
     * synchronously. Only a non-cache download also shows a toast, on the non-HTTP and enqueue
     * failures.
     */
    public void startDownload(String url, boolean isAppCache, String fileName, OnFileDownloadListener listener) {
        if (mContext == null) {
            if (listener != null) {
                listener.onFailed(url, StringUtils.isNotBlank(fileName) ? fileName : parseName(url));
            }
            return;
        }
        if (!HttpUtils.isHttpUrl(url)) {
            if (listener != null) {
                listener.onFailed(url, StringUtils.isNotBlank(fileName) ? fileName : parseName(url));
            }
            if (!isAppCache) {
                AppUtils.showToast(mContext.getApplicationContext(), "下载地址不正确！");
            }
            return;
        }
        // The map is recreated when null so that the lookup below always has a target.
        if (mDownloadMap == null) {
            mDownloadMap = new HashMap<>();
        }
        DownloadBean downloadBean = mDownloadMap.get(url);
        // A repeat URL cancels the earlier system request and discards its bean, so that bean's
        // listener gets no further callback. The new bean is built exactly as in the else branch.
        if (downloadBean != null) {
            mDownloadManager.remove(downloadBean.requestId);
            mDownloadMap.remove(url);

            downloadBean = new DownloadBean();
            downloadBean.url = url;
            downloadBean.fileName = (StringUtils.isNotBlank(fileName) ? fileName : parseName(url));
            downloadBean.listener = listener;
            downloadBean.isAppCache = isAppCache;
            mDownloadMap.put(url, downloadBean);
        } else {
            downloadBean = new DownloadBean();
            downloadBean.url = url;
            downloadBean.fileName = (StringUtils.isNotBlank(fileName) ? fileName : parseName(url));
            downloadBean.listener = listener;
            downloadBean.isAppCache = isAppCache;
            mDownloadMap.put(url, downloadBean);
        }

        // Removes any file already at the public Downloads location for this name, even when the
        // download will go to the app cache. The path is plain string concatenation, so
        // APP_DEFAULT_SD_DOWNLOAD_PATH must carry its own separators.
        String dirPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()) + AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH + downloadBean.fileName;
        if (FileUtils.isFileExists(dirPath)) {
            FileUtils.delFile(dirPath);
        }

        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) mContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Cache downloads go to the app-specific external files directory under
            // APP_DEFAULT_TEMP_PATH with no notification. All other downloads go to public
            // Downloads and keep a notification after completion.
            if (isAppCache) {
                request.setDestinationInExternalFilesDir(mContext.getApplicationContext(), AppApplication.APP_DEFAULT_TEMP_PATH, downloadBean.fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            } else {
                dirPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()) + AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH;
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppApplication.APP_DEFAULT_SD_DOWNLOAD_PATH + downloadBean.fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner(); //表示允许MediaScanner扫描到这个文件，默认不允许。
            }
            // The id returned here is the key that checkDownloadStatus filters its query on and
            // the one that removeDownload cancels.
            downloadBean.requestId = mDownloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(downloadBean.url, downloadBean.fileName);
            }
            if (!isAppCache) {
                AppUtils.showToast(mContext.getApplicationContext(), "文件下载失败！");
            }
        }
    }

    /**
     * Cancels the system request for a tracked URL unless its recorded status is
     * STATUS_SUCCESSFUL. Blank or untracked URLs return without effect, and the map entry is left
     * in place.
     */
    public void removeDownload(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (mDownloadMap == null) {
            mDownloadMap = new HashMap<>();
        }
        DownloadBean downloadBean = mDownloadMap.get(url);
        if (downloadBean == null) {
            return;
        }
        if (DownloadManager.STATUS_SUCCESSFUL != downloadBean.status) {
            mDownloadManager.remove(downloadBean.requestId);
        }
    }

    /**
     * 获取文件名
     */
    private String parseName(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return fileName;
    }

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        // Only one cursor is open at a time: each tracked request is queried by its id and its
        // cursor is closed before the next. The finally block closes a cursor left open when an
        // exception ends the pass early, which also skips the remaining beans.
        Cursor cursor = null;
        try {
            /**通过query查询下载状态，包括已下载数据大小，总大小，下载状态*/
            DownloadManager.Query query = new DownloadManager.Query();

            String fileLocalUri = "";
            String fileLocalPath = "";
            // A copy, so that entries can leave the map during the pass.
            final Collection<DownloadBean> downloadBeans = new ArrayList<>(mDownloadMap.values());
            for (DownloadBean downloadBean : downloadBeans) {
                // setFilterById replaces the previous id on the reused query, so each cursor holds
                // at most this request's row.
                query.setFilterById(downloadBean.requestId);
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    fileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // A missing local URI yields a null path, and that null is what onSuccessful
                    // then receives.
                    fileLocalPath = fileLocalUri != null ? Uri.parse(fileLocalUri).getPath() : null;
                    FileUtils.saveLog("下载文件:" + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)) + "|" +
                            fileLocalUri + "|" + fileLocalPath);
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    // Only SUCCESSFUL and FAILED call the listener and remove the entry.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL: //下载完成
                            boolean isAppCache = downloadBean.isAppCache;
                            if (downloadBean != null) {
                                downloadBean.status = DownloadManager.STATUS_SUCCESSFUL;
                                downloadBean.fileLocalPath = fileLocalPath;
                                if (downloadBean.listener != null) {
                                    downloadBean.listener.onSuccessful(downloadBean.url, fileLocalPath, downloadBean.fileName);
                                }
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // Unlike the failure paths in startDownload, this toast shows whatever
                            // isAppCache is.
                            AppUtils.showToast(mContext.getApplicationContext(), "文件下载失败！");
                            if (downloadBean != null) {
                                downloadBean.status = DownloadManager.STATUS_FAILED;
                                if (downloadBean.listener != null) {
                                    downloadBean.listener.onFailed(downloadBean.url, downloadBean.fileName);
                                }
                            }
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        default:
                            break;
                    }

                    if (mDownloadMap != null && downloadBean != null
                            && (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED)) {
                        mDownloadMap.remove(downloadBean.url);
                    }


                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /***
     * 判断DownloadManager是否可用
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        // Returns true only when the system downloads provider package is in the default or
        // enabled state. Any of the three disabled states, a null context, or an exception such as
        // the package not being installed gives false.
        if (context == null) return false;
        try {
            // The final return false is reached only on API levels below 9.
            if (Build.VERSION.SDK_INT >= 9) {
                if (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads") == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    return false;
                }
                if (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads") == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED) {
                    return false;
                }
                if (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads") == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 待下载文件对象
     */
    private class DownloadBean {
        /**
         * Zero until enqueue succeeds.
         */
        long requestId;          //当前请求ID
        String url;             //下载地址
        String fileName;        //下载文件的名称
        String fileLocalPath;   //下载文件的本地路径
        /**
         * Zero until checkDownloadStatus records a final status, which happens just before the
         * bean leaves the map.
         */
        int status;             //当前这个任务的下载状态  DownloadManager.STATUS_SUCCESSFUL   STATUS_FAILED
        OnFileDownloadListener listener;
        /**
         * Selects the app-cache destination with no notification, and suppresses the toasts in
         * startDownload.
         */
        boolean isAppCache = false; // 是否是app用缓存
    }

    /**
     * 文件下载结果回调
     */
    public interface OnFileDownloadListener {
        /**
         * Called for a missing context, a non-HTTP URL, an enqueue exception or STATUS_FAILED.
         */
        void onFailed(String url, String fileName);

        /**
         * fileLocalPath is null when the system reports no local URI.
         */
        void onSuccessful(String url, String fileLocalPath, String fileName);
    }
}
