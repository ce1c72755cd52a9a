/*
 * Shows a camera scanner limited to QR codes and hands the decoded text back to the caller only
 * when it parses as a URI. onCreate reads an optional tip text from the launching intent before
 * initViews builds the scanner options, because the builder uses that text. The ScannerView
 * preview is started and stopped with the activity's resume and pause. Each completed scan
 * vibrates and schedules a preview restart. A URI result then finishes the activity with RESULT_OK
 * and the text under INTENT_KEY_RESULT_SCANNER_RESULT, while any other result type leaves the
 * scanner running.
 */
package cn.dralaria.carsdaq.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;

import org.apache.commons.lang.StringUtils;

public class QrCodeScannerActivity extends BaseActivity {

    public static final String INTENT_KEY_TIP_TEXT = "scanner_tip_text";
    public static final String INTENT_KEY_RESULT_SCANNER_RESULT = "scanner_result";

    private ScannerView mScannerView;
    private String mTipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner_layout);
        // Null when the caller did not put the extra; it must be read before initViews, which
        // decides from it whether to set a tip.
        mTipText = getIntent().getStringExtra(INTENT_KEY_TIP_TEXT);
        setActionbar("");
        initViews();
    }

    private void initViews() {
        mScannerView = findViewById(R.id.scanner_view);
        ScannerOptions.Builder scannerOptionsBuilder = new ScannerOptions.Builder();
        scannerOptionsBuilder.setScanMode(BarcodeFormat.QR_CODE)
                .setLaserLineColor(getColor(R.color.blue16))
                .setFrameStrokeColor(getColor(R.color.blue17))
                .setFrameCornerColor(getColor(R.color.blue17))
                .setTipTextSize(17);
        // A null, empty or whitespace-only tip leaves the scanner library's own tip text in place.
        if(StringUtils.isNotBlank(mTipText)) {
            scannerOptionsBuilder.setTipText(mTipText);
        }
        mScannerView.setScannerOptions(scannerOptionsBuilder.build());
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result result, ParsedResult parsedResult, Bitmap bitmap) {
                scannerCompletionFun(result, parsedResult, bitmap);
            }
        });
    }

    @Override
    protected void onResume() {
        // The camera preview runs only while the activity is resumed, so each resume here pairs
        // with the scanner pause in onPause.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置actionbar
    private void setActionbar(String title) {
    }

    /**
     * 处理扫描结果
     * @param result
     * @param parsedResult
     * @param bitmap
     */
    private void scannerCompletionFun(Result result, ParsedResult parsedResult, Bitmap bitmap) {
        // A scan with a null result or null parsed result is ignored entirely, without vibration
        // and without a preview restart.
        if(null != result && null != parsedResult) {
            AppUtils.doVibrator(this, 200);
            // The restart lets non-URI codes be followed by another scan; for a URI the activity
            // finishes right after.
            mScannerView.restartPreviewAfterDelay(200);
            // For example, a code holding a web address parses as URI and is returned, while a
            // code holding plain words parses as another type and only vibrates.
            if (ParsedResultType.URI == parsedResult.getType()) {      //如果为URL格式，将结果返回给调用方
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_RESULT_SCANNER_RESULT, result.getText());
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
