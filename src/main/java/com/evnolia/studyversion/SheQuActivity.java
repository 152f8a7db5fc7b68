/*
 * Shows a screen with a back button that finishes it and an open button that copies a fixed
 * account name to the clipboard, confirms with a toast, and then launches another app by its
 * package name. MobclickAgent calls in onResume and onPause report this screen to analytics.
 */
package com.evnolia.studyversion;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class SheQuActivity extends Activity {
	private Button backButton;
	private Button openButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shequ);
		initView();
	}
	private void initView() {
		backButton = (Button) findViewById(R.id.shequ_backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SheQuActivity.this.finish();
			}
		});
		openButton = (Button) findViewById(R.id.shequ_openButton);
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 复制公众号名称后打开QQ
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText("学霸社区");
					Toast.makeText(SheQuActivity.this, "公众号学霸社区已经复制",
							Toast.LENGTH_LONG).show();
					// getLaunchIntentForPackage returns null when that package is not installed;
					// startActivity then throws, and the catch shows a toast asking the user to
					// open the app by hand.
					Intent mIntent = getPackageManager()
							.getLaunchIntentForPackage("com.tencent.mobileqq");
					startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SheQuActivity.this, "请手动打开QQ",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
