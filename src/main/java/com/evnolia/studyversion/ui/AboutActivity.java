package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evnolia.studyversion.R;

/**
 * Help: how to play, the modes and share codes.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	public void mOnClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
		}
	}
}
