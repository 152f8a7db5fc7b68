/*
 * Settings screen with two toggles, one for sound effects and one for music. Each toggle flips its
 * stored setting and sends the "sound" broadcast that MainActivity turns into a sound() call. The
 * other buttons open the social, user, custom-mode and help screens or the app wall.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.ui.custom.PulldownViewActivity;
import com.wandoujia.ads.sdk.Ads;

public class SetActivity extends Activity {

	private ToggleButton isPlayTbtn;// 音效按钮
	private ToggleButton isLedTbtn;// 音乐按钮

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		isPlayTbtn = (ToggleButton) findViewById(R.id.is_play_tbtn);
		isLedTbtn = (ToggleButton) findViewById(R.id.is_led_tbtn);
		// 根据配置文件来设置开关效果
		isPlayTbtn.setChecked(SetPreference.isPlay());
		// Both toggles start from the stored settings rather than from the layout defaults.
		isLedTbtn.setChecked(SetPreference.isLed());
		// 按钮监听
		isLedTbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The stored value is flipped rather than copied from the button, so each tap
				// reverses the setting.
				if (SetPreference.isLed()) {// 关闭音乐
					SetPreference.saveIsLed(false);
				} else {// 打开音乐
					SetPreference.saveIsLed(true);
				}
				Intent sendIntent = new Intent(); // 创建Intent
				sendIntent.setAction("com.evnolia.studyversion.sound"); // 指定Action为“com.evnolia.studyversion.sound”
				// MainActivity's receiver calls sound(), which starts music when it is enabled and
				// no player exists.
				sendBroadcast(sendIntent); // 发送广播
			}
		});

		isPlayTbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SetPreference.isPlay()) {// 关闭音效
					SetPreference.saveIsPlay(false);
				} else {// 打开音效
					SetPreference.saveIsPlay(true);
				}
				Intent sendIntent = new Intent(); // 创建Intent
				sendIntent.setAction("com.evnolia.studyversion.sound"); // 指定Action为“com.evnolia.studyversion.sound”
				// The same action serves the effect toggle; effects check the setting each time
				// they play.
				sendBroadcast(sendIntent); // 发送广播
			}
		});
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// Both social_iv and social open SocialActivity.
		case R.id.social_iv:
			Intent socialIntent = new Intent(getApplicationContext(), SocialActivity.class);
			startActivity(socialIntent);
			break;
		case R.id.user:
			Intent userIntent = new Intent(getApplicationContext(), PulldownViewActivity.class);
			startActivity(userIntent);
			break;
		case R.id.social:
			Intent intent = new Intent(getApplicationContext(), SocialActivity.class);
			startActivity(intent);
			break;
		case R.id.diy:
			Intent diyIntent = new Intent(getApplicationContext(), DiyActivity.class);
			startActivity(diyIntent);
			break;
		case R.id.help:
			Intent helpIntent = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.app:
			// Opens the ad SDK's app wall.
			Ads.showAppWall(getApplicationContext(), "YOUR_APP_WALL_TAG_ID");
			break;
		}
	}
}
