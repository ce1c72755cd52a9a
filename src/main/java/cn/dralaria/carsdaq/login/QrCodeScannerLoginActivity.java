/*
 * Scans a QR code with the camera and passes URI results on to QrCodeLoginActivity. initViews asks
 * for a permission through PermissionUtils, then sets the scanner to read only QR codes and wires
 * up its completion callback. A refusal closes the screen. The scanner view is resumed and paused
 * along with the activity. A decoded code is logged and answered with a 200 ms vibration and a
 * preview restart; only URI-type results open the login screen and finish this one.
 */
package cn.dralaria.carsdaq.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;

import org.apache.commons.lang.StringUtils;

public class QrCodeScannerLoginActivity extends BaseActivity {

	/**
	 * @see Activity#onCreate(Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scanner_layout);
		// The tip comes from a string resource and is applied in initViews only when it is
		// non-blank.
		mTipText = getString(R.string.qr_code_url);
		setActionbar("");
		initViews();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results are handed to PermissionUtils, which reports back through mPermissionGrant.
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}


	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {

		}

		@Override
		public void onUserRefUsed() {
			// A refused permission closes the scanner screen.
			finish();
		}
	};


	public static final String INTENT_KEY_RESULT_SCANNER_RESULT = "scanner_result";
	public static final String INTENT_KEY_TIP_TEXT = "scanner_tip_text";
	private ScannerView mScannerView;
	private String mTipText;

	private void initViews() {
		// The permission request is made before the scanner is configured; 4 is the request code
		// that PermissionUtils receives back with the result.
		PermissionUtils.checkAndrequestPermission(this, 4, mPermissionGrant);
		mScannerView = findViewById(R.id.scanner_view);
		ScannerOptions.Builder builder = new ScannerOptions.Builder();
		builder.setScanMode(BarcodeFormat.QR_CODE).setLaserLineColor(getColor(R.color.blue16)).setFrameStrokeColor(getColor(R.color.blue17)).setFrameCornerColor(getColor(R.color.blue17)).setTipTextSize(17);
		if (StringUtils.isNotBlank(mTipText)) {
			builder.setTipText(mTipText);
		}
		mScannerView.setScannerOptions(builder.build());
		mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
			@Override public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) { scannerCompletionFun(rawResult, parsedResult, barcode); }
		});
	}


	@Override
	protected void onResume() {
		// Forwards the activity lifecycle to the scanner view; the null check skips this if the
		// view was never assigned.
		if (mScannerView != null) {
			mScannerView.onResume();
		}
		super.onResume();
	}


	@Override
	protected void onPause() {
		if (mScannerView != null) {
			mScannerView.onPause();
		}
		super.onPause();
	}


	@SuppressWarnings("unused")
	private void setActionbar(String title) {
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void scannerCompletionFun(Result result, ParsedResult parsedResult, Bitmap barcode) {
		// If either is null, nothing usable was decoded, so the callback returns before logging,
		// vibrating or restarting the preview.
		if (result == null || parsedResult == null)
			return;
		//获取解析结果
		FileUtils.saveLog("QR Code scanner completion:" + result.getText());
		if (parsedResult instanceof URIParsedResult) {
			FileUtils.saveLog("QR Code scanner completion:" + ((URIParsedResult) parsedResult).getURI());
		}
		AppUtils.doVibrator(this, 200);
		// Restarting the preview after 200 ms leaves the scanner ready for another code when a
		// non-URI result does not navigate away.
		mScannerView.restartPreviewAfterDelay(200);
		if (ParsedResultType.URI == parsedResult.getType()) {
			Intent intent = new Intent(this, QrCodeLoginActivity.class);
			// The raw decoded text, not the parsed URI, is passed as the URL that
			// QrCodeLoginActivity parses for its nonce.
			intent.putExtra(QrCodeLoginActivity.INTENT_KEY_URL, result.getText());
			startActivity(intent);
			finish();
		}
	}
}
