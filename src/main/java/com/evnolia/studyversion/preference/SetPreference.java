/*
 * Reads and writes three user settings in the private "set" preferences file: a play switch, an
 * LED switch and an integer mode. Each setter commits synchronously and each getter opens the file
 * again, so a read returns the last committed value.
 */
package com.evnolia.studyversion.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evnolia.studyversion.App;

/**
 * 
 * Description : 设置数据存储
 * 
 *
 */
public class SetPreference {

	// 保存播放开关
		public static void saveIsPlay(boolean isPlay) {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("play", isPlay);
			editor.commit();
		}
		
		// 获取播放开关
		public static boolean isPlay() {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			// Play and LED read as off until they are first saved.
			boolean isPlay = preferences.getBoolean("play", false);
			return isPlay;
		}
		
		// 保存LED开关
		public static void saveIsLed(boolean isLed) {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("led", isLed);
			editor.commit();
		}
		
		// 获取LED开关
		public static boolean isLed() {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			boolean isLed = preferences.getBoolean("led", false);
			return isLed;
		}
		
		// 保存模式
		public static void saveModel(int model) {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putInt("model", model);
			editor.commit();
		}
		
		// 获取模式
		public static int findModel() {
			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("set", Context.MODE_PRIVATE);
			// Mode reads as 0 until saved; DiyActivity stores 2 when the custom set is put into
			// use.
			int model = preferences.getInt("model", 0);
			return model;
		}

}
