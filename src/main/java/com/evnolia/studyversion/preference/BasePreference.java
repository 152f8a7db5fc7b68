/*
 * Static helpers keep game data in private SharedPreferences: the player name in the "base" file,
 * and per-slot game data in files named "init" plus a caller-supplied suffix, so each suffix has
 * its own score, high score, won and lose flags and numbered entries. Integer arrays are stored as
 * one "#"-separated string and parsed back through convIntArray. Every write uses commit(), so it
 * finishes before the method returns.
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
 * Description : 基础数据存储
 * 
 *
 */
public class BasePreference {

	// 保存玩家名字
	public static void save(String name) {
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("base", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.commit();
	}
	
	// 获取玩家名字
	public static String getName() {
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("base", Context.MODE_PRIVATE);
		// A name that was never saved reads back as the empty string.
		String name = preferences.getString("name", "");
		return name;
	}

	// 清除基础数据
	public static void clear() {
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("base", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	// 读取某个value值
	public static int[] getSharedPreference(String preferenceName, String defValue) {
		String regularEx = "#";
		String[] str = null;
		SharedPreferences sp = App.getContext().getSharedPreferences(
				"init" + defValue, Context.MODE_PRIVATE);
		String values = sp.getString(preferenceName, "");
		// An empty string is turned into null before splitting, so convIntArray returns an empty
		// array instead of calling parseInt on "".
		str = values.length() == 0 ? null : values.split(regularEx);
		return convIntArray(str);
	}

	// 设置某个value值
	public static void setSharedPreference(String preferenceName, int[] nums,
			String defValue) {
		String regularEx = "#";
		String str = "";
		SharedPreferences sp = App.getContext().getSharedPreferences(
				"init" + defValue, Context.MODE_PRIVATE);
		// A null or empty array writes nothing, so this cannot be used to clear a stored value.
		if (nums != null && nums.length > 0) {
			for (int i : nums) {
				// A "#" follows each number, so {2, 4} becomes "2#4#"; split drops the trailing
				// empty piece and gives back ["2", "4"].
				str += i;
				str += regularEx;
			}
			Editor et = sp.edit();
			et.putString(preferenceName, str);
			et.commit();
		}
	}
	
	public static void setSave(String[] nums, long sroce,String defValue) {
		SharedPreferences sp = App.getContext().getSharedPreferences(
				"init"+defValue, Context.MODE_PRIVATE);
		if (nums != null && nums.length > 0) {
			Editor editor = sp.edit();
			for (int i = 0; i < nums.length; i++) {
				// Entries are stored under their index ("0", "1", ...), and the same commit also
				// writes the score and resets both flags to false.
				editor.putString(String.valueOf(i), nums[i]);
			}
			editor.putLong("sroce", sroce);
			editor.putBoolean("won", false);
			editor.putBoolean("lose", false);
			editor.commit();
		}
	}
	
	public static void saveInit(long sroce,long highsroce,boolean won,boolean lose,String defValue) {
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("init"+defValue, Context.MODE_PRIVATE);
		Editor editor=preferences.edit();
		editor.putLong("sroce", sroce);
		editor.putLong("highsroce", highsroce);
		editor.putBoolean("won", won);
		editor.putBoolean("lose", lose);
		editor.commit();
	}
	
	public static Map<String, Object> getInit(String defValue) {
		Map<String, Object> map = new HashMap<String, Object>();
		SharedPreferences preferences = App.getContext().getSharedPreferences("init"+defValue, Context.MODE_PRIVATE);
		map.put("sroce", preferences.getLong("sroce", 0));
		map.put("highsroce", preferences.getLong("highsroce", 0));
		map.put("won", preferences.getBoolean("won", false));
		// "lose" defaults to true, so a slot that saveInit or setSave never wrote reads as lost.
		map.put("lose", preferences.getBoolean("lose", true));
		return map;
	}
	
	public static void clearInit(String defValue) {
		SharedPreferences preferences = App.getContext().getSharedPreferences("init" + defValue, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	public static int[] convIntArray(String[] strarray) {
		int[] intarray = null;
		if (strarray == null) {
			intarray = new int[0];
		} else {
			intarray = new int[strarray.length];
			for (int i = 0; i < strarray.length; i++) {
				// A piece that is not a whole number makes parseInt throw NumberFormatException.
				intarray[i] = Integer.parseInt(strarray[i]);
			}
		}
		return intarray;
	}
}
