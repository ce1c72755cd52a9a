/*
 * Shows a bottom-anchored panel with take-photo, select-photo and cancel entries, configured
 * entirely by Intent extras. onCreate copies every extra into fields and then wires the three
 * entries. A take or select click creates a fresh output file and applies compression and picker
 * options to the TakePhoto from getTakePhoto. It then starts one of eight capture or pick calls,
 * chosen from those fields. On takeSuccess the images go back to the caller under
 * INTENT_KEY_RESULT_DATA_IMAGES with RESULT_OK and the activity finishes; cancel finishes without
 * setting a result.
 */
package cn.dralaria.carsdaq.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhoto;
import cn.dralaria.carsdaq.widget.takephoto.app.TakePhotoActivity;
import cn.dralaria.carsdaq.widget.takephoto.compress.CompressConfig;
import cn.dralaria.carsdaq.widget.takephoto.model.CropOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.LubanOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.model.TakePhotoOptions;

import java.io.File;

/**
 * Callers pass any of the INTENT_KEY_* extras below, and each missing extra falls back to its
 * *_DEFAULT_* constant. Intent's getBooleanExtra and getIntExtra also return that default when the
 * extra was stored with another type, so the width, height, size and limit keys need int extras. A
 * caller that gets RESULT_OK reads the images extra.
 */
@SuppressWarnings("unused")
public class GlobalTakePhotoActivity extends TakePhotoActivity {
    /************************************************** 常量类 ***************************************************/
    public static final String INTENT_KEY_CROP = "is_crop"; // 是否裁剪
    /**
     * Cropping is off unless requested; the crop options below are read only in getCropOptions,
     * which is called only on crop branches.
     */
    public static final boolean CROP_DEFAULT_CROP = false;

    public static final String INTENT_KEY_CROP_ASPECT = "crop_aspect"; // 裁剪比例，true：按裁剪比例，false：按裁剪大小
    /**
     * In aspect mode width and height become ratio terms, so 800 and 800 ask for a square crop;
     * with false they go to setOutputX and setOutputY instead.
     */
    public static final boolean CROP_DEFAULT_ASPECT = true;

    public static final String INTENT_KEY_CROP_WIDTH = "crop_width";
    public static final int CROP_DEFAULT_WIDTH = 800;

    public static final String INTENT_KEY_CROP_HEIGHT = "crop_height";
    public static final int CROP_DEFAULT_HEIGHT = 800;

    public static final String INTENT_KEY_CROP_OWN_TOOL = "crop_own_tool"; // 是否使用框架自带裁剪工具，true;false:使用第三方裁剪工具
    public static final boolean CROP_DEFAULT_OWN_TOOL = true;

    public static final String INTENT_KEY_COMPRESS = "is_compress"; // 是否压缩
    /**
     * When compression is turned off, onEnableCompress gets a null config and none of the compress
     * values below are used.
     */
    public static final boolean COMPRESS_DEFAULT_COMPRESS = true;

    public static final String INTENT_KEY_COMPRESS_MAXSIZE = "compress_maxsize"; // 压缩最大值
    /**
     * 150 * 1024 = 153600, passed as the max size to whichever compressor is selected.
     */
    public static final int COMPRESS_DEFAULT_MAX_SIZE = 150 * 1024;

    public static final String INTENT_KEY_COMPRESS_WIDTH = "compress_width";
    /**
     * The framework compressor uses only the larger of width and height as one max-pixel value,
     * while the Luban path keeps both.
     */
    public static final int COMPRESS_DEFAULT_WIDTH = 800;

    public static final String INTENT_KEY_COMPRESS_HEIGHT = "compress_height";
    public static final int COMPRESS_DEFAULT_HEIGHT = 800;

    public static final String INTENT_KEY_COMPRESS_SHOW_PROGRESS_BAR = "compress_progress";
    /**
     * Handed to onEnableCompress as its second argument, and replaced by false when compression is
     * off.
     */
    public static final boolean COMPRESS_DEFAULT_SHOW_PROGRESS_BAR = false;

    public static final String INTENT_KEY_COMPRESS_ENABLE_RAW_FILE = "compress_enable_raw_file";
    /**
     * Applied through enableReserveRaw in both compressor paths.
     */
    public static final boolean COMPRESS_DEFAULT_ENABLE_RAW_FILE = false;

    public static final String INTENT_KEY_COMPRESS_OWN_TOOL = "compress_own_tool";  // 是否使用框架自带压缩工具，true;false:使用Luban压缩
    public static final boolean COMPRESS_DEFAULT_OWN_TOOL = true;

    public static final String INTENT_KEY_PICK_LIMIT = "pick_limit";  // 选择个数
    /**
     * Any value above 1 selects the multiple-pick calls and ignores INTENT_KEY_PICK_FROM_GALLERY;
     * 1, 0 or a negative value takes the single-pick path.
     */
    public static final int PICK_DEFAULT_LIMIT = 1;

    public static final String INTENT_KEY_PICK_WITH_OWN = "pick_with_own";  // 是否使用控件自带的gallery
    /**
     * This flag and the rotation flag below are put into a new TakePhotoOptions before every
     * launch.
     */
    public static final boolean PICK_DEFAULT_WITH_OWN = true;

    public static final String INTENT_KEY_PICK_CORRECT_PHOTO = "pick_correct_photo";  // 是否纠正旋转图片
    public static final boolean PICK_DEFAULT_CORRECT_PHOTO = true;

    public static final String INTENT_KEY_PICK_FROM_GALLERY = "pick_from_gallery";  // 是否调用系统相册，false:从文件中选择
    /**
     * Read only for single picks: true uses the gallery calls, false the documents calls.
     */
    public static final boolean PICK_DEFAULT_FROM_GALLERY = true;

    /******************************************* 返回数据 **********************************************************/
    public static final String INTENT_KEY_RESULT_DATA_IMAGES = "images";  // 返回图片，ArrayList<TImage>

    /******************************************************************************************************************/
    private TextView mCancelTV;
    private TextView mTakePhotoTV = null;
    private TextView mSelectPhotoTV = null;
    private final int CAMERA_PHOTO = 0x02;
    private final int SDC_PHOTO = 0x03;
    private final int CROP = 0x04;

    // INTENT KEY与变量
    private Uri outUri = null;
    private Uri resUri = null;

    /**
     * These initializers are overwritten by initIntentData in onCreate, so the *_DEFAULT_*
     * constants, not these literals, decide behavior when an extra is absent.
     */
    private boolean isCompress = true;
    private int mCompressMaxSize = COMPRESS_DEFAULT_MAX_SIZE;
    private int mCompressWidth = COMPRESS_DEFAULT_WIDTH;
    private int mCompressHeight = COMPRESS_DEFAULT_HEIGHT;
    private boolean isCompressShowProgressBar = false;
    private boolean isCompressEnableRawFile = false;
    private boolean isCompressOwnTool = true;

    private int mPickLimit = PICK_DEFAULT_LIMIT;
    private boolean isPickWithOwn = true;
    private boolean isPickCorrectPhote = true;
    private boolean isPickFromGalley = true;

    private boolean isCrop = false;
    private boolean isCropAspect = true;
    private int mCropWidth = CROP_DEFAULT_WIDTH;
    private int mCropHeight = CROP_DEFAULT_HEIGHT;
    boolean isCropOwnCropTools = true;

    /************************************************* Activity life cycle ***********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭切换动画
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_global_take_photo_layout);
        // Width fills the screen and height wraps the entries; with gravity BOTTOM the window sits
        // at the bottom edge over the caller.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Extras are read before the listeners are attached, so no click can run with the field
        // initializers instead of the caller's values.
        initIntentData();
        initView();
    }

    @Override
    protected void onPause() {
        // The zero-animation override runs again here so that leaving the panel is also
        // unanimated.
        super.onPause();
        // 关闭切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The superclass runs first; then the result's image list becomes the reply extra, and
        // finish() delivers it to the caller with RESULT_OK.
        super.takeSuccess(result);
        Intent data = new Intent();
        data.putExtra(INTENT_KEY_RESULT_DATA_IMAGES, result.getImages());
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    /*********************************************** Intent数据获取 *******************************************************/

    private void initIntentData() {
        Intent intent = getIntent();
        isCompress = intent.getBooleanExtra(INTENT_KEY_COMPRESS, COMPRESS_DEFAULT_COMPRESS);
        mCompressMaxSize = intent.getIntExtra(INTENT_KEY_COMPRESS_MAXSIZE, COMPRESS_DEFAULT_MAX_SIZE);
        mCompressWidth = intent.getIntExtra(INTENT_KEY_COMPRESS_WIDTH, COMPRESS_DEFAULT_WIDTH);
        mCompressHeight = intent.getIntExtra(INTENT_KEY_COMPRESS_HEIGHT, COMPRESS_DEFAULT_HEIGHT);
        isCompressShowProgressBar = intent.getBooleanExtra(INTENT_KEY_COMPRESS_SHOW_PROGRESS_BAR, COMPRESS_DEFAULT_SHOW_PROGRESS_BAR);
        isCompressEnableRawFile = intent.getBooleanExtra(INTENT_KEY_COMPRESS_ENABLE_RAW_FILE, COMPRESS_DEFAULT_ENABLE_RAW_FILE);
        isCompressOwnTool = intent.getBooleanExtra(INTENT_KEY_COMPRESS_OWN_TOOL, COMPRESS_DEFAULT_OWN_TOOL);

        // No bounds check is made; a limit of 0 or below behaves like 1 because only values above
        // 1 pick multiple.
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

    /************************************************************ 控件注册 *******************************************************************/
    private void initView() {
        // If an id is missing from activity_global_take_photo_layout, findViewById returns null
        // and the setOnClickListener calls below throw.
        mTakePhotoTV = (TextView) findViewById(R.id.take_photo_tv);
        mSelectPhotoTV = (TextView) findViewById(R.id.select_photo_tv);
        mCancelTV = (TextView) findViewById(R.id.cancel_tv);

        mTakePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means camera capture; the select entry passes true to pick existing
                // images.
                initTakePhote(false);
            }
        });

        mSelectPhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTakePhote(true);
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() without setResult leaves the caller the default RESULT_CANCELED.
                finish();
            }
        });
    }

    /********************************************************* 拍照、选图 *******************************************************/
    private void initTakePhote(boolean isSelectPhote) {
        // Each click gets its own file, named by the current time in milliseconds plus .jpg,
        // inside the application's cache image folder.
        File file = new File(((AppApplication) getApplication()).getAppDefaultCacheImagePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // This local Uri is used only by the crop and capture calls; the plain multiple, gallery
        // and documents picks do not take it.
        final Uri outUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        // Compression and picker options are reapplied on every click before the launch call.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // Example: select with pick_limit 3 and is_crop true calls onPickMultipleWithCrop(3,
        // options); pick_limit 1, pick_from_gallery false and is_crop false calls
        // onPickFromDocuments().
        if (isSelectPhote) {
            if (mPickLimit > 1) {
                if (isCrop) { // 多选且裁剪
                    // getCropOptions returns null only when isCrop is false, and each call site
                    // sits inside an isCrop branch, so these calls never receive null.
                    takePhoto.onPickMultipleWithCrop(mPickLimit, getCropOptions());
                } else {
                    takePhoto.onPickMultiple(mPickLimit);
                }
            } else {
                if (isPickFromGalley) {
                    if (isCrop) {
                        takePhoto.onPickFromGalleryWithCrop(outUri, getCropOptions());
                    } else {
                        takePhoto.onPickFromGallery();
                    }
                } else {
                    if (isCrop) {
                        takePhoto.onPickFromDocumentsWithCrop(outUri, getCropOptions());
                    } else {
                        takePhoto.onPickFromDocuments();
                    }

                }

            }
        } else {
            // Capture writes to outUri whether or not it is cropped.
            if (isCrop) {
                takePhoto.onPickFromCaptureWithCrop(outUri, getCropOptions());
            } else {
                takePhoto.onPickFromCapture(outUri);
            }
        }
    }

    private void configCompress(TakePhoto takePhoto) {
        if (isCompress) {
            CompressConfig config;
            if (isCompressOwnTool) {
                // With 800 by 600 setMaxPixel gets 800, and with 600 by 900 it gets 900.
                config = new CompressConfig.Builder()
                        .setMaxSize(mCompressMaxSize)
                        .setMaxPixel(mCompressWidth >= mCompressHeight ? mCompressWidth : mCompressHeight)
                        .enableReserveRaw(isCompressEnableRawFile)
                        .create();
            } else {
                // Luban receives width, height and size separately; enableReserveRaw is set on the
                // config after ofLuban builds it.
                LubanOptions option = new LubanOptions.Builder()
                        .setMaxHeight(mCompressHeight)
                        .setMaxWidth(mCompressWidth)
                        .setMaxSize(mCompressMaxSize)
                        .create();
                config = CompressConfig.ofLuban(option);
                config.enableReserveRaw(isCompressEnableRawFile);
            }
            takePhoto.onEnableCompress(config, isCompressShowProgressBar);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(isPickWithOwn);
        builder.setCorrectImage(isPickCorrectPhote);
        takePhoto.setTakePhotoOptions(builder.create());
    }


    private CropOptions getCropOptions() {
        if (isCrop) {
            CropOptions.Builder builder = new CropOptions.Builder();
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

}
