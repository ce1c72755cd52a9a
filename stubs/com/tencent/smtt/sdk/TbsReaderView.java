// Stand-in for TBS's TbsReaderView, the in-app document reader: a plain FrameLayout that takes
// the office, PDF and text types the reader handles and shows the opened file's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String fileExt, boolean isForceOpen) {
        return fileExt != null && Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt")
                .contains(fileExt.toLowerCase());
    }

    /** Bundle keys: "filePath", "tempPath". */
    public void openFile(Bundle bundle) {
        TextView name = new TextView(getContext());
        name.setText(new File(bundle.getString("filePath")).getName());
        addView(name);
    }

    public void onStop() {
        removeAllViews();
    }
}
