/*
 * Runs the start menu. onCreate finds the buttons, restores the saved sound and play-mode flags
 * into static Configuration fields, and wires each button. The four size buttons write board
 * settings into static Utils fields and then launch MainActivity. The sound and mode buttons flip
 * a 0/1 flag, update their own look and persist the flag through DataUtil, while other buttons
 * open the settings or community screens or ask for an update check. The back key asks for
 * confirmation and also requests an interstitial ad, and analytics calls follow the activity
 * lifecycle.
 */
package com.evnolia.studyversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.DataUtil;
import com.evnolia.studyversion.tools.StatUtils;
import com.evnolia.studyversion.tools.Utils;
import com.evnolia.studyversion.ui.MainActivity;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public class GameActivity extends Activity {


	private Button soundButton;

	private Button shareButton;

	private Button threeButton;

	private Button fourButton;

	private Button fiveButton;

	private Button sixButton;

	public Button updateButton;

	private Button mrButton;

	private Button shequButton;

	private long mExitTime;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);

		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		MobclickAgent.setDefaultReportPolicy(this, 4);
		MobclickAgent.onError(this);

		// 初始化sdk
		AppUnionSDK.getInstance(this).initSdk();
		
		soundButton =(Button)findViewById(R.id.game_soundButton);
		shareButton =(Button)findViewById(R.id.game_shareButton);
		threeButton =(Button)findViewById(R.id.game_threeButton);
		fourButton =(Button)findViewById(R.id.game_fourButton);
		fiveButton =(Button)findViewById(R.id.game_fiveButton);
		sixButton =(Button)findViewById(R.id.game_sixButton);
        mrButton =(Button)findViewById(R.id.game_mrButton);
        updateButton=(Button)findViewById(R.id.game_updateButton);
        shequButton=(Button)findViewById(R.id.game_shequButton);

        // Runs with false at startup, while the update button passes true.
        Utils.umengCheckUpdate(GameActivity.this, false);

        // Sound 0 means on and 1 means off; any other stored value leaves the button's layout
        // background as it is.
        Configuration.sound= DataUtil.loadSound(GameActivity.this);
        if (Configuration.sound == 0) {
        	soundButton.setBackgroundResource(R.drawable.sound_on);
		}else if(Configuration.sound == 1){
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
		soundButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				// Flips between 0 and 1 and saves at once, so the choice survives a restart.
				if (Configuration.sound == 0 ) {
					Configuration.sound = 1;
					soundButton.setBackgroundResource(R.drawable.sound_off);
					Toast.makeText(GameActivity.this, "音效关", Toast.LENGTH_SHORT).show();
				}else if(Configuration.sound == 1){
					Configuration.sound = 0;
					soundButton.setBackgroundResource(R.drawable.sound_on);
					Toast.makeText(GameActivity.this, "音效开", Toast.LENGTH_SHORT).show();
				}
				DataUtil.saveSound(GameActivity.this, Configuration.sound);
			}
		});
		
		updateButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Utils.umengCheckUpdate(GameActivity.this, true);
			}
		});

		threeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// 点击次数统计
				StatUtils.clickThreeCount(GameActivity.this);

				Intent in = new Intent(GameActivity.this, MainActivity.class);
				// These settings are static, so they must be written before startActivity; LINES
				// is the grid side and TABSIZE is the text size Card reads, with three and four
				// sharing 28.
				Utils.LINES = 3;
				Utils.TYPE = "Three";
				Utils.TABSIZE = 28;
				startActivity(in);
				
			}
		});
		fourButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// 点击次数统计
				StatUtils.clickFourCount(GameActivity.this);

				Intent in = new Intent(GameActivity.this, MainActivity.class);
				Utils.LINES = 4;
				Utils.TYPE = "Four";
				Utils.TABSIZE = 28;
				startActivity(in);
				
			}
		});
		fiveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// 点击次数统计
				StatUtils.clickFiveCount(GameActivity.this);

				Intent in = new Intent(GameActivity.this,MainActivity.class);
				Utils.LINES = 5;
				Utils.TYPE = "Five";
				// Text size shrinks as the grid grows: 20 here and 18 for six.
				Utils.TABSIZE = 20;
				startActivity(in);
				
				
				
			}
		});
		sixButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// 点击次数统计
				StatUtils.clickSixCount(GameActivity.this);

				Intent in = new Intent(GameActivity.this,
						MainActivity.class);
				Utils.LINES = 6;
				Utils.TYPE = "Six";
				Utils.TABSIZE = 18;
				startActivity(in);
				
			}
		});

		// 读取玩法
		Configuration.type = DataUtil.loadType(GameActivity.this);
		// Modes 0 and 1 get their label text here; any other value keeps the layout's default
		// text.
		if (Configuration.type == 0) {
			mrButton.setText("普通模式");
		}else if(Configuration.type == 1){
			mrButton.setText("学霸模式");
		}

		mrButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (Configuration.type == 0) {
					Configuration.type =1;
					mrButton.setText("学霸模式");
					Toast.makeText(GameActivity.this, "切换为学霸模式", Toast.LENGTH_SHORT).show();
				}else if(Configuration.type == 1){
					Configuration.type =0;
					mrButton.setText("普通模式");
					Toast.makeText(GameActivity.this, "切换为普通模式", Toast.LENGTH_SHORT).show();
				}
				DataUtil.saveType(GameActivity.this, Configuration.type);
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// 点击次数统计
				StatUtils.clickShareCount(GameActivity.this);

				Intent in = new Intent(GameActivity.this,
						SetActivity.class);
				startActivity(in);
			}
		});
		
		shequButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(GameActivity.this,
						SheQuActivity.class);
				startActivity(in);
			}
		});
		
		// 当前时间与上次记录的时间相同时不显示广告
		String sysTime = Utils.getTime();
		// Ads are turned off only when the stored "time" string equals Utils.getTime(); with
		// nothing stored, the default "0" is compared, so isAds stays true unless the two match.
		SharedPreferences spsd = getSharedPreferences("user", MODE_PRIVATE);
		String olsTime = spsd.getString("time", "0");
		if (sysTime.equals(olsTime)) {
			Configuration.isAds = false;
		}else{
			Configuration.isAds = true;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Configuration.sound is static and may have been changed by another screen while this one
		// was stopped, so the icon is synced again.
		if (Configuration.sound == 0) {
        	soundButton.setBackgroundResource(R.drawable.sound_on);
		}else if(Configuration.sound == 1){
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Returning true consumes the back press; the activity finishes only from the dialog's
			// confirm button, and the neutral button just closes the dialog.
			case KeyEvent.KEYCODE_BACK: {
				new AlertDialog.Builder(this).setTitle("确定退出！").setView(null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
													int which) {
										finish();
									}
								}).setNeutralButton("取消", null).show();
				// Called right after show(), so the ad starts loading while the dialog is open.
				showInterstitialAD();
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Shuts the SDK down before super.onDestroy, matching the initSdk call in onCreate.
		AppUnionSDK.getInstance(this).quitSdk();

		super.onDestroy();
	}

	public void showInterstitialAD() {
		MobclickAgent.updateOnlineConfig(this); // 在线参数，可选
		MobclickAgent.getConfigParams(this, "xuebaa");

		// A new ad object is built on every call; it shows itself from the listener once loaded,
		// and a failed load is only logged with its error code.
		final InterstitialAD iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
		iad.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}

}
