/*
 * Lets the user edit, save, apply and share a custom tile-name set. onCreate fills the form from
 * DiyPreference when a set has been saved; otherwise it only fills in the author with
 * BasePreference's player name and hides the bottom layout. OK checks the fields and saves them
 * locally. Use sends a broadcast, opens MainActivity and stores mode 2. Submit shows a progress
 * dialog and runs add(), then addDiy(), then the handler: add reads and raises a remote counter,
 * addDiy uploads the saved set under the value read, and the handler shows and stores that value
 * as the share code.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.DiyPreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.utils.PublicUtil;

import java.util.Map;

/**
 * 
 * Description : diy版使用与编写界面
 * 
 * 
 */
public class DiyActivity extends Activity {

	/**
	 * Each tile field holds the label for the tile value in its name and maps to the DiyPreference
	 * key with the same number.
	 */
	private EditText versionEditText, nameEditText, string2, string4, string8,
			string16, string32, string64, string128, string256, string512,
			string1024, string2048, string4096, string8192, string16384,
			string32768, string65536, string131072;
	private TextView diyCounterTextView;
	private LinearLayout bottomLayout;
	private Map<String, String> map;
	private ProgressDialog progressDialog;
	/**
	 * Created with the default constructor, it is bound to the looper of the thread that builds
	 * the activity, so addDiy's callback hands the share code here to update the label and save it
	 * with saveDiyCounter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String diyCounter = msg.getData().getString("diyCounter");
			diyCounterTextView.setText("分享码:" + diyCounter);
			DiyPreference.saveDiyCounter(diyCounter);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard from popping up for the first EditText when the screen opens.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_diy);
		nameEditText = (EditText) findViewById(R.id.name_et);
		versionEditText = (EditText) findViewById(R.id.version_et);
		string2 = (EditText) findViewById(R.id.text2);
		string4 = (EditText) findViewById(R.id.text4);
		string8 = (EditText) findViewById(R.id.text8);
		string16 = (EditText) findViewById(R.id.text16);
		string32 = (EditText) findViewById(R.id.text32);
		string64 = (EditText) findViewById(R.id.text64);
		string128 = (EditText) findViewById(R.id.text128);
		string256 = (EditText) findViewById(R.id.text256);
		string512 = (EditText) findViewById(R.id.text512);
		string1024 = (EditText) findViewById(R.id.text1024);
		string2048 = (EditText) findViewById(R.id.text2048);
		string4096 = (EditText) findViewById(R.id.text4096);
		string8192 = (EditText) findViewById(R.id.text8192);
		string16384 = (EditText) findViewById(R.id.text16384);
		string32768 = (EditText) findViewById(R.id.text32768);
		string65536 = (EditText) findViewById(R.id.text65536);
		string131072 = (EditText) findViewById(R.id.text131072);
		diyCounterTextView = (TextView) findViewById(R.id.diy_counter);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		if (DiyPreference.isInit()) {
			// The bottom layout appears only once a set is saved locally; the OK branch shows it
			// after a successful save.
			bottomLayout.setVisibility(View.VISIBLE);
			map = DiyPreference.findDiy();
			nameEditText.setText(map.get("name"));
			versionEditText.setText(map.get("version"));
			string2.setText(map.get("2"));
			string4.setText(map.get("4"));
			string8.setText(map.get("8"));
			string16.setText(map.get("16"));
			string32.setText(map.get("32"));
			string64.setText(map.get("64"));
			string128.setText(map.get("128"));
			string256.setText(map.get("256"));
			string512.setText(map.get("512"));
			string1024.setText(map.get("1024"));
			string2048.setText(map.get("2048"));
			string4096.setText(map.get("4096"));
			string8192.setText(map.get("8192"));
			string16384.setText(map.get("16384"));
			string32768.setText(map.get("32768"));
			string65536.setText(map.get("65536"));
			string131072.setText(map.get("131072"));
			diyCounterTextView.setText("分享码:" + map.get("diyCounter"));
		} else {
			nameEditText.setText(BasePreference.getName());
			bottomLayout.setVisibility(View.GONE);
		}
	}

	public void mOnClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_iv:
			this.finish();
			break;
		case R.id.social_iv:
			intent = new Intent(getApplicationContext(), SocialActivity.class);
			startActivity(intent);
			break;
		case R.id.ok_btn:
			// Name and version must be non-empty, and the next check also requires tiles 2 and
			// 2048; any other tile may be left blank and is then saved as an empty string.
			if (!nameEditText.getText().toString().equals("")
					&& nameEditText.getText().toString() != null
					&& !versionEditText.getText().toString().equals("")
					&& versionEditText.getText().toString() != null) {
				if (!string2.getText().toString().equals("")
						&& string2.getText().toString() != null
						&& !string2048.getText().toString().equals("")
						&& string2048.getText().toString() != null) {

					// The commit result picks the toast, and only success reveals the bottom
					// layout.
					if (DiyPreference.saveDiy(
							versionEditText.getText().toString(), nameEditText
									.getText().toString(), string2.getText()
									.toString(),
							string4.getText().toString(), string8.getText()
									.toString(), string16.getText().toString(),
							string32.getText().toString(), string64.getText()
									.toString(),
							string128.getText().toString(),
							string256.getText().toString(),
							string512.getText().toString(),
							string1024.getText().toString(),
							string2048.getText().toString(),
							string4096.getText().toString(),
							string8192.getText().toString(),
							string16384.getText().toString(),
							string32768.getText().toString(),
							string65536.getText().toString(),
							string131072.getText().toString())) {
						Toast.makeText(getApplicationContext(), "保存成功",
								Toast.LENGTH_SHORT).show();
						bottomLayout.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请填满小矩形",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请输入版本名称和作者名称",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_use:
			Intent sendIntent = new Intent();
			// The broadcast goes out before MainActivity is started, and mode 2 is stored after
			// startActivity returns.
			sendIntent.setAction("com.evnolia.studyversion.diy");
			App.getContext().sendBroadcast(sendIntent);
			Intent intent1 = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent1);
			SetPreference.saveModel(2);
			break;
		case R.id.btn_sumbit:
			progressDialog = ProgressDialog.show(this, "", "正在提交...");
			// Because the dialog can be cancelled, the user may close it before the upload
			// finishes; every callback path still calls dismiss.
			progressDialog.setCancelable(true);
			add();
			break;
		}
	}

	private void add() {
		// Fetches one counter object by a fixed id; its current value becomes this submission's
		// share code.
		AVQuery<AVObject> query = new AVQuery<AVObject>("Counter");
		query.getInBackground("53bc1883e4b0373e2245819d",
				new GetCallback<AVObject>() {

					@Override
					public void done(final AVObject pubProject, AVException e) {
						if (e == null) {
							// 当前计数作为分享码，随后计数随机递增
							int diyCounter = pubProject.getInt("diyCounter");
							// The step is 1 to 100. For example, a counter of 500 hands out code
							// 500 and moves on to something like 537.
							pubProject.increment("diyCounter", (int) (Math
									.random() * 100) + 1);
							// The raised counter is saved without waiting for the result, and the
							// upload continues with the value read before the increment.
							pubProject.saveInBackground();
							addDiy(String.valueOf(diyCounter));
						} else {
							Toast.makeText(getApplicationContext(), "提交时发生错误", Toast.LENGTH_LONG)
									.show();
							progressDialog.dismiss();
						}
					}
				});
	}

	private void addDiy(final String diyCounter) {
		AVObject pubProject = new AVObject("Diy");
		// The upload reads the set back from preferences rather than from the form, so edits not
		// yet saved with OK are not sent.
		map = DiyPreference.findDiy();
		pubProject.put("diyCounter", diyCounter);
		// A new record always starts with "amount" set to 1.
		pubProject.put("amount", 1);
		pubProject.put("version", map.get("version"));
		pubProject.put("name", map.get("name"));
		pubProject.put("2", map.get("2"));
		pubProject.put("4", map.get("4"));
		pubProject.put("8", map.get("8"));
		pubProject.put("16", map.get("16"));
		pubProject.put("32", map.get("32"));
		pubProject.put("64", map.get("64"));
		pubProject.put("128", map.get("128"));
		pubProject.put("256", map.get("256"));
		pubProject.put("512", map.get("512"));
		pubProject.put("1024", map.get("1024"));
		pubProject.put("2048", map.get("2048"));
		pubProject.put("4096", map.get("4096"));
		pubProject.put("8192", map.get("8192"));
		pubProject.put("16384", map.get("16384"));
		pubProject.put("32768", map.get("32768"));
		pubProject.put("65536", map.get("65536"));
		pubProject.put("131072", map.get("131072"));
		// Each uploaded record is tagged with the device id from PublicUtil.
		pubProject.put("imei", PublicUtil.getDeviceId());
		pubProject.saveInBackground(new SaveCallback() {
			public void done(AVException e) {
				if (e == null) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("diyCounter", diyCounter);
					msg.setData(data);
					// The share code is sent through the handler instead of being written to the
					// views here.
					handler.sendMessage(msg);
				} else {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
				}
				// The dialog is closed after either outcome; when add() fails, it is closed there
				// and addDiy is never reached.
				progressDialog.dismiss();
			}
		});
	}

}
