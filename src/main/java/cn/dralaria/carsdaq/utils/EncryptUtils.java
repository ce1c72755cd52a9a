/*
 * Hashes a string with MD5 or SHA-1 and returns the digest as uppercase hex built by
 * StrUtils.byte2HexString. Any exception, including the one thrown for a null input, gives "".
 */
package cn.dralaria.carsdaq.utils;

import java.security.MessageDigest;

import org.apache.commons.lang.StringUtils;

/**
 * 加密工具类
 * */
public class EncryptUtils {
	
	/**
     * MD5加密方法
     * */
	public static String getMD5(String src) {
		String res = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input hashes differently
			// when that charset changes. The 16-byte digest becomes 32 hex characters.
			res = StrUtils.byte2HexString(md5.digest(src.getBytes()));
			res = StringUtils.upperCase(res);
		} catch (Exception e) {
			return "";
		}
		return res;
	}
	
	/**
	 * SHA1加密方法
	 * @param inStr 
	 * 	要加密的字符串
	 * @return 加密好的字符串，失败返回空串
	 * @refer MessageDigest
	 * */
	public static String getSHA1(String inStr) {
		MessageDigest sha = null;
		try {
			sha = MessageDigest.getInstance("SHA-1");
			byte[] byteArray = inStr.getBytes();
			byte[] md5Bytes = sha.digest(byteArray);
			// The 20-byte SHA-1 digest becomes 40 uppercase hex characters.
			inStr = StringUtils.upperCase(StrUtils.byte2HexString(md5Bytes));
		} catch (Exception e) {
			return "";
		}
		return inStr;
	}
}
