/*
 * Shows one file inside an in-app TbsReaderView document reader. An http URL is first downloaded
 * through AppDownloadManager, while a local path is opened directly. previewFun asks the reader
 * whether it supports the file's extension, opens the file in the reader if so, and otherwise
 * hands it to an outside app and closes. onDestroy stops the reader and nulls it, which tells a
 * late download callback to do nothing.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;

import com.tencent.smtt.sdk.TbsReaderView;

import org.apache.commons.lang.StringUtils;

/**
 * 预览文件页面
 */
public class PreviewFileActivity extends BaseActivity {

    public static final String INTENT_KEY_FILE_PATH = "file_path";
    private String mPath;
    private RelativeLayout mRootRL;
    private TbsReaderView mTbsReaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the opening transition animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_preview_file_layout);
        setActionbar("");
        this.mPath = getIntent().getStringExtra(INTENT_KEY_FILE_PATH);
        initViews();
    }

    private void initViews() {
        // With no path there is nothing to show, so the screen closes at once.
        if (StringUtils.isBlank(this.mPath)) {
            finish();
            return;
        }
        mRootRL = (RelativeLayout) findViewById(R.id.root_rl);
        // 创建
        this.mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
            }
        });
        // The reader is added to fill the root layout before any file is loaded.
        mRootRL.addView(this.mTbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // A remote file is downloaded first, with a loading view shown until the download
        // finishes.
        if (HttpUtils.isHttpUrl(mPath)) {
            showLoadingView(true);
            AppDownloadManager.getInstance().startDownload(mPath, true, null, new AppDownloadManager.OnFileDownloadListener() {
                @Override
                public void onSuccessful(String url, String filePath, String extraData) {
                    // A null reader means the screen was destroyed during the download, so the
                    // result is ignored.
                    if (null == mTbsReaderView) {
                        return;
                    }
                    dismissLoadingView();
                    previewFun(filePath);
                }

                @Override
                public void onFailed(String url, String errorMessage) {
                    // On failure the loading view is hidden and the reader stays empty, with no
                    // message shown.
                    dismissLoadingView();
                }
            });
        } else {
            previewFun(mPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also turns off the transition animation when leaving.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader and clears the field, which signals pending download callbacks to
        // return.
        if (null != this.mTbsReaderView) {
            this.mTbsReaderView.onStop();
            this.mTbsReaderView = null;
        }
    }

    private void previewFun(String filePath) {
        // A missing file only shows a toast and leaves the screen open.
        if (FileUtils.isFileExists(filePath)) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            // Creates the temp directory before its path is passed to the reader as "tempPath".
            FileUtils.makeDirs(((AppApplication) getApplication()).getAppDefaultCacheTempPath());
            bundle.putString("tempPath", ((AppApplication) getApplication()).getAppDefaultCacheTempPath());
            // The reader decides support from the file extension. Unsupported files go to an
            // outside app, and this screen then closes.
            if (mTbsReaderView.preOpen(FileUtils.getExtensionName(filePath), false)) {
                mTbsReaderView.openFile(bundle);
            } else {
                AppUtils.startFileOutsideApp(this, filePath);
                finish();
            }
        } else {
            AppUtils.showToast(getApplicationContext(), "文件无法打开！");
        }
    }

    /**
     * 设置actionbar
     *
     * @param actionbarTitle
     */
    private void setActionbar(String actionbarTitle) {
    }
}
