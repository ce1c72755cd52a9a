/*
 * Shows a bottom-anchored choice sheet (take photo, pick photo, cancel), runs the inherited
 * TakePhoto helper with settings read from intent extras, and uploads the first resulting image as
 * a multipart POST to "/api/upload". onCreate reads every extra into fields through initIntentData
 * before initView wires the buttons, so the click handlers always see the caller's settings. A tap
 * builds compression, option and crop settings and then starts capture or picking. The helper
 * answers through takeSuccess, takeFail or takeCancel. After an image is obtained, the outcome
 * reaches the React Native side as a local broadcast carrying the uploaded key, or an empty string
 * on failure, and the activity finishes with RESULT_OK.
 */
package cn.dralaria.carsdaq.reactnaitve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.UploadBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.volley.FileProgressResponseListener;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartRequestParams;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhoto;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhotoActivity;
import cn.dralaria.carsdaq.widget.takephoto.compress.CompressConfig;
import cn.dralaria.carsdaq.widget.takephoto.model.CropOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.LubanOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.model.TakePhotoOptions;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GlobalTakePhotoAndUploadForRnActivity extends TakePhotoActivity {
    /**
     * Tag put on the upload request. onCreate builds it from the class name plus the current time
     * so that onDestroy can cancel the requests queued under it.
     */
    private String sVolleyTag = "";

    private TextView mTakePhotoTV = null, mSelectPhotoTV = null, mCancelTV;
    private View mRootRL;

    /**
     * 公共静态变量
     */
    public static final String INTENT_KEY_RESULT_DATA_IMAGES = "images";

    //Compress param
    public static final String INTENT_KEY_COMPRESS = "is_compress", INTENT_KEY_COMPRESS_MAXSIZE = "compress_maxsize", INTENT_KEY_COMPRESS_WIDTH = "compress_width", INTENT_KEY_COMPRESS_HEIGHT = "compress_height", INTENT_KEY_COMPRESS_SHOW_PROGRESS_BAR = "compress_progress", INTENT_KEY_COMPRESS_ENABLE_RAW_FILE = "compress_enable_raw_file", INTENT_KEY_COMPRESS_OWN_TOOL = "compress_own_tool";
    public static final boolean COMPRESS_DEFAULT_COMPRESS = true, COMPRESS_DEFAULT_OWN_TOOL = true, COMPRESS_DEFAULT_SHOW_PROGRESS_BAR = false, COMPRESS_DEFAULT_ENABLE_RAW_FILE = false;
    public static final int COMPRESS_DEFAULT_MAX_SIZE = 150 * 1024, COMPRESS_DEFAULT_WIDTH = 800, COMPRESS_DEFAULT_HEIGHT = 800;
    private boolean isCompress = COMPRESS_DEFAULT_COMPRESS;
    private int mCompressMaxSize = COMPRESS_DEFAULT_MAX_SIZE;
    private int mCompressWidth = COMPRESS_DEFAULT_WIDTH;
    private int mCompressHeight = COMPRESS_DEFAULT_HEIGHT;
    private boolean isCompressShowProgressBar = COMPRESS_DEFAULT_SHOW_PROGRESS_BAR;
    private boolean isCompressEnableRawFile = COMPRESS_DEFAULT_ENABLE_RAW_FILE;
    private boolean isCompressOwnTool = COMPRESS_DEFAULT_OWN_TOOL;

    //TakePhotoOptions param
    public static final String INTENT_KEY_PICK_LIMIT = "pick_limit", INTENT_KEY_PICK_WITH_OWN = "pick_with_own", INTENT_KEY_PICK_CORRECT_PHOTO = "pick_correct_photo", INTENT_KEY_PICK_FROM_GALLERY = "pick_from_gallery";
    /**
     * With the default of 1, a gallery pick takes the single-image path in initTakePhote. Any
     * value above 1 switches to multiple selection, yet uploadImage still sends only the first
     * image.
     */
    public static final int PICK_DEFAULT_LIMIT = 1;
    public static final boolean PICK_DEFAULT_WITH_OWN = true, PICK_DEFAULT_CORRECT_PHOTO = true, PICK_DEFAULT_FROM_GALLERY = true;
    private int mPickLimit = PICK_DEFAULT_LIMIT;
    private boolean isPickWithOwn = PICK_DEFAULT_WITH_OWN;
    private boolean isPickCorrectPhote = PICK_DEFAULT_CORRECT_PHOTO;
    private boolean isPickFromGalley = PICK_DEFAULT_FROM_GALLERY;

    //CropOptions param
    public static final String INTENT_KEY_CROP = "is_crop", INTENT_KEY_CROP_ASPECT = "crop_aspect", INTENT_KEY_CROP_WIDTH = "crop_width", INTENT_KEY_CROP_HEIGHT = "crop_height", INTENT_KEY_CROP_OWN_TOOL = "crop_own_tool";
    /**
     * With aspect on, crop width and height form a ratio; with it off they give the output size in
     * pixels (see getCropOptions).
     */
    public static final boolean CROP_DEFAULT_CROP = false, CROP_DEFAULT_ASPECT = true, CROP_DEFAULT_OWN_TOOL = true;
    public static final int CROP_DEFAULT_WIDTH = 800, CROP_DEFAULT_HEIGHT = 800;
    private boolean isCrop = CROP_DEFAULT_CROP;
    private boolean isCropAspect = CROP_DEFAULT_ASPECT;
    private int mCropWidth = CROP_DEFAULT_WIDTH;
    private int mCropHeight = CROP_DEFAULT_HEIGHT;
    boolean isCropOwnCropTools = CROP_DEFAULT_OWN_TOOL;

    private final int CAMERA_PHOTO = 2;
    private final int SDC_PHOTO = 3;
    private final int CROP = 4;
    private Uri outUri = null, resUri = null;

    /**
     * Created in initView, shown while the upload runs, and dismissed and nulled in onDestroy.
     */
    private CustomProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
        // Turns off the enter animation; onPause does the same for the exit so the sheet appears
        // and disappears without a transition.
        overridePendingTransition(0, 0);
        this.setContentView(R.layout.activity_global_take_photo_layout);
        // Full width, content height, pinned to the bottom edge, so the layout sits as a sheet at
        // the foot of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // Must run before initView, because the button handlers and the TakePhoto configuration
        // read the fields it fills.
        this.initIntentData();
        this.initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the upload here stops its listeners from running after destruction, since
        // they dismiss the dialog and call finish.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        // Closes the sheet when the user backs out of the camera or picker; no broadcast is sent
        // on this path.
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failed capture or pick also closes the sheet without a broadcast or result data.
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A null result is handled like an empty image list: a toast, an empty-string broadcast,
        // and RESULT_OK with no data.
        if(result != null) {
            uploadImage(result.getImages());
        } else {
            AppUtils.showToast(this, "图片获取失败");
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnChoosedImageAndUploadResultFun("");
            Intent intent = new Intent();
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Each extra falls back to its default constant when it is absent. For example, an intent
     * without "pick_limit" leaves mPickLimit at 1, and one without "is_crop" leaves cropping off.
     */
    private void initIntentData(){
        Intent intent = this.getIntent();

        isCompress = intent.getBooleanExtra(INTENT_KEY_COMPRESS, COMPRESS_DEFAULT_COMPRESS);
        mCompressMaxSize = intent.getIntExtra(INTENT_KEY_COMPRESS_MAXSIZE, COMPRESS_DEFAULT_MAX_SIZE);
        mCompressWidth = intent.getIntExtra(INTENT_KEY_COMPRESS_WIDTH, COMPRESS_DEFAULT_WIDTH);
        mCompressHeight = intent.getIntExtra(INTENT_KEY_COMPRESS_HEIGHT, COMPRESS_DEFAULT_HEIGHT);
        isCompressShowProgressBar = intent.getBooleanExtra(INTENT_KEY_COMPRESS_SHOW_PROGRESS_BAR, COMPRESS_DEFAULT_SHOW_PROGRESS_BAR);
        isCompressEnableRawFile = intent.getBooleanExtra(INTENT_KEY_COMPRESS_ENABLE_RAW_FILE, COMPRESS_DEFAULT_ENABLE_RAW_FILE);
        isCompressOwnTool = intent.getBooleanExtra(INTENT_KEY_COMPRESS_OWN_TOOL, COMPRESS_DEFAULT_OWN_TOOL);

        mPickLimit = intent.getIntExtra(INTENT_KEY_PICK_LIMIT, PICK_DEFAULT_LIMIT);
        isPickWithOwn = intent.getBooleanExtra(INTENT_KEY_PICK_WITH_OWN, PICK_DEFAULT_WITH_OWN);
        isPickCorrectPhote = intent.getBooleanExtra(INTENT_KEY_PICK_CORRECT_PHOTO, PICK_DEFAULT_CORRECT_PHOTO);
        isPickFromGalley = intent.getBooleanExtra(INTENT_KEY_PICK_FROM_GALLERY, PICK_DEFAULT_FROM_GALLERY);

        isCrop = intent.getBooleanExtra(INTENT_KEY_CROP, CROP_DEFAULT_CROP);
        isCropAspect = intent.getBooleanExtra(INTENT_KEY_CROP_ASPECT, CROP_DEFAULT_ASPECT);
        mCropWidth = intent.getIntExtra(INTENT_KEY_CROP_WIDTH, CROP_DEFAULT_WIDTH);
        mCropHeight = intent.getIntExtra(INTENT_KEY_CROP_HEIGHT, CROP_DEFAULT_HEIGHT);
        isCropOwnCropTools = intent.getBooleanExtra(INTENT_KEY_CROP_OWN_TOOL, CROP_DEFAULT_OWN_TOOL);
    }

    private void initView(){
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setTouchAble(false);

        mRootRL = findViewById(R.id.root_rl);
        // uploadImage later hides this root view so that only the progress dialog stays visible
        // during the upload.
        mRootRL.setVisibility(View.VISIBLE);

        mTakePhotoTV = (TextView) findViewById(R.id.take_photo_tv);
        mSelectPhotoTV = (TextView) findViewById(R.id.select_photo_tv);
        mCancelTV = (TextView) findViewById(R.id.cancel_tv);

        mTakePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects the camera path in initTakePhote.
                initTakePhote(false);
            }
        });
        mSelectPhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the gallery or document picking path.
                initTakePhote(true);
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Cancel finishes with RESULT_OK and no data, and sends no broadcast.
                GlobalTakePhotoAndUploadForRnActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 拍照或选图
     *
     * @param pickFromAlbum 是否选图
     */
    private void initTakePhote(boolean pickFromAlbum) {
        // A new file named by the current millisecond is the destination for a captured photo or a
        // single cropped pick.
        File file = new File(((AppApplication) getApplication()).getAppDefaultCacheImagePath(), System.currentTimeMillis() + ".jpg"); // 默认拍照上传保存路径
        // Creates the cache directory if it is missing, so the camera or cropper can write the
        // file.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // Only the capture calls and the single-image crop calls receive this URI. The plain
        // gallery and document picks do not use it.
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        // Compression and options are set again on every tap, right before launching, so each
        // launch uses the current field values.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (pickFromAlbum) {
            // Multiple selection ignores isPickFromGalley. For example, a limit of 3 without crop
            // calls onPickMultiple(3).
            if (mPickLimit > 1) {   // 选取多张图片
                if (isCrop) {
                    takePhoto.onPickMultipleWithCrop(mPickLimit, getCropOptions());
                } else {
                    takePhoto.onPickMultiple(mPickLimit);
                }
                return;
            }
            // For a single pick, the gallery or the documents picker is chosen by the
            // pick_from_gallery extra, each with or without crop.
            if (isPickFromGalley) {
                if (isCrop) {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                } else {
                    takePhoto.onPickFromGallery();
                }
            } else {
                if (isCrop) {
                    takePhoto.onPickFromDocumentsWithCrop(imageUri, getCropOptions());
                } else {
                    takePhoto.onPickFromDocuments();
                }
            }
            return;
        }
        //以下为拍照
        if (isCrop) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        } else {
            takePhoto.onPickFromCapture(imageUri);
        }
    }

    private void configCompress(TakePhoto takePhoto) {
        // When compression is off, the else branch passes a null config and no progress bar.
        if (isCompress) {   //压缩配置
            CompressConfig config;
            // The own tool caps the longest side with a single pixel limit. The Luban branch
            // instead takes width and height separately.
            if (isCompressOwnTool) {
                CompressConfig.Builder builder = new CompressConfig.Builder().setMaxSize(mCompressMaxSize);
                // The longest side is capped at the larger of the requested width and height. For
                // example, with the default width 800, height 600 gives 800, and height 1200 gives 1200.
                if (mCompressWidth > mCompressHeight) {
                    builder.setMaxPixel(mCompressWidth);
                } else {
                    builder.setMaxPixel(mCompressHeight);
                }
                config = builder.enableReserveRaw(isCompressEnableRawFile).create();
            } else {
                // Width, height and size all come from the intent, where the default size
                // 150 * 1024 is 153600 bytes.
                LubanOptions option = new LubanOptions.Builder().setMaxHeight(mCompressHeight).setMaxWidth(mCompressWidth).setMaxSize(mCompressMaxSize).create();
                config = CompressConfig.ofLuban(option);
                // The raw-file flag is applied to the Luban config after it is created, matching
                // the builder call in the other branch.
                config.enableReserveRaw(isCompressEnableRawFile);
            }
            takePhoto.onEnableCompress(config, isCompressShowProgressBar);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
    }

    /**
     * Only the own-gallery and image-correction flags go into these options. The
     * gallery-versus-documents choice is made in initTakePhote instead.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(isPickWithOwn);
        builder.setCorrectImage(isPickCorrectPhote);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Callers use this only when isCrop is true, so the null return does not reach them.
     */
    private CropOptions getCropOptions() {
        if (isCrop) {
            CropOptions.Builder builder = new CropOptions.Builder();
            // Example: width 800 and height 600 give a 4:3 crop ratio with aspect on, or an exact
            // 800x600 output with it off.
            if (isCropAspect) {
                builder.setAspectX(mCropWidth).setAspectY(mCropHeight);
            } else {
                builder.setOutputX(mCropWidth).setOutputY(mCropHeight);
            }
            builder.setWithOwnCrop(isCropOwnCropTools);
            return builder.create();
        }
        return null;
    }

    // 上传图片
    private void uploadImage(final ArrayList<TImage> images) {
        // 上传图片
        mRootRL.setVisibility(View.GONE);
        // An empty or null list skips the network and reports failure in the same way as a null
        // TResult.
        if (images != null && !images.isEmpty()) {
            mProgressDialog.show();
            List<File> files = new ArrayList<>();
            // Only the first image is sent. Its compressed path is used when the helper marked it
            // compressed, and the original path otherwise.
            files.add(images.get(0).isCompressed() ? new File(images.get(0).getCompressPath()) : new File(images.get(0).getOriginalPath()));    // 读取压缩文件
            MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
            // Form field "key" is set to "file", and the files travel under the part name "file"
            // given as a later constructor argument.
            multipartRequestParams.put("key", "file");
            MultipartGsonRequest<UploadBean> request = new MultipartGsonRequest<UploadBean>(this, Request.Method.POST,
                    "/api/upload", UploadBean.class,
                    new Response.Listener<UploadBean>() {
                        @Override
                        public void onResponse(UploadBean response) {
                            Intent intent = new Intent();
                            // Success needs non-null data with a non-blank key. That key is
                            // broadcast and also returned to the caller as the "image_key" extra.
                            if (response.getData() != null && StringUtils.isNotBlank(response.getData().getKey())) {
                                AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnChoosedImageAndUploadResultFun(response.getData().getKey());
                                intent.putExtra("image_key", response.getData().getKey());
                            } else {
                                // A response without a usable key counts as a failure: an
                                // empty-string broadcast and RESULT_OK with an intent that carries
                                // no extras.
                                AppUtils.showToast(GlobalTakePhotoAndUploadForRnActivity.this, "图片上传失败");
                                AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnChoosedImageAndUploadResultFun("");
                            }
                            // The dialog is dismissed before finishing in both the success and the
                            // failure branches of this callback.
                            mProgressDialog.dismiss();
                            GlobalTakePhotoAndUploadForRnActivity.this.setResult(Activity.RESULT_OK, intent);
                            GlobalTakePhotoAndUploadForRnActivity.this.finish();
                        }
                    },
                    new GsonErrorListener(this) {
                        @Override
                        public void onGsonErrorRespinse(VolleyError error) {
                            // A network or parse error gives the same empty-string broadcast and
                            // RESULT_OK with no data.
                            AppUtils.showToast(GlobalTakePhotoAndUploadForRnActivity.this, "图片上传失败");
                            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnChoosedImageAndUploadResultFun("");
                            mProgressDialog.dismiss();
                            Intent intent = new Intent();
                            GlobalTakePhotoAndUploadForRnActivity.this.setResult(Activity.RESULT_OK);
                            GlobalTakePhotoAndUploadForRnActivity.this.finish();
                        }
                    },
                    new FileProgressResponseListener(this) {
                        @Override
                        public void onProgressRespinse(long loder) {
                        }
                    }, "file", files, multipartRequestParams);
            // Queued under sVolleyTag so that onDestroy can cancel it.
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        } else {
            AppUtils.showToast(this, "图片获取失败");
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnChoosedImageAndUploadResultFun("");
            Intent intent = new Intent();
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
