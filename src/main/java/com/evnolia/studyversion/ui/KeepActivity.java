/*
 * Restores a saved game shared under a numeric password. It shows the save's picture, title and
 * author from the intent extras. If the typed password matches, the four board lines and the score
 * are written through BasePreference.setSave and model 0 is saved. A broadcast goes out and
 * MainActivity opens. changePwd then changes the password on the cloud Keep object. The extras
 * bundle is kept in a field because both the click handler and the async callback read it.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.squareup.picasso.Picasso;

public class KeepActivity extends Activity{
	
	private ImageView showImageView;
	private TextView keepNameTextView;
	private TextView nameTextView;
	private EditText pwdEditText;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_keep);
		bundle = getIntent().getExtras();
		showImageView = (ImageView) findViewById(R.id.show_iv);
		keepNameTextView = (TextView) findViewById(R.id.keepname_tv);
		nameTextView = (TextView) findViewById(R.id.name_tv);
		pwdEditText = (EditText) findViewById(R.id.pwd_et);
		// skipMemoryCache makes each opening load the picture again instead of reusing a copy held
		// in memory.
		Picasso.with(getApplicationContext()).load(bundle.getString("showurl")).skipMemoryCache().into(showImageView);
		keepNameTextView.setText(bundle.getString("keepName"));
		nameTextView.setText("@"+bundle.getString("name"));
	}
	
	
	/** 
	 * 事件监听
	 * */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.ok_btn:
			// Compared as text with the decimal form of the int extra, so a password of 42 matches
			// "42" but not "042".
			if(pwdEditText.getText().toString().equals(String.valueOf(bundle.getInt("pwd")))){
				// The four lines are passed in order from line1 to line4.
				String[] arr = new String[]{bundle.getString("line1"),bundle.getString("line2"),bundle.getString("line3"),bundle.getString("line4")};				
				BasePreference.setSave(arr,Long.valueOf(bundle.getString("score")),"");
				changePwd();
				SetPreference.saveModel(0);
				Intent sendIntent = new Intent();
				sendIntent.setAction("com.evnolia.studyversion.keep");
				App.getContext().sendBroadcast(sendIntent);
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "对接失败，请加QQ群：123456789", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void changePwd() {
		AVQuery<AVObject> query = new AVQuery<AVObject>("Keep");
		query.getInBackground(bundle.getString("objectId"),
				new GetCallback<AVObject>() {
					public void done(AVObject avObject, AVException e) {
						if (e == null) {
							// Adds the old password plus a random 0–99 to the stored value. With
							// pwd 42 and a random 0.5, it adds 42 + 50 = 92.
							avObject.increment("pwd",bundle.getInt("pwd")+(int)(Math.random()*100));
							// Saved in the background; the outcome is not checked.
							avObject.saveInBackground();
						} else {
							// Only the cloud update failed here; the local restore has already
							// been written.
							Toast.makeText(getApplicationContext(), "发生错误", Toast.LENGTH_LONG).show();
						}
					}
				});

	}

}
