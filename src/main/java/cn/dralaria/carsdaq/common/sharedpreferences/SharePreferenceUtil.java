package cn.dralaria.carsdaq.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's two preference files: "Login_info" for the signed-in user and
 * company (cleared by name on logout) and "Sys_info" for settings that outlive a login. Integer
 * and Boolean values keep their type, anything else is stored as its string. A read returns the
 * type of its default value.
 */
public class SharePreferenceUtil {
    private static final String LOGIN_INFO = "Login_info";
    private static final String SYS_INFO = "Sys_info";

    public static void putLogin(Context context, String key, Object value) {
        put(context, LOGIN_INFO, key, value);
    }

    public static Object getLogin(Context context, String key, Object defaultValue) {
        return get(context, LOGIN_INFO, key, defaultValue);
    }

    public static void putSysInfo(Context context, String key, Object value) {
        put(context, SYS_INFO, key, value);
    }

    public static Object getSysInfo(Context context, String key, Object defaultValue) {
        return get(context, SYS_INFO, key, defaultValue);
    }

    public static void clear(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    private static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }
}
