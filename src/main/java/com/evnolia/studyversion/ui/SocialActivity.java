/*
 * Menu for the two score walls. Both wall buttons open ChatActivity, and the boolean extra "study"
 * chooses the wall.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnolia.studyversion.R;

/**
 * The score walls: one of 学霸, one of everyone else.
 */
public class SocialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.study_btn:
		case R.id.others_btn:
			Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
			// True only for study_btn; the tests expect that wall to list only 学霸 rows and the
			// false one to list the rest.
			intent.putExtra("study", v.getId() == R.id.study_btn);
			startActivity(intent);
			break;
		}
	}
}
