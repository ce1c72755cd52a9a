package cn.dralaria.carsdaq.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {

	/**
	 * A local path for a picked file: the path of a file URI, or for a content URI a copy in the
	 * cache directory under the file's display name. null when the copy fails.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		File file = new File(context.getCacheDir(), new File(name).getName());
		try {
			FileUtils.saveToFile(context.getContentResolver().openInputStream(uri), file);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
