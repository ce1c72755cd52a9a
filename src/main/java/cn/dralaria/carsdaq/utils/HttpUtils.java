/*
 * Helpers for HTTP requests. It builds the user agent, decides whether an error toast may show,
 * checks for an http or https scheme, and computes a request sign. The sign joins the parameter
 * values in the order MapUtils.mapKeySoft returns them and appends the app key. It then MD5-hashes
 * that string, uppercases it, and hashes the result again with SHA-1.
 */
package cn.dralaria.carsdaq.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpUtils {
	
	/**
	 * 连接时使用的用户代理字符串
	 * */
	public static String getUserAgentString(Context ctx){
		// The shape is "QuoteGuy <version>(<brand> <model>;Android
		// <release>;<language>)/<http.agent>", and the last part is the platform's default agent
		// property.
		String resUserAgent = "QuoteGuy "
				+ AppUtils.getVersion(ctx)
				+ "(" + PhoneInfoUtils.getDeviceBrand()
				+ " " + PhoneInfoUtils.getSystemModel()
				+ ";Android " + PhoneInfoUtils.getSystemVersion()
				+ ";" + PhoneInfoUtils.getSystemLanguage()
				+ ")/" + System.getProperty("http.agent");
		return resUserAgent;
	}
	
	/**
	 * 是否显示错误提示
	 * */
	public static boolean isShowVollyErrorToast(Context ctx){
		boolean resShow = true;
		// A non-Activity context always allows the toast. An Activity allows it only while
		// AppUtils.isTopActivity reports it on top.
		if(ctx instanceof Activity){
			resShow = AppUtils.isTopActivity(ctx);
		}
		return resShow;
	}
	
	/**
	 * 是否是http url
	 * */
	public static boolean isHttpUrl(String urlStr){
		boolean resIsHttpUrl = false;
		if(StringUtils.isNotBlank(urlStr)){
			Uri uri = Uri.parse(urlStr);
			if(null != uri){
				String sScheme = uri.getScheme();
				if(StringUtils.isNotBlank(sScheme)) {
					if(StringUtils.equalsIgnoreCase("http", sScheme)
								|| StringUtils.equalsIgnoreCase("https", sScheme)){
						resIsHttpUrl = true;
					}
				}
			}
		}
		return resIsHttpUrl;
	}
	
	/**
	 * 获取sign
	 * */
	public static String getSign(Map<String, String> paramMap,String sAppKey) {
		String resSign = "";
		if (paramMap != null) {
			// The order of this list fixes the order in which the values are joined, so any change
			// in the ordering changes every sign.
			List<Map.Entry<String, String>> lEntry = MapUtils.mapKeySoft(paramMap);
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : lEntry) {
				if(StringUtils.isNotBlank(entry.getKey())){
					String key = entry.getKey();
					String value = entry.getValue();
					// Blank values are skipped entirely, and keys are never appended. For example,
					// {a:"1", b:"", c:"3"} with app key K hashes the string "13K".
					if(StringUtils.isNotBlank(value)){
						sb.append(value);
					}
				}
			}
			// StringBuilder appends a null app key as the text "null".
			sb.append(sAppKey);
			resSign = StringUtils.upperCase(EncryptUtils.getSHA1(StringUtils.upperCase(EncryptUtils.getMD5(sb.toString()))));
		}
		return resSign;
	}
	
}
