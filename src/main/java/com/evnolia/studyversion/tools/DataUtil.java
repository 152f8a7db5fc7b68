package com.evnolia.studyversion.tools;

import android.content.Context;

import com.evnolia.studyversion.preference.SetPreference;

/**
 * The start menu's sound and mode, kept in the same settings the game reads: sound 0 (on) and 1
 * (off) is SetPreference.isPlay() true and false; type is the model (0 normal, 1 学霸, 2 DIY).
 */
public class DataUtil {

	public static int loadSound(Context context) {
		return SetPreference.isPlay() ? 0 : 1;
	}

	public static void saveSound(Context context, int sound) {
		SetPreference.saveIsPlay(sound == 0);
	}

	public static int loadType(Context context) {
		return SetPreference.findModel();
	}

	public static void saveType(Context context, int type) {
		SetPreference.saveModel(type);
	}
}
