package com.evnolia.studyversion;

import android.app.Application;
import android.content.Context;

/**
 * The application; the preferences and the cloud screens reach the context through it.
 */
public class App extends Application {

	private static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}
}
