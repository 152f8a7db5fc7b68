/*
 * Shows the score and level passed in the intent, collects a nickname and optional details, and
 * uploads them as one record to the cloud "List" table. The nickname is stored locally and filled
 * in the next time. Upload is refused for a zero score or an empty name. A progress dialog covers
 * the upload and is closed by the callback whether it succeeds or fails. On success the screen
 * closes and the social screen opens.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.DiyPreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.utils.PublicUtil;

/**
 * 提交分数
 *
 */
public class SaveActivity extends Activity {

	private EditText nameEditText;
	private EditText addressEditText;
	private EditText declarationEditText;
	private EditText snsEditText;

	private String name;
	private String address;
	private String declaration;
	private String sns;
	/**
	 * Defaults to 0 when the intent has no "score" extra, which blocks submission.
	 */
	private long score;
	private String level;

	private ProgressDialog progressDialog;

	private TextView scoreTextView;
	private TextView levelTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, so the score stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_save);
		score = getIntent().getLongExtra("score", 0);
		level = getIntent().getStringExtra("level");

		scoreTextView = (TextView) findViewById(R.id.score_tv);
		levelTextView = (TextView) findViewById(R.id.level_tv);
		snsEditText = (EditText) findViewById(R.id.sns_et);
		nameEditText = (EditText) findViewById(R.id.name_et);
		addressEditText = (EditText) findViewById(R.id.address_et);
		declarationEditText = (EditText) findViewById(R.id.declaration_et);

		scoreTextView.setText(String.valueOf(score));
		levelTextView.setText(level);
		// Prefills the nickname saved by an earlier submission.
		nameEditText.setText(BasePreference.getName());
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.add_btn:
			name = nameEditText.getText().toString();
			address = addressEditText.getText().toString();
			declaration = declarationEditText.getText().toString();
			sns = snsEditText.getText().toString();
			// The zero-score check comes first, so an empty name is only reported once there is a
			// score.
			if(score==0){
				Toast.makeText(getApplicationContext(), "学渣，你的分数为零！", Toast.LENGTH_SHORT).show();
			}else {
				if (name.equals("")) {
					Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The name is stored before the upload, so it is kept even if the upload
					// fails.
					BasePreference.save(name);
					progressDialog = ProgressDialog.show(this, "", "正在提交...");
					// The user can dismiss the dialog; the callback still runs and dismisses it
					// again.
					progressDialog.setCancelable(true);
					add();
				}
			}
			break;
		case R.id.social_iv:
			Intent socialIntent = new Intent(getApplicationContext(), SocialActivity.class);
			startActivity(socialIntent);
			break;
		}
	}

	/**
	 * 向平台提交分数
	 */
	private void add() {
		AVObject project = new AVObject("List");
		project.put("name", name);
		project.put("score", score);
		project.put("level", level);
		project.put("address", address);
		project.put("declaration", declaration);
		project.put("sns", sns);
		// Device id is sent along with the entry.
		project.put("imei", PublicUtil.getDeviceId());
		// In custom mode the record also carries the custom set's counter, so the score can be
		// linked to that set.
		if(SetPreference.findModel()==2){
			project.put("diyCounter", DiyPreference.findDiy().get("diyCounter"));
		}
		project.saveInBackground(new SaveCallback() {
			@Override	
			public void done(AVException e) {
				if (e == null) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					// Reset so the same score can't be sent again from this instance.
					score=0;
					finish();
					Intent intent = new Intent(getApplicationContext(), SocialActivity.class);
					startActivity(intent);
				}else{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
			}
		});
	}

}
