/*
 * Builds a settings screen whose five buttons are each wired in onCreate: toggling a sound flag,
 * opening the Umeng feedback screen, checking for updates, sharing text through a chooser, and
 * opening this app's store page. The sound flag lives in the static Configuration.sound field. It
 * is loaded through DataUtil on create and saved back after each toggle. MobclickAgent calls in
 * onResume and onPause report this screen to analytics.
 */
package com.evnolia.studyversion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.DataUtil;
import com.evnolia.studyversion.tools.StatUtils;
import com.evnolia.studyversion.tools.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

public class SetActivity extends Activity {
	private Button soundButton;// 是否开启音效
	private Button shareButton;// 分享给朋友
	private Button updateButton;// 更新
	private Button animButton;// 反馈与建议

	private Button shequButton;// 打开应用商店

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		soundButton = (Button) findViewById(R.id.set_soundButton);
		shareButton = (Button) findViewById(R.id.set_shareButton);
		updateButton = (Button) findViewById(R.id.set_updateButton);
		animButton = (Button) findViewById(R.id.set_animButton);
		shequButton = (Button) findViewById(R.id.set_shequButton);

		// 音效按钮点击事件
		Configuration.sound = DataUtil.loadSound(SetActivity.this);
		if (Configuration.sound == 0) {
			soundButton.setText("音效：开");
		} else if (Configuration.sound == 1) {
			soundButton.setText("音效：关");
		}
		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and relabels the button to match; a value outside those
				// two is left unchanged but is still saved below.
				if (Configuration.sound == 0) {
					Configuration.sound = 1;
					soundButton.setText("音效：关");
					Toast.makeText(SetActivity.this, "音效关", Toast.LENGTH_SHORT)
							.show();
				} else if (Configuration.sound == 1) {
					Configuration.sound = 0;
					soundButton.setText("音效：开");
					Toast.makeText(SetActivity.this, "音效开", Toast.LENGTH_SHORT)
							.show();
				}
				// Saved on every click so that onCreate reloads the same choice the next time this
				// screen opens.
				DataUtil.saveSound(SetActivity.this, Configuration.sound);
			}
		});
		// 反馈与建议
		animButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(SetActivity.this);
			}
		});
		// 更新按钮点击
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.umengCheckUpdate(SetActivity.this, true);

			}
		});
		// 分享给朋友
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is counted before the chooser opens, so it is recorded even if the
				// user backs out.
				StatUtils.clickShareCount(SetActivity.this);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
						R.string.main_share_body));
				// createChooser makes the user pick a target app each time, titled by the
				// app_share string.
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.app_share)));
			}
		});

		// 跳转到应用商店
		shequButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SetActivity.this, "无法打开应用商店，请手动打开",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with the onPause call so the analytics session for this screen both
		// opens and closes.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
