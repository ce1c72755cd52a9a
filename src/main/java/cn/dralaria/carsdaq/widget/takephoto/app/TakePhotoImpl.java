/*
 * Runs a take-photo request as a chain of system screens driven by request codes. Each onPick
 * method records the request's crop, output and limit settings in fields and launches one system
 * screen. onActivityResult turns the returned data into a list of TImage, copying picked content
 * into the work folder and turning it upright. next() then crops the images one at a time, and
 * each crop comes back through onActivityResult as RC_CROP. When no image is left to crop,
 * deliver() compresses on a background thread and calls the listener on the UI thread. Because
 * every step reads the shared fields, only one request can be in progress at a time. The fields
 * are kept across recreation through onSaveInstanceState and onCreate.
 */
package cn.dralaria.carsdaq.widget.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;
import cn.dralaria.carsdaq.widget.takephoto.compress.CompressConfig;
import cn.dralaria.carsdaq.widget.takephoto.model.CropOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * TakePhoto through the system screens: the gallery (ACTION_PICK), the documents picker
 * (ACTION_GET_CONTENT), the camera (ACTION_IMAGE_CAPTURE) and the crop screen. Picked images are
 * copied into the app's cache first, so later steps (rotation, crop, compression) only touch the
 * app's own files.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * The four codes are consecutive. onActivityResult relies on that when it accepts only the
     * range RC_PICK to RC_CROP.
     */
    private static final int RC_PICK = 1001;
    private static final int RC_PICK_MULTIPLE = 1002;
    private static final int RC_CAPTURE = 1003;
    private static final int RC_CROP = 1004;

    /**
     * Each field written in onSaveInstanceState has its own key here, and onCreate reads the same
     * key back.
     */
    private static final String KEY_COMPRESS_CONFIG = "takephoto_compress_config";
    private static final String KEY_SHOW_COMPRESS_DIALOG = "takephoto_show_compress_dialog";
    private static final String KEY_OPTIONS = "takephoto_options";
    private static final String KEY_CROP_OPTIONS = "takephoto_crop_options";
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_CAPTURE_URI = "takephoto_capture_uri";
    private static final String KEY_LIMIT = "takephoto_limit";
    private static final String KEY_IMAGES = "takephoto_images";
    private static final String KEY_CROP_INDEX = "takephoto_crop_index";

    /**
     * Used to start the system screens and to reach the content resolver, the external cache
     * folder and the UI thread.
     */
    private final Activity activity;
    private final TakeResultListener listener;

    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions takePhotoOptions;
    /** null: no crop. */
    private CropOptions cropOptions;
    /** Where a crop is written; null: beside its source. */
    private Uri outPutUri;
    /** Where the camera writes. */
    private Uri captureUri;
    /**
     * The highest number of images kept from a multiple pick. With 0, nothing is kept and an empty
     * list is delivered.
     */
    private int limit;
    /** Images of the request in progress; cropIndex is the next one to crop. */
    private ArrayList<TImage> images;
    private int cropIndex;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is null on a first creation, and then every field keeps its default.
        if (savedInstanceState != null) {
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
            showCompressDialog = savedInstanceState.getBoolean(KEY_SHOW_COMPRESS_DIALOG);
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP_OPTIONS);
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            captureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
            limit = savedInstanceState.getInt(KEY_LIMIT);
            // The unchecked cast holds because onSaveInstanceState stores this field as an
            // ArrayList of TImage.
            images = (ArrayList<TImage>) savedInstanceState.getSerializable(KEY_IMAGES);
            cropIndex = savedInstanceState.getInt(KEY_CROP_INDEX);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
        outState.putBoolean(KEY_SHOW_COMPRESS_DIALOG, showCompressDialog);
        outState.putSerializable(KEY_OPTIONS, takePhotoOptions);
        outState.putSerializable(KEY_CROP_OPTIONS, cropOptions);
        outState.putParcelable(KEY_OUTPUT_URI, outPutUri);
        outState.putParcelable(KEY_CAPTURE_URI, captureUri);
        outState.putInt(KEY_LIMIT, limit);
        outState.putSerializable(KEY_IMAGES, images);
        outState.putInt(KEY_CROP_INDEX, cropIndex);
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        cropOptions = options;
        // A multiple pick has no single output file. Clearing the URI makes each crop land beside
        // its source with a crop_ prefix.
        outPutUri = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With several items selected, the picker answers through ClipData rather than getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        start(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        this.outPutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK over the external images table of MediaStore opens the gallery list.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_PICK);
    }

    @Override
    public void onPickFromDocuments() {
        onPickFromDocumentsWithCrop(null, null);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        this.outPutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, RC_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        // Without a crop, the camera writes straight to the caller's file, and nothing is cropped
        // afterwards.
        if (options == null) {
            captureUri = outPutUri;
            this.outPutUri = null;
        } else {
            // The photo goes to a work file; the crop writes to outPutUri.
            captureUri = Uri.fromFile(new File(workDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
            this.outPutUri = outPutUri;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // captureUri is kept as a file: URI so its path can be read back when the result arrives.
        // The camera app gets a FileProvider content URI for the same file. The caller's URI must
        // therefore be a file: URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(new File(captureUri.getPath())));
        // These flags let the camera app write through the content URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // A null config turns compression off in deliver.
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored without touching the request state.
        if (requestCode < RC_PICK || requestCode > RC_CROP) {
            return;
        }
        // Any result that is not OK drops the whole list, including a crop cancelled part way.
        // Images cropped earlier in the batch are then reported as a cancel, not delivered.
        if (resultCode != Activity.RESULT_OK) {
            images = null;
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case RC_PICK:
                    images = new ArrayList<>();
                    images.add(copy(data.getData(), 0));
                    break;
                case RC_PICK_MULTIPLE:
                    images = new ArrayList<>();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // The loop stops at limit. Example: five items selected with limit 3
                        // copies items 0, 1 and 2; the index also keeps their file names distinct.
                        for (int i = 0; i < clipData.getItemCount() && images.size() < limit; i++) {
                            images.add(copy(clipData.getItemAt(i).getUri(), i));
                        }
                    } else if (data.getData() != null && limit > 0) {
                        // Some pickers return a single selection in getData with no ClipData.
                        images.add(copy(data.getData(), 0));
                    }
                    break;
                case RC_CAPTURE:
                    // captureUri was set before the camera started, or it was restored from saved
                    // state if the activity was recreated meanwhile.
                    File photo = new File(captureUri.getPath());
                    // The rotation step does nothing unless correctImage is on.
                    correctImage(photo);
                    images = new ArrayList<>();
                    images.add(new TImage(photo.getPath()));
                    break;
                default: // RC_CROP
                    // The image at cropIndex is the one crop() sent. cropTarget still resolves
                    // from its old path to the same file the crop screen wrote, so originalPath
                    // moves to the cropped file.
                    TImage cropped = images.get(cropIndex);
                    cropped.setOriginalPath(cropTarget(cropped).getPath());
                    cropIndex++;
                    // The return skips the reset of cropIndex below, so cropping goes on with the
                    // next image.
                    next();
                    return;
            }
        } catch (IOException e) {
            // takeFail gets the list as it stood when copying or rotating threw.
            listener.takeFail(new TResult(images), "图片获取失败：" + e.getMessage());
            return;
        }
        // A new list starts its crops at the first image.
        cropIndex = 0;
        next();
    }

    /**
     * Crops the next image if cropping is on, else hands the images on.
     */
    private void next() {
        // Example: three images with a crop set go through crop 0, result, crop 1, result, crop 2,
        // result. At index 3, deliver runs.
        if (cropOptions != null && cropIndex < images.size()) {
            crop(images.get(cropIndex));
        } else {
            deliver();
        }
    }

    private void crop(TImage image) {
        // Both the source and the target are given as FileProvider content URIs, because the crop
        // screen runs in another app.
        Uri source = contentUri(new File(image.getOriginalPath()));
        Uri target = contentUri(cropTarget(image));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The aspect and output size extras are sent only when both values of the pair are
        // positive. Otherwise the crop screen is left to choose.
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        // With return-data false, the crop is written to EXTRA_OUTPUT and not returned inside the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        // The grant flags cover the data and the clip data: the clip carries the output.
        intent.setClipData(ClipData.newRawUri("output", target));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CROP);
    }

    private File cropTarget(TImage image) {
        if (outPutUri != null) {
            // The output URI must be a file: URI, because only its path is used.
            return new File(outPutUri.getPath());
        }
        File source = new File(image.getOriginalPath());
        // Example: /…/takephoto/123_0.jpg is cropped to /…/takephoto/crop_123_0.jpg in the same
        // folder.
        return new File(source.getParentFile(), "crop_" + source.getName());
    }

    /**
     * Compresses (off the main thread) when compression is on, then reports takeSuccess, or
     * takeFail if an image could not be read.
     */
    private void deliver() {
        // The list is taken and the field cleared before the work goes off the main thread, so the
        // background thread holds its own reference.
        final ArrayList<TImage> result = images;
        images = null;
        // Both values are copied into final locals, so a new setting made during compression does
        // not change this run.
        final CompressConfig config = compressConfig;
        if (config == null) {
            listener.takeSuccess(new TResult(result));
            return;
        }
        final CustomProgressDialog dialog = showCompressDialog ? new CustomProgressDialog(activity) : null;
        if (dialog != null) {
            dialog.setTouchAble(false);
            dialog.show();
        }
        // Compression reads and writes files on a new thread. Both the dialog and the listener are
        // handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // A failure on one image does not stop the others, and only the last error message
                // is kept. The result still lists every image, and the ones that failed are not
                // marked compressed.
                for (TImage image : result) {
                    try {
                        compress(image, config);
                    } catch (IOException e) {
                        error = "图片压缩失败：" + e.getMessage();
                    }
                }
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (msg == null) {
                            listener.takeSuccess(new TResult(result));
                        } else {
                            listener.takeFail(new TResult(result), msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Scales the image down by powers of two until it fits the pixel bounds, then lowers the JPEG
     * quality until it fits maxSize. An image already within both is used as it is.
     */
    private static void compress(TImage image, CompressConfig config) throws IOException {
        File source = new File(image.getOriginalPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        // The bounds-only decode reads the size without loading any pixels. A size that is not
        // positive means the file could not be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException(source.getPath());
        }
        int sample = 1;
        // Integer division against each positive bound. Example: 4000x3000 with both bounds at
        // 1280 gives 4000 > 1280, so 2; then 2000 > 1280, so 4; then 1000 and 750 fit, so sample
        // is 4.
        while ((config.getMaxWidth() > 0 && options.outWidth / sample > config.getMaxWidth())
                || (config.getMaxHeight() > 0 && options.outHeight / sample > config.getMaxHeight())) {
            sample *= 2;
        }
        // When no scaling is needed and the file fits maxSize, or maxSize is 0, compressPath is
        // the source itself and nothing is written.
        if (sample == 1 && (config.getMaxSize() <= 0 || source.length() <= config.getMaxSize())) {
            image.setCompressPath(source.getPath());
            image.setCompressed(true);
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // With inSampleSize a power of two, the decode is 1/sample of the size on each side.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException(source.getPath());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps down 100, 90 and so on to 10, and stops at 10 even if the result is still
        // above maxSize. With maxSize 0 there is a single pass at 100.
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        // With reserve raw, the result goes to a compress_ file beside the source. Otherwise it
        // overwrites the source, and compressPath equals originalPath.
        File target = config.isEnableReserveRaw() ? new File(source.getParentFile(), "compress_" + source.getName()) : source;
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        image.setCompressPath(target.getPath());
        image.setCompressed(true);
    }

    /**
     * Copies a picked image into the work folder.
     */
    private TImage copy(Uri uri, int index) throws IOException {
        // The extension comes from the content's MIME type, and jpg is used when the type is
        // unknown.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        // The time plus the index keeps files from one batch apart even within one millisecond,
        // for example 123_0.jpg and 123_1.png.
        File file = new File(workDir(), System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException(uri.toString());
        }
        FileUtils.saveToFile(in, file);
        correctImage(file);
        return new TImage(file.getPath());
    }

    /**
     * With correctImage on, rewrites a photo stored rotated (EXIF orientation) upright.
     */
    private void correctImage(File file) throws IOException {
        if (takePhotoOptions == null || !takePhotoOptions.isCorrectImage()) {
            return;
        }
        // A file with no orientation tag reads as ORIENTATION_NORMAL and is left untouched.
        int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // Normal, flipped and transposed orientations are left as they are.
            default:
                return;
        }
        // A file that cannot be decoded is kept unchanged, and no error is raised.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The upright bitmap is written as JPEG at quality 100 over the same file.
        try (OutputStream out = new FileOutputStream(file)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private File workDir() {
        // This is the folder under the external cache. The result of mkdirs is not checked, and a
        // folder that already exists is fine.
        File dir = new File(activity.getExternalCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    private Uri contentUri(File file) {
        // Turns a file into the content URI that the camera and crop apps receive, together with
        // the grant flags.
        return FileProvider.getUriForFile(activity, FileUtils.FILE_PROVIDER_AUTHORITY, file);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // When no app handles the intent, takeFail is called with a null result. Fields
            // already set for the request stay as they are.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有可用的应用");
        }
    }
}
