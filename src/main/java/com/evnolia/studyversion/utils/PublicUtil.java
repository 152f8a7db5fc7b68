package com.evnolia.studyversion.utils;

import android.provider.Settings;

import com.evnolia.studyversion.App;

public class PublicUtil {

	/** This device's id, which the cloud rows carry as "imei". */
	public static String getDeviceId() {
		return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
