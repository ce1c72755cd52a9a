/*
 * Resolves a MIME type from a URL or from the path of an existing file, using Android's
 * MimeTypeMap with the extension lowercased. It returns null when there is no extension, the file
 * is missing or the type is unknown. Both methods log the result through FileUtils.saveLog.
 */
package cn.dralaria.carsdaq.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class MimeTypeUtils {

	/**
	 * 1：获取mimeType
	 * 从url中获取mimeType
	 * */
    public static String getMimeTypeFromUrl(String url) {
    	String type = null;
    	// This yields an empty string when the URL has no recognizable extension, and the check
    	// below then leaves type null.
    	String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    	if (StringUtils.isNotBlank(extension)) {
    		// Lowercasing lets "report.PDF" resolve the same way as "report.pdf".
    		type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    	}
    	FileUtils.saveLog("系统定义的MIME类型为:" + type);
        return type;
    }
    
    /**
	 * 2：获取mimeType
	 * 从文件中获取mimeType
	 * FileUtils.getExtensionName
	 * */
    public static String getMimeTypeFromFile(String filePath){
    	String extension = null;
    	String type = null;
    	
    	if(StringUtils.isNotBlank(filePath)){
    		// The file must exist, so a missing "a.png" yields null even though its extension is
    		// known.
    		if(FileUtils.isFileExists(filePath)){
    			File srcFile = new File(filePath);
    			extension = FileUtils.getExtensionName(srcFile.getName());
    			if (StringUtils.isNotBlank(extension)) {
    				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    			}
    		}
    	}
    	FileUtils.saveLog("系统定义的MIME类型为:" + type);
        return type;
    }
    
}
