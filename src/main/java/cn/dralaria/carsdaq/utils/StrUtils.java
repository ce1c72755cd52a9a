/*
 * String helpers. They render byte arrays as decimal or hex text, check mobile numbers and money
 * amounts with regexes, and format prices. They also parse comma-grouped numbers back and space
 * out 11-digit phone numbers. byte2HexString supplies the hex for EncryptUtils. Null or blank
 * input gives "", false or 0.
 */
package cn.dralaria.carsdaq.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StrUtils {

    /**
     * 将一个字节数组转换成字符串
     * */
	public static String bytesToString(byte[]bytes)
	{
		if(null != bytes)
    	{
			StringBuffer stringBuffer = new StringBuffer();
			for(int i = 0 ; i < bytes.length ; i ++ )
			{
				// Each byte is appended as a signed decimal with no separator, so {1, -2, 3}
				// becomes "1-23".
				stringBuffer.append(bytes[i]);
			}	
			return stringBuffer.toString();
		}
		return "";
	}

    /**
	 * 字节数组转化为十六进制字符串
	 * */
	public static String byte2HexString(byte[] b) {
        if(null != b) {
            StringBuffer sb = new StringBuffer();
            for (byte value : b) {
                // Masking with 0xFF maps a signed byte to 0-255, so -1 becomes "ff". A single
                // digit is zero-padded, so 10 becomes "0a".
                String item = Integer.toHexString(value & 0xFF);
                if (item.length() < 2)
                    sb.append(0);
                sb.append(item);
            }
            return sb.toString();
        }
		return "";
	}
	
	

    /**
     * 验证手机号码
     *
     * @param mobiles
     * @return 是否为手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        if (StringUtils.isBlank(mobiles)) {
            return false;
        }
        // The whole string must be 11 digits: a listed three-digit prefix, then eight more.
        // "13812345678" matches and "12812345678" does not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证金额
     *
     * @param money
     * @return 是否为金额
     */
    public static boolean isMoney(String money) {
        if (StringUtils.isBlank(money)) {
            return false;
        }
        // 金额限制{整数} ([1-9]{1}\d*)|([0]{1}) 整数（当有很多0的时候认定为0）
        // 金额限制{最多两位小数} (\\.(\\d){1,2})?
        Pattern p = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$");
        // "0", "0.5" and "12.34" match. "00", "012", "1.", "1.234" and "-1" do not.
        Matcher m = p.matcher(money);
        return m.matches();
    }

    /**
     * 格式化价格
     */
    public static String formatPrice(double price) {
        String result = "";
        // Zero and negative prices give "0" instead of a formatted value.
        if (Double.compare(price, 0d) > 0) {
            // DecimalFormat uses HALF_EVEN rounding and default-locale symbols, so 1234567.891
            // becomes "1,234,567.89".
            DecimalFormat df = new DecimalFormat(",##0.00");
            result = df.format(price);
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * 格式化价格/千
     */
    public static String formatPriceNumber(double price) {
        String result = "";
        if (Double.compare(price, 0d) > 0) {
            // Grouping has no decimals, so under HALF_EVEN 1234.5 becomes "1,234" and 1235.5
            // becomes "1,236".
            DecimalFormat df = new DecimalFormat(",###");
            result = df.format(price);
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * 格式化字符串转数字
     */
    public static double stringToDouble(String number) {
        double result = 0d;

        if (StringUtils.isNotBlank(number)) {
            // 先移除原字符串中的,
            String res = StringUtils.replace(number, ",", "");
            try {
                result = Double.parseDouble(res);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 功能描述 ： 手机号码添加空格 (xxx xxxx xxxx)
     *
     * @param phoneNum 电话
     * @return String
     */
    public static String formatPhone(String phoneNum) {

        if (StringUtils.isBlank(phoneNum)) {
            return "";
        }

        String res = phoneNum.trim();
        // Only a trimmed length of exactly 11 is spaced, so "13812345678" becomes "138 1234 5678".
        // Any other length comes back trimmed but unchanged.
        if (11 == res.length()) {
            res = res.substring(0, 3) + " " + res.substring(3, 7) + " " + res.substring(7, 11);
            return res;
        } else {
            return res;
        }
    }
	
}
