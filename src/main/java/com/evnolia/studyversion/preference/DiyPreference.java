/*
 * Keeps one custom tile-name set in the "diy" preferences file: a version, an author name, a label
 * for each power-of-two tile from 2 to 131072 stored under that number as a string, and a share
 * code under "diyCounter". saveDiy and saveDiyAndCounter also set the "init" flag that isInit
 * reads, while saveDiyCounter changes only the share code. findDiy reads the stored set back with
 * fallbacks, and findDiyInit builds a fixed preset without touching storage. Both maps use the
 * same keys, so callers can read either one the same way.
 */
package com.evnolia.studyversion.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evnolia.studyversion.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Description : diy数据存储
 * 
 *
 */
public class DiyPreference {

	/**
	 * The flag and all nineteen strings go through one editor and one commit, so they are saved
	 * together; the return value is commit()'s success flag, which DiyActivity uses to pick its
	 * toast.
	 */
	public static boolean saveDiy(String version, String name, String string2, String string4,
			String string8, String string16, String string32, String string64, String string128,
			String string256,  String string512,  String string1024,  String string2048,  String string4096,
			String string8192,  String string16384,  String string32768,  String string65536,  String string131072) {
		SharedPreferences preferences = App.getContext().getSharedPreferences("diy", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("init", true);
		editor.putString("version", version);
		editor.putString("name", name);
		editor.putString("2", string2);
		editor.putString("4", string4);
		editor.putString("8", string8);
		editor.putString("16", string16);
		editor.putString("32", string32);
		editor.putString("64", string64);
		editor.putString("128", string128);
		editor.putString("256", string256);
		editor.putString("512", string512);
		editor.putString("1024", string1024);
		editor.putString("2048", string2048);
		editor.putString("4096", string4096);
		editor.putString("8192", string8192);
		editor.putString("16384", string16384);
		editor.putString("32768", string32768);
		editor.putString("65536", string65536);
		editor.putString("131072", string131072);
		return editor.commit();
	}
	
	/**
	 * Does the same writes as saveDiy and also stores the share code, all in a single commit.
	 */
	public static boolean saveDiyAndCounter(String version, String name, String string2, String string4,
			String string8, String string16, String string32, String string64, String string128,
			String string256,  String string512,  String string1024,  String string2048,  String string4096,
			String string8192,  String string16384,  String string32768,  String string65536,  String string131072,
			String diyCounter) {
		SharedPreferences preferences = App.getContext().getSharedPreferences("diy", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("init", true);
		editor.putString("version", version);
		editor.putString("name", name);
		editor.putString("2", string2);
		editor.putString("4", string4);
		editor.putString("8", string8);
		editor.putString("16", string16);
		editor.putString("32", string32);
		editor.putString("64", string64);
		editor.putString("128", string128);
		editor.putString("256", string256);
		editor.putString("512", string512);
		editor.putString("1024", string1024);
		editor.putString("2048", string2048);
		editor.putString("4096", string4096);
		editor.putString("8192", string8192);
		editor.putString("16384", string16384);
		editor.putString("32768", string32768);
		editor.putString("65536", string65536);
		editor.putString("131072", string131072);
		editor.putString("diyCounter", diyCounter);
		return editor.commit();
	}
	
	/**
	 * Leaves "init" alone, so isInit stays false if no full set has been saved.
	 */
	public static boolean saveDiyCounter(String diyCounter) {
		SharedPreferences preferences = App.getContext().getSharedPreferences("diy", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("diyCounter", diyCounter);
		return editor.commit();
	}
	
	public static Map<String, String> findDiy() {
		Map<String, String> temp = new HashMap<String, String>();
		SharedPreferences preferences =  App.getContext().getSharedPreferences("diy", Context.MODE_PRIVATE);
		temp.put("version", preferences.getString("version", ""));
		temp.put("name", preferences.getString("name", ""));
		// A tile with no stored label falls back to its own number: key "64" gives "64". An empty
		// string that was saved stays empty.
		temp.put("2", preferences.getString("2", "2"));
		temp.put("4", preferences.getString("4", "4")); 
		temp.put("8", preferences.getString("8", "8"));
		temp.put("16", preferences.getString("16", "16"));
		temp.put("32", preferences.getString("32", "32"));
		temp.put("64", preferences.getString("64", "64"));
		temp.put("128", preferences.getString("128", "128"));
		temp.put("256", preferences.getString("256", "256"));
		temp.put("512", preferences.getString("512", "512"));
		temp.put("1024", preferences.getString("1024", "1024"));
		temp.put("2048", preferences.getString("2048", "2048"));
		temp.put("4096", preferences.getString("4096", "4096"));
		temp.put("8192", preferences.getString("8192", "8192"));
		temp.put("16384", preferences.getString("16384", "16384"));
		temp.put("32768", preferences.getString("32768", "32768"));
		temp.put("65536", preferences.getString("65536", "65536"));
		temp.put("131072", preferences.getString("131072", "131072"));
		// If no share code has been saved, a fixed placeholder text is returned instead of an
		// empty string.
		temp.put("diyCounter", preferences.getString("diyCounter", "无"));
		return temp;
	}
	public static Map<String, String> findDiyInit() {
		Map<String, String> temp = new HashMap<String, String>();
		// Built only in memory. Version, name and share code are empty, and labels rise from 2 up
		// to 131072, with 2, 4 and 8 sharing one label.
		temp.put("version", "");
		temp.put("name", "");
		temp.put("2", "学渣");
		temp.put("4", "学渣"); 
		temp.put("8", "学渣");
		temp.put("16", "小学生");
		temp.put("32", "初中生");
		temp.put("64", "高中生");
		temp.put("128", "大学生");
		temp.put("256", "硕士");
		temp.put("512", "博士");
		temp.put("1024", "博士后");
		temp.put("2048", "学霸");
		temp.put("4096", "金星学霸");
		temp.put("8192", "木星学霸");
		temp.put("16384", "水星学霸");
		temp.put("32768", "火星学霸");
		temp.put("65536", "土星学霸");
		temp.put("131072", "学神");
		temp.put("diyCounter", "");
		return temp;
	}
	
	/**
	 * True only after saveDiy or saveDiyAndCounter has committed.
	 */
	public static boolean isInit() {
		SharedPreferences preferences =  App.getContext().getSharedPreferences("diy", Context.MODE_PRIVATE);
		return preferences.getBoolean("init", false);
	}
}
