/*
 * Shows one image full-screen in a zoomable PhotoView. The image location comes from the intent
 * extra under INTENT_KEY_IMAGE_PATH. onCreate sets the layout, reads that path and then calls
 * initViews, which picks how to load it: an HTTP URL goes straight to Glide, while a local path is
 * loaded as a File only if the file exists. Both branches turn off Glide's disk cache and its fade
 * animation.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import android.os.Bundle;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 *
 *  预览图片
 *
 */
public class PreviewImageActivity extends BaseActivity {
	public static final String INTENT_KEY_IMAGE_PATH = "image_path";
	private String mPath;
	private PhotoView mPhotoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image_layout);
		setActionbar("");
		// Read before initViews, because initViews decides between URL and file from this value.
		mPath = getIntent().getStringExtra(INTENT_KEY_IMAGE_PATH);
		initViews();
	}

	private void setActionbar(String title) {
	}

	private void initViews() {
		mPhotoView = findViewById(R.id.photo_view);
		if (HttpUtils.isHttpUrl(mPath)) {
			Glide.with(this)
					.load(mPath)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.dontAnimate()
					.into(mPhotoView);
		} else {
			// A local path with no file behind it leaves the PhotoView empty, and no error is
			// shown.
			if (FileUtils.isFileExists(mPath)) {
				File imgFile = new File(mPath);
				Glide.with(this)
						.load(imgFile)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.dontAnimate()
						.into(mPhotoView);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
