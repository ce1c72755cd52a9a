package cn.dralaria.carsdaq.common.uploadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one upload list row. path is the file the row shows now, so progress for a file whose
 * row was recycled can be told apart.
 */
public class UploadListItemViewHolder {
    public ImageView fileLogoIV;
    public TextView operationTV;
    public TextView fileNameTV;
    public TextView fileSizeTV;
    public View progressRL;
    public TextView progressTV;
    public ProgressBar progressBar;
    public View uploadFailedLL;
    public TextView extensionNameTV;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
