package cn.dralaria.carsdaq.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.dralaria.carsdaq.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class FileUtils {

	/**
	 * Authority of the app's FileProvider in the manifest.
	 */
	public static final String FILE_PROVIDER_AUTHORITY = "cn.dralaria.carsdaq.fileprovider";

	/**
	 * Appends a timestamped line to the day's file in the app's log directory. A failure to write
	 * is only printed.
	 */
	public static synchronized void saveLog(String msg) {
		try {
			String dir = ((AppApplication) AppUtils.sAppContext).getAppDefaultCacheLogPath();
			makeDirs(dir);
			try (FileWriter writer = new FileWriter(dir + DateTimeUtils.getNowTime("yyyyMMdd") + ".log", true)) {
				writer.write(DateTimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss") + " " + msg + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExists(String path) {
		return StringUtils.isNotBlank(path) && new File(path).exists();
	}

	/**
	 * Takes a file name, a path or a bare type such as "jpg"; the case is ignored.
	 */
	public static boolean isImageFile(String nameOrType) {
		return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(StringUtils.lowerCase(getExtensionName(nameOrType)));
	}

	/**
	 * The text after the last dot, without the dot. A name without a dot is returned as it is.
	 */
	public static String getExtensionName(String fileName) {
		if (fileName != null && fileName.lastIndexOf('.') > -1) {
			return fileName.substring(fileName.lastIndexOf('.') + 1);
		}
		return fileName;
	}

	public static String getFileNameForPath(String path) {
		return new File(path).getName();
	}

	/**
	 * 0 for a file that does not exist.
	 */
	public static long getFileSize(File file) {
		return file.length();
	}

	public static long getFileSize(String path) {
		return getFileSize(new File(path));
	}

	/**
	 * For example 512 gives "512B", 2048 gives "2.00KB" and 1572864 gives "1.50MB".
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Writes the stream into the file and closes both.
	 */
	public static void saveToFile(InputStream in, File file) throws IOException {
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		}
	}

	public static void delFile(String path) {
		new File(path).delete();
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Content URI of the file through the app's FileProvider, with read access granted to the
	 * package named, or to WeChat when it is null.
	 */
	public static String getFileUri(Context context, File file, String packageName) {
		Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
		context.grantUriPermission(packageName != null ? packageName : "com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return uri.toString();
	}
}
