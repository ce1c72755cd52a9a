package cn.dralaria.carsdaq.widget.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.dralaria.carsdaq.widget.takephoto.compress.CompressConfig;
import cn.dralaria.carsdaq.widget.takephoto.model.CropOptions;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.model.TakePhotoOptions;

/**
 * Gets images from the gallery, the documents picker or the camera, optionally cropped and
 * compressed, and hands them to a TakeResultListener. The host activity passes its
 * onActivityResult calls on.
 */
public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Pick up to limit images.
     */
    void onPickMultiple(int limit);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onPickFromGallery();

    /**
     * outPutUri: file Uri the cropped image is written to.
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromDocuments();

    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    /**
     * outPutUri: file Uri the photo is written to.
     */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * A null config turns compression off. showCompressDialog shows a loading dialog while it runs.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
