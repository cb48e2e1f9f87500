/*
 * Reads and writes single values in one private SharedPreferences file per app, named from the
 * package name. Both methods choose the typed getter or setter from the runtime class of the
 * object passed in: getPref goes by the default's class, putPref by the value's class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

   /**
    * 读取参数，目前可以使用的类型（String,Integer,Boolean,Float,Long）
    */
   public static Object getPref(Context context, String key, Object defaultObject) {
      // 获得SharedPreferences对象
      SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
      // The default's class fixes the read type, so an Integer default on a key stored as a String
      // throws ClassCastException from SharedPreferences, while a null default or one of another
      // type returns null.
      if (defaultObject instanceof String) {
         return preferences.getString(key, (String) defaultObject);
      } else if (defaultObject instanceof Integer) {
         return preferences.getInt(key, (Integer) defaultObject);
      } else if (defaultObject instanceof Boolean) {
         return preferences.getBoolean(key, (Boolean) defaultObject);
      } else if (defaultObject instanceof Float) {
         return preferences.getFloat(key, (Float) defaultObject);
      } else if (defaultObject instanceof Long) {
         return preferences.getLong(key, (Long) defaultObject);
      }
      return null;
   }

   private static String getPrefsName(Context context) {
      // For a package named com.example.app the file is com.example.app_prefs.
      return context.getPackageName() + "_prefs";
   }

   /**
    * 存入参数，目前可以使用的类型（String,Integer,Float,Long,Boolean），其它类型以 toString() 存为字符串
    */
   public static void putPref(Context context, String key, Object value) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      if (value instanceof String) {
         editor.putString(key, (String) value);
      } else if (value instanceof Integer) {
         editor.putInt(key, (Integer) value);
      } else if (value instanceof Float) {
         editor.putFloat(key, (Float) value);
      } else if (value instanceof Long) {
         editor.putLong(key, (Long) value);
      } else if (value instanceof Boolean) {
         editor.putBoolean(key, (Boolean) value);
      } else {
         // Any other type is stored as its toString() text, so it reads back only through a String
         // default.
         editor.putString(key, value.toString());
      }
      // apply updates the in-memory copy at once and writes to disk in the background, so no
      // success or failure is reported.
      editor.apply();
   }

}
