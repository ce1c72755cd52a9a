package cn.dralaria.carsdaq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 日期处理工具类
 * */
public class DateTimeUtils {
	/**
	 * 获取当前日期和时间
	 * 现在时间格式转换
	 * @param strFormat 时间格式
	 * @return 按strFormat格式化的当前时间
	 * */
	public static String getNowTime(String strFormat){
		// A new SimpleDateFormat is made on every call. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		String dateString = sdf.format(new Date(System.currentTimeMillis()));
		return dateString;
	}
	
	/**
     * 获取当前时间的long
     * @return long 返回系统的时间表示
     * */
	public static long getCurTimeLong(){
		return System.currentTimeMillis();
	}
	
	/**
	 * Local时间格式转换
	 * @param date 需要转换的时间
	 * @param strFormat 转换后的时间格式，不传入则使用默认格式 ： yyyy-MM-dd HH:mm:ss
	 * @return 返回格式：yyyy-MM-dd HH:mm:ss(默认)
	 * */
	public static String getTimeString(Date date, String strFormat){
		// A null, empty or whitespace format falls back to "yyyy-MM-dd HH:mm:ss".
		if(!StringUtils.isNotBlank(strFormat)){
			strFormat = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		return sdf.format(date);
	}
	
	/**
	 * 时间字符串转换为Calendar，为空或解析失败时返回当前时间
	 * @param src 需要转换的时间
	 * @param strFormat 时间格式，不传入则使用默认格式 ： yyyy-MM-dd HH:mm:ss
	 * @return Calendar
	 * */
	public static Calendar getStringToCalendar(String src, String strFormat){
		if(!StringUtils.isNotBlank(strFormat)){
			strFormat = "yyyy-MM-dd HH:mm:ss";
		}
		// A blank source gives the current time, not null.
		if(StringUtils.isBlank(src)){
			return Calendar.getInstance();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		
		try {
			// The parser is lenient and reads a matching prefix, so text after the pattern is
			// ignored.
			Date date = sdf.parse(src);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A parse failure also gives the current time.
		return Calendar.getInstance();
	}
}
