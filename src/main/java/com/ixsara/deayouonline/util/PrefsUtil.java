/*
 * Wraps one private SharedPreferences file named dysp. It is opened lazily from the first Context
 * passed in and cached in a static field. Every getter and setter calls initPrefs first, so any
 * method may be the first one called. The setters route through put, which picks the typed editor
 * call from the boxed value and commits synchronously.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	private static SharedPreferences prefs = null;



	public static String getString(String key, Context context){
		initPrefs(context);
		// Returns an empty string when the key is absent.
		return prefs.getString(key, "");
	}
	/**
	 * Synchronized so two threads cannot both open prefs; once it is set, later contexts are
	 * ignored.
	 */
	public static synchronized void initPrefs(Context context)
	{
		if (prefs == null)
			prefs = context.getSharedPreferences("dysp", Context.MODE_PRIVATE);
	}

	public static void putLong(String key, long value, Context context) {
		put(key, Long.valueOf(value), context);
	}

	private static void put(String key, Object value, Context context) {
		initPrefs(context);

		SharedPreferences.Editor editor = prefs.edit();

		// The call is chosen by runtime class, so an Integer is stored as int and a Long as long;
		// any other value is cast to String, and that cast throws for other types.
		if (value instanceof Integer)
			editor.putInt(key, ((Integer)value).intValue()); 
		else if (value instanceof Long)
			editor.putLong(key,  ((Long)value).longValue()); 
		else if (value instanceof Float)
			editor.putFloat(key, ((Float)value).floatValue()); 
		else if (value instanceof Boolean)
			editor.putBoolean(key, ((Boolean)value).booleanValue()); 
		else
			editor.putString(key, (String)value);

		// commit writes before returning and blocks the calling thread until the write is done.
		editor.commit();
	}

	public static void putString(String key, String value, Context context) {
		put(key, value, context);
	}

	public static void putBoolean(String key, boolean value, Context context) {
		put(key, Boolean.valueOf(value), context);
	}
	
	public static long getLong(String key,long defaultValue, Context context) {
		initPrefs(context);
		return prefs.getLong(key, defaultValue);
	}

	public static String getString(String key,String defaultValue, Context context) {
		initPrefs(context);
		return prefs.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key, Context context) {
		initPrefs(context);
		return prefs.getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue, Context context) {
		initPrefs(context);
		return prefs.getBoolean(key, defaultValue);
	}
}
