/*
 * Wraps one private SharedPreferences file, opened in the constructor, with typed store, read,
 * remove and clear calls. Every write opens an editor and commits synchronously, so the value is
 * saved before the method returns. The storeAll variants write a whole map in one commit. Readers
 * return fixed defaults for missing keys: null for strings, 0 for longs and ints, and false for
 * booleans.
 */
package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylero.android.app.viewer.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

public class PreferenceManager {

	private final Context context;
	private SharedPreferences appPreferences;

	public PreferenceManager(Context context){
		this.context=context;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Every instance
		// opened with this name sees the same data.
		appPreferences = this.context.getSharedPreferences("app_perference" ,0);
		LogUtil.log(this, "Init App Preference", 4);
	}

	public void storeString(String preferenceKey , String preferenceValue){
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(preferenceKey, preferenceValue);
		editor.commit();
	}

	public void storeAllString(HashMap<String, String> preferenceData){
		// All entries go through one editor and one commit, so the map is written as a single
		// batch. A null map throws at keySet.
		if(null != appPreferences){
			SharedPreferences.Editor editor = appPreferences.edit();
			Iterator<String> keys = preferenceData.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				editor.putString(key, preferenceData.get(key));
			}
			editor.commit();
		}
	}

	public void storeBoolean(String preferenceKey , boolean preferenceValue){
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(preferenceKey, preferenceValue);
		editor.commit();
	}

	public void storeAllBoolean(HashMap<String, Boolean> preferenceData){
		if(null != appPreferences){
			SharedPreferences.Editor editor = appPreferences.edit();
			Iterator<String> keys = preferenceData.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				// Each Boolean is unboxed here, so a null value in the map throws
				// NullPointerException. The Long and Integer variants behave the same way.
				editor.putBoolean(key, preferenceData.get(key));
			}
			editor.commit();
		}
	}

	public void storeLong(String preferenceKey , long preferenceValue){
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putLong(preferenceKey, preferenceValue);
		editor.commit();
	}

	public void storeAllLong(HashMap<String, Long> preferenceData){
		if(null != appPreferences){
			SharedPreferences.Editor editor = appPreferences.edit();
			Iterator<String> keys = preferenceData.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				editor.putLong(key, preferenceData.get(key));
			}
			editor.commit();
		}
	}
	public void storeInteger(String preferenceKey , int preferenceValue){
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putInt(preferenceKey, preferenceValue);
		editor.commit();
	}

	public void storeAllInteger(HashMap<String, Integer> preferenceData){
		if(null != appPreferences){
			SharedPreferences.Editor editor = appPreferences.edit();
			Iterator<String> keys = preferenceData.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				editor.putInt(key, preferenceData.get(key));
			}
			editor.commit();
		}
	}

	public String getString(String preferenceKey){
		// A missing key yields null, so callers must check the result before using it.
		return appPreferences.getString(preferenceKey, null);

	}
	public long getLong(String preferenceKey){
		// Zero comes back both for a missing key and for a stored zero, and the two can't be told
		// apart. The same holds for getInteger, and for getBoolean with false.
		return appPreferences.getLong(preferenceKey, 0L);

	}
	public int getInteger(String preferenceKey){
		return appPreferences.getInt(preferenceKey,0);
	}
	public boolean getBoolean(String preferenceKey){
		return appPreferences.getBoolean(preferenceKey, false);
	}

	public void remove(String preferenceKey){
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.remove(preferenceKey);
		editor.commit();
	}

	public void clearAllPreferenceValue(){
		SharedPreferences.Editor editor = appPreferences.edit();
		// clear() followed by commit() empties every key in this file, including keys written
		// elsewhere under the same file name.
		editor.clear().commit();
	}

}
