/*
 * Offers exit choices and reports the one picked to the caller through result codes. Keep gives 1,
 * exit gives 6, and the top area or the back key gives 2. Switching gives 4 or 5 after saving the
 * new model. The DIY button opens DiyActivity and leaves this screen open.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.SetPreference;
import com.wandoujia.ads.sdk.Ads;
import com.wandoujia.ads.sdk.loader.Fetcher;

public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		// The ad widget is added only when an interstitial is already loaded; otherwise the
		// container stays empty.
		if (Ads.isLoaded(Fetcher.AdFormat.interstitial, "YOUR_AD_TAG_ID")) {
			ViewGroup parent = (ViewGroup) findViewById(R.id.ads_widget_container);
			View widgetView = Ads.showAppWidget(this, null, "YOUR_AD_TAG_ID", Ads.ShowMode.WIDGET);
			parent.addView(widgetView);
		} 
	}

    /** 事件监听 */
	public void mOnClick(View v){
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_keep:
			setResult(1);
			finish();
			break;
		case R.id.btn_exit:
			setResult(6);
			finish();
			break;
		case R.id.top_layout:
			setResult(2);
			finish();
			break;
		case R.id.btn_diy:
			intent = new Intent(getApplicationContext(),DiyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_switch:
			// Toggles between two models: 0 becomes 1 with result 4, and any other value becomes 0
			// with result 5.
			if(SetPreference.findModel()==0){
				SetPreference.saveModel(1);
				setResult(4);
				finish();
				break;
			}else{
				SetPreference.saveModel(0);
				setResult(5);
				finish();
				break;
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default handling, so the back key's default finish returns
		// 2 to the caller.
		if (keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME) {
			setResult(2);
		}
		return super.onKeyDown(keyCode, event);
	}

}
