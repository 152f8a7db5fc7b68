/*
 * Shows one shared custom tile set taken from the intent extras: its author, version, share code,
 * user count and one text for each tile value from 2 to 131072. The user can then apply the set,
 * open its ranking list, or share a screenshot. Applying reads the texts back from the views and
 * passes them with the share code to DiyPreference.saveDiyAndCounter. Only if that returns true
 * does it broadcast an action, open MainActivity and write two preferences. Sharing draws the
 * screen content into a private share.png and hands it to another app through a FileProvider URI.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.DiyPreference;
import com.evnolia.studyversion.preference.SetPreference;

import java.io.File;
import java.io.FileOutputStream;

public class DiyCheckActivity extends Activity{
	
	/**
	 * Also holds the version: onCreate puts the version into this button's text, and the ok branch
	 * of mOnClick reads it back as the first value to save.
	 */
	private Button backButton;
	private TextView nameTextView;
	private TextView versionTextView;
	private TextView diyCounterTextView;
	private TextView amountTextView;
	/**
	 * One view per tile value. Each is filled from the extra whose key is that value written in
	 * decimal, so textView2048 gets the extra "2048".
	 */
	private TextView textView2;
	private TextView textView4;
	private TextView textView8;
	private TextView textView16;
	private TextView textView32;
	private TextView textView64;
	private TextView textView128;
	private TextView textView256;
	private TextView textView512;
	private TextView textView1024;
	private TextView textView2048;
	private TextView textView4096;
	private TextView textView8192;
	private TextView textView16384;
	private TextView textView32768;
	private TextView textView65536;
	private TextView textView131072;
	/**
	 * Kept in fields because shareTo and the list button use them after onCreate has returned.
	 */
	private String nameString;
	private String diyCounter;
	private String version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_diycheck);
		Bundle bundle = getIntent().getExtras();
		backButton = (Button) findViewById(R.id.back_btn);
		nameTextView = (TextView) findViewById(R.id.name_tv);
		versionTextView = (TextView) findViewById(R.id.version_tv);
		diyCounterTextView = (TextView) findViewById(R.id.diycounter_tv);
		amountTextView = (TextView) findViewById(R.id.amount_tv);
		textView2 = (TextView) findViewById(R.id.text2);
		textView4 = (TextView) findViewById(R.id.text4);
		textView8 = (TextView) findViewById(R.id.text8);
		textView16 = (TextView) findViewById(R.id.text16);
		textView32 = (TextView) findViewById(R.id.text32);
		textView64 = (TextView) findViewById(R.id.text64);
		textView128 = (TextView) findViewById(R.id.text128);
		textView256 = (TextView) findViewById(R.id.text256);
		textView512 = (TextView) findViewById(R.id.text512);
		textView1024 = (TextView) findViewById(R.id.text1024);
		textView2048 = (TextView) findViewById(R.id.text2048);
		textView4096 = (TextView) findViewById(R.id.text4096);
		textView8192 = (TextView) findViewById(R.id.text8192);
		textView16384 = (TextView) findViewById(R.id.text16384);
		textView32768 = (TextView) findViewById(R.id.text32768);
		textView65536 = (TextView) findViewById(R.id.text65536);
		textView131072 = (TextView) findViewById(R.id.text131072);
		nameString = bundle.getString("name");
		diyCounter = bundle.getString("diyCounter");
		version = bundle.getString("version");
		// The version goes only on the back button here, and saving later takes it from that
		// button rather than from the field.
		backButton.setText(version);
		nameTextView.setText("作者@"+nameString);
		versionTextView.setText("2048"+bundle.getString("version"));
		diyCounterTextView.setText("分享码:"+diyCounter);
		// Bundle.getInt returns 0 when the key is missing, so the line then reads as zero users.
		amountTextView.setText(bundle.getInt("amount")+"人使用");
		// A missing tile key yields null, which TextView shows as empty text; the empty text is
		// what gets saved on ok.
		textView2.setText(bundle.getString("2"));
		textView4.setText(bundle.getString("4"));
		textView8.setText(bundle.getString("8"));
		textView16.setText(bundle.getString("16"));
		textView32.setText(bundle.getString("32"));
		textView64.setText(bundle.getString("64"));
		textView128.setText(bundle.getString("128"));
		textView256.setText(bundle.getString("256"));
		textView512.setText(bundle.getString("512"));
		textView1024.setText(bundle.getString("1024"));
		textView2048.setText(bundle.getString("2048"));
		textView4096.setText(bundle.getString("4096"));
		textView8192.setText(bundle.getString("8192"));
		textView16384.setText(bundle.getString("16384"));
		textView32768.setText(bundle.getString("32768"));
		textView65536.setText(bundle.getString("65536"));
		textView131072.setText(bundle.getString("131072"));
	}
	
	/**
	 * 事件监听
	 * */
	public void mOnClick(View v){
		// Branches on the id of the clicked view; ids that match no case do nothing.
		switch (v.getId()) {
		case R.id.ok_btn:

			// Arguments follow the tile order 2, 4, … 131072, with the version first, the author
			// second and the share code last.
			if(DiyPreference.saveDiyAndCounter(backButton.getText().toString(), nameString, textView2.getText().toString(), textView4.getText().toString(),
					textView8.getText().toString(), textView16.getText().toString(), textView32.getText().toString(), textView64.getText().toString(), 
					textView128.getText().toString(), textView256.getText().toString(), textView512.getText().toString(), textView1024.getText().toString(), 
					textView2048.getText().toString(), textView4096.getText().toString(), textView8192.getText().toString(), textView16384.getText().toString(), 
					textView32768.getText().toString(), textView65536.getText().toString(), textView131072.getText().toString(),diyCounter)) {
				Intent sendIntent = new Intent();
				// Sent through the application context, so any receiver registered for this action
				// hears that a set was applied.
				sendIntent.setAction("com.evnolia.studyversion.diy");
				App.getContext().sendBroadcast(sendIntent);
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				// startActivity only queues the launch. These two writes therefore finish on this
				// thread before MainActivity is created.
				BasePreference.clearInit("2");
				SetPreference.saveModel(2);
			} else {
				// Shown when the save call returns false; nothing else changes in that case.
				Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.list_btn:
			Intent intentList = new Intent(getApplicationContext(), DiyListActivity.class);
			// Passes the share code so the list screen shows only scores for this set.
			intentList.putExtra("diyCounter", diyCounter);
			startActivity(intentList);
			break;
		case R.id.share_btn:
			shareTo();
			break;
		}
	}
	
	private void shareTo() {
		// The first child of android.R.id.content is the layout set by setContentView, so the
		// picture holds the screen's content without the system bars.
		View view = getRootView(DiyCheckActivity.this);
		File deleteTarget = new File(App.getContext().getFilesDir(), "share.png");
		// Only marks the file for removal when the VM exits; MODE_PRIVATE below truncates and
		// rewrites it on every share.
		deleteTarget.deleteOnExit();
		try {
			FileOutputStream out = App.getContext().openFileOutput("share.png",MODE_PRIVATE);
			// Dropping the old cache first makes a repeated share capture what the views show now,
			// not an earlier bitmap.
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			view.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Refers to the same file that was just written.
			File parentFile = new File(App.getContext().getFilesDir(), "share.png");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, "2048"+ version + "由"+nameString+ "私人定制！小伙伴们快来一起玩，"
					+ "分享码："+diyCounter+" @2048学霸版");
			// The picture stays private; the app it goes to reads it through the provider.
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(App.getContext(), "com.evnolia.studyversion.fileprovider", parentFile));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Needed because the activity is started from the application context rather than from
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			App.getContext().startActivity(intent);
				
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}

}
