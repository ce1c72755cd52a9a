/*
 * Adapts ProgressResponseListener for callers: each byte count passed to transferred is stored in
 * progress and then forwarded to the subclass's onProgressRespinse.
 */
package cn.dralaria.carsdaq.common.volley;

import android.content.Context;

public abstract class FileProgressResponseListener implements ProgressResponseListener {
	private long progress;
	private Context mContext = null;

	public FileProgressResponseListener(Context context) {
		mContext = context;
		progress = 0;
	}

	@Override
	public void transferred(long num) {
		progress = num;
		onProgressRespinse(num);
	}

	public abstract void onProgressRespinse(long num);
}
