/*
 * Uploads form fields and files as a multipart body. It reuses GsonRequest's response parsing and
 * delivery, but supplies its own headers, body and content type. getBody attaches the progress
 * listener to MultipartRequestParams and takes the params' entity. It then appends the files and
 * writes the entity into a byte array. getBodyContentType reads the entity saved by getBody, so
 * getBody must run first.
 */
package cn.dralaria.carsdaq.common.volley;

import android.content.Context;

import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;

/**
 * 上传多个文件
 */
public class MultipartGsonRequest<T> extends GsonRequest<T> {

	/**
	 * Separate from GsonRequest's private map; holds the fields, the progress listener and the
	 * entity for this upload.
	 */
	private MultipartRequestParams mParams = null;
	private Context mContext;

	private HttpEntity httpEntity = null;
	/**
	 * Own timestamp, fixed at construction, used for both the signature and carsdaq-timestamp
	 * here.
	 */
	private String mNowTime = DateTimeUtils.getNowTime("yyyyMMddHHmmss");
	private FileProgressResponseListener fileProgressResponseListener;

	/**
	 * 上传多个文件要指定文件的名称，最好是和后端对下
	 */
	private String mFilePartName;
	/**
	 * Only the constructor taking filePartName sets the file list; with the other constructors
	 * buildMultipartEntity adds nothing.
	 */
	private List<File> mFileParts;
	private MultipartEntity multipartEntity;
	private boolean isLast;

	public MultipartGsonRequest(Context context,
								int method,
								String url,
								Class<T> clazz,
								Response.Listener<T> successListener,
								GsonErrorListener gsonErrorListener,
								FileProgressResponseListener fileProgressResponseListener,
								MultipartRequestParams params) {
		super(context, method, url, clazz, successListener, gsonErrorListener, null, null);
		mParams = params;
		this.fileProgressResponseListener = fileProgressResponseListener;
		this.mContext = context;
	}

	public MultipartGsonRequest(Context context,
								int method,
								String url,
								Class<T> clazz,
								Response.Listener<T> successListener,
								GsonErrorListener gsonErrorListener,
								FileProgressResponseListener fileProgressResponseListener,
								String filePartName,
								List<File> fileParts,
								MultipartRequestParams params) {
		super(context, method, url, clazz, successListener, gsonErrorListener, null, null);
		mFilePartName = filePartName;
		mFileParts = fileParts;
		mParams = params;
		this.fileProgressResponseListener = fileProgressResponseListener;
		this.mContext = context;
	}

	public MultipartGsonRequest(Context context,
								int method,
								String url,
								Class<T> clazz,
								Response.Listener<T> successListener,
								GsonErrorListener gsonErrorListener,
								MultipartRequestParams params) {
		super(context, method, url, clazz, successListener, gsonErrorListener, null, null);
		mParams = params;
		this.mContext = context;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("carsdaq-app", "android");//app
		headers.put("carsdaq-version", AppUtils.getVersion(mContext));//版本号

		if (StringUtils.isNotBlank(SharedPreferencesManager.getInstance().getApiToken(mContext))) {
			headers.put("Authorization", SharedPreferencesManager.getInstance().getTokenType(mContext) + " " + SharedPreferencesManager.getInstance().getApiToken(mContext));//Token
		}

		if (mParams == null) {
			mParams = new MultipartRequestParams();
		}
		// The signature covers only the URL params of the multipart params, not the files.
		headers.put("carsdaq-signature", HttpUtils.getSign(mParams.getUrlParams(), mNowTime));
		headers.put("carsdaq-timestamp", mNowTime);

		// Always empty here, unlike GsonRequest, which sends the push registration id.
		headers.put("carsdaq-driver-token", "");

		// 日志中不写入Token
		Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
		loggedHeaders.remove("Authorization");
		FileUtils.saveLog("Headers:" + loggedHeaders.toString());

		// These two are added after the log line, so they are sent but not logged.
		headers.put("carsdaq-app-env", "product");
		headers.put("carsdaq-app-frame", "original");

		return headers;
	}

	/**
	 * 添加多个文件
	 * 
	 * @param params
	 */
	private void buildMultipartEntity(MultipartRequestParams params) {
		// Passes isLast as true only for the final file; for 3 files the flags are false, false,
		// true. All files share mFilePartName.
		if (mFileParts != null && mFileParts.size() > 0) {
			int index = 0;
			for (File file : mFileParts) {
				if (index < mFileParts.size() - 1) {
					isLast = false;
				} else {
					isLast = true;
				}
				params.getMultipartEntity().addPart(mFilePartName, file, isLast);
				index++;
			}
			// Logs the file count and the entity's content length after all parts are added.
			long length = params.getMultipartEntity().getContentLength();
			FileUtils.saveLog(mFileParts.size() + "个，长度：" + length);
		}
	}

	
	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mParams == null) {
			mParams = new MultipartRequestParams();
		}
		// The listener is null when the constructor without a progress listener was used.
		mParams.setProgressResponseListener(fileProgressResponseListener);
		// GsonRequest got null params and a null method from these constructors, so getParams
		// returns an empty map and this loop copies nothing.
		for (String key : getParams().keySet()) {
			mParams.put(key, getParams().get(key));
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (mParams != null) {
			// The entity is fetched first; the files are then added to the params' multipart
			// entity, and only after that is it written out.
			httpEntity = mParams.getEntity();
			//添加多个文件
			buildMultipartEntity(mParams);

			try {
				// An IOException is printed and rethrown, so no partial body is sent.
				httpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				// Wrapped in RuntimeException because getBody may only throw AuthFailureError.
				throw new RuntimeException(e);
			}
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		// httpEntity is set only in getBody, so this requires getBody to have run first.
		return httpEntity.getContentType().getValue();
	}

	private static class FileWrapper {
		public InputStream inputStream;
		public String fileName;
		public String contentType;

		public FileWrapper(InputStream inputStream, String fileName,
				String contentType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName() {
			// A null file name becomes "nofilename".
			return fileName != null ? fileName : "nofilename";
		}
	}

}
