/*
 * Hosts the game board view and keeps its board in step with saved preferences, the undo snapshot
 * and the chosen mode. A board is copied to an int grid with 0 for an empty cell and the tile
 * value otherwise, and each row is stored under its row index as key. Mode 2 uses the "2" suffix
 * and every other mode uses "", so the two saves stay apart. Broadcast receivers set up in
 * onCreate run sound, undo, custom-mode and keep actions sent from other screens, and the
 * overridden registerReceiver records each one for onDestroy. The static music player is released
 * on pause and made again on resume while music is enabled.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.utils.MusicPlayer;
import com.evnolia.studyversion.view.GameView;
import com.evnolia.studyversion.view.Tile;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.wandoujia.ads.sdk.Ads;
import com.wandoujia.ads.sdk.loader.Fetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity{

	/**
	 * Replaced by diy, undo and switchModel, so receivers and saveInit act on whichever board is
	 * showing now.
	 */
	private GameView view;
	/**
	 * Static, so it is shared by every instance; null means no music is playing, which is the
	 * condition onResume and sound() test before making a new player.
	 */
	public static MusicPlayer musicPlayer=null;
	/**
	 * Read only once here; later handlers call SetPreference.findModel() again instead of using
	 * this field.
	 */
	private int modle;
	/**
	 * Created lazily by sound() together with the receiver that plays soundida, the id returned
	 * when the clip is loaded.
	 */
	private SoundPool soundPool;
	private int soundida;
	/** What this activity registers, for onDestroy to unregister. */
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		modle=SetPreference.findModel();
		// The view must exist before InitTask runs, because the task writes restored tiles into
		// this view's grid.
		view=new GameView(getBaseContext(),modle);
		// The restore is posted to the UI thread, so it runs after onCreate returns and after
		// setContentView below.
		new InitTask().execute();
		setContentView(view);
		
		// Builds the sound pool and starts music if enabled; later calls reuse the pool.
		sound();
		
		// 点击“音效”按钮的广播响应
		registerReceiver(new BroadcastReceiver() { // 自定义BroadcastReceiver
			@Override
			public void onReceive(Context context, Intent intent) {
				// soundPool already exists by now, so this only starts music when it is enabled
				// and no player exists.
				sound();
			}
		}, new IntentFilter("com.evnolia.studyversion.sound")); // 与发送广播的Action相呼应
		
		// 点击“撤销”按钮的广播响应
		registerReceiver(new BroadcastReceiver() { // 自定义BroadcastReceiver
			@Override
			public void onReceive(Context context, Intent intent) {
				// The mode is read again from preferences, so undo rebuilds the board in the mode
				// that is stored now.
				undo(SetPreference.findModel());
			}
		}, new IntentFilter("com.evnolia.studyversion.undo")); // 与发送广播的Action相呼应
		
		// 切换到自定义模式的广播响应
		registerReceiver(new BroadcastReceiver() { // 自定义BroadcastReceiver
			@Override
			public void onReceive(Context context, Intent intent) {
				diy();
			}
		}, new IntentFilter("com.evnolia.studyversion.diy")); // 与发送广播的Action相呼应
		
		// 点击保留按钮的广播响应
		registerReceiver(new BroadcastReceiver() { // 自定义BroadcastReceiver
			@Override
			public void onReceive(Context context, Intent intent) {
				// Restores the saved game into the current view again, then shows that view.
				new InitTask().execute();
				setContentView(view);
			}
		}, new IntentFilter("com.evnolia.studyversion.keep")); // 与发送广播的Action相呼应
		
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 设置在非WiFi网络下同样能更新
		UmengUpdateAgent.update(MainActivity.this); // 增加友盟自动检测更新
		
		// 插屏广告预缓存
		Ads.preLoad(this, Fetcher.AdFormat.interstitial, "YOUR_INTERSTITIAL_TAG_ID");
	}
	
	/**
	 * Every receiver registered through this activity, including the one made in sound(), passes
	 * through here, so onDestroy can unregister all of them.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.add(receiver);
		return super.registerReceiver(receiver, filter);
	}
	
	/*
	 * 游戏音效
	 */
	private void sound(){
		try {	
			// Guards against a second pool and a duplicate effect receiver when sound() is called
			// again from the toggle broadcast.
			if (soundPool == null) {
				// At most 2 streams play at once, on the music stream.
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				soundida = soundPool.load(App.getContext(), R.raw.i_clave_b, 1);
				registerReceiver(new BroadcastReceiver() { // 自定义BroadcastReceiver
					@Override	
					public void onReceive(Context context, Intent intent) {
						// The effect setting is checked each time a sound is requested, so turning
						// it off takes effect without removing the receiver.
						if(SetPreference.isPlay()){
							// Full left and right volume, priority 1, no loop, normal rate.
							soundPool.play(soundida, 1, 1, 1, 0, 1);
						}					
					}
				}, new IntentFilter("com.evnolia.studyversion.soundida")); // 与发送广播的Action相呼应
			}
			// Music starts only when the setting is on and no player exists, so repeated calls
			// never start a second track.
			if(SetPreference.isLed()&&musicPlayer == null) {
				musicPlayer = new MusicPlayer(getApplicationContext());	
				musicPlayer.playBgSound();
			}		
		} catch (Exception e) {
			// Any failure while setting up sound is logged and ignored, so the game still opens
			// without audio.
			e.printStackTrace();
		}
	}
	
	/*
	 * 保存游戏数据
	 */
	public void saveInit(){
		// Mode 2 saves under the "2" suffix and other modes under "", so a custom-mode save never
		// overwrites the normal one.
		if(SetPreference.findModel()!=2){
			int[][] state=new int[view.game.grid.field.length][view.game.grid.field[0].length];
			for (int i = 0; i < view.game.grid.field.length; i++) {
				for (int j = 0; j < view.game.grid.field[0].length; j++) {
					// Empty cells are stored as 0, the value InitTask reads back as "no tile".
					if(view.game.grid.field[i][j]!=null){
						state[i][j]=view.game.grid.field[i][j].getValue();
					}else{
						state[i][j]=0;
					}
				}			
			}
			// 存储游戏状态，k,v形式存储,参数为key
			for (int i = 0; i < state.length; i++) {
				// One entry per row, keyed by row index: a board with n rows writes keys "0" to
				// "n-1".
				BasePreference.setSharedPreference(i+"", state[i], "");
			}
			// 存储游戏当前分数，最好分数，游戏状态，参数为key
			BasePreference.saveInit(view.game.score, view.game.highScore, view.game.won, view.game.lose,"");
		}else{
			int[][] state=new int[view.game.grid.field.length][view.game.grid.field[0].length];
			for (int i = 0; i < view.game.grid.field.length; i++) {
				for (int j = 0; j < view.game.grid.field[0].length; j++) {
					if(view.game.grid.field[i][j]!=null){
						state[i][j]=view.game.grid.field[i][j].getValue();
					}else{
						state[i][j]=0;
					}
				}
			
			}
			// 存储游戏状态，k,v形式存储,参数为key
			for (int i = 0; i < state.length; i++) {
				BasePreference.setSharedPreference(i+"", state[i], "2");
			}
			// 存储游戏当前分数，最好分数，游戏状态，参数为key
			BasePreference.saveInit(view.game.score, view.game.highScore, view.game.won, view.game.lose,"2");
		}
		Toast.makeText(
				this.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores the saved board for the stored mode; the background method only posts the work to
	 * the UI thread.
	 */
	class InitTask extends AsyncTask<String, String, String>{

		protected String doInBackground(String... params) {
			// The restored tiles go into the grid that the UI thread draws and moves, so they are
			// written on that thread.
			runOnUiThread(new Runnable() {
			public void run() {
				// Picks the save by the stored mode, not by the mode of the view being filled.
				if (SetPreference.findModel() != 2) {
					// 初始化的方法
					Long score = (Long) BasePreference.getInit("").get("sroce");
					// A saved score of 0, or a save of another board size, counts as no save, and the
					// fresh board is kept.
					if (score != 0 && BasePreference.getSharedPreference("0", "").length == view.game.grid.field.length) {
						int[][] state = new int[view.game.grid.field.length][view.game.grid.field[0].length];
						for (int i = 0; i < state.length; i++) {
							state[i] = BasePreference.getSharedPreference(i+"", "");
						}
						for (int i = 0; i < state.length; i++) {
							for (int j = 0; j < state[0].length; j++) {
								if (state[i][j] != 0) {
									// The inverse of saveInit: a non-zero value becomes a tile at
									// that cell and 0 clears it.
									view.game.grid.field[i][j] = new Tile(i, j, state[i][j]);
								} else {
									view.game.grid.field[i][j] = null;
								}
							}
						}
						// Score, high score and win/lose flags come from the same map that
						// supplied the score checked above.
						Map<String,Object> init = BasePreference.getInit("");
						view.game.score = (Long) init.get("sroce");
						view.game.highScore = (Long) init.get("highsroce");
						view.game.won = (Boolean) init.get("won");
						view.game.lose = (Boolean) init.get("lose");
					}
				}else{
					// 初始化的方法
					Long score = (Long) BasePreference.getInit("2").get("sroce");
					// Same test as above, for the custom-mode save.
					if (score != 0 && BasePreference.getSharedPreference("0", "2").length == view.game.grid.field.length) {
						int[][] state = new int[view.game.grid.field.length][view.game.grid.field[0].length];
						for (int i = 0; i < state.length; i++) {
							state[i] = BasePreference.getSharedPreference(i+"", "2");
						}
						for (int i = 0; i < state.length; i++) {
							for (int j = 0; j < state[0].length; j++) {
								if (state[i][j] != 0) {
									view.game.grid.field[i][j] = new Tile(i, j, state[i][j]);
								} else {
									view.game.grid.field[i][j] = null;
								}
							}
						}
						Map<String,Object> init = BasePreference.getInit("2");
						view.game.score = (Long) init.get("sroce");
						view.game.highScore = (Long) init.get("highsroce");
						view.game.won = (Boolean) init.get("won");
						view.game.lose = (Boolean) init.get("lose");
					}
				}
			}
			});
			// Nothing uses the task's result.
			return null;
		}
		
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or home opens ExitActivity with request code 100, and its choice is handled in
		// onActivityResult.
		if ((keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)) {
			Intent intent=new Intent(getApplicationContext(),ExitActivity.class);
			startActivityForResult(intent, 100);
			// Handled here, so the default back handling doesn't finish the game under ExitActivity.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			Log.i("show", "resultCode:"+resultCode);
			// Exit-screen result codes: 1 saves, 3 opens custom mode, 4 and 5 switch to mode 1 and
			// 0, 6 closes the game; any other code does nothing.
			switch (resultCode) {
			case 1:
				saveInit();
				break;
			case 3:
				diy();
				break;
			case 4:
				switchModel(1);
				break;
			case 5:
				switchModel(0);
				break;
			case 6:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 创建自定义模式（模式2）的GameView
	 */
	private void diy(){
		// InitTask picks the save by the stored mode, so the board restored here depends on
		// SetPreference, not on the 2 passed to the view.
		view=new GameView(getBaseContext(),2);			
		new InitTask().execute();
		setContentView(view);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Receivers made in onCreate and sound() are unregistered, since each was recorded by the
		// overridden registerReceiver.
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		if (musicPlayer != null) {
			musicPlayer.stopBgSound();
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计需要添加的活动时间	
		// Brings back the music that onPause stopped, but only when the music setting is still on.
		if (SetPreference.isLed()&&musicPlayer == null) {
			musicPlayer = new MusicPlayer(getApplicationContext());
			musicPlayer.playBgSound();
		} 
	
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计需要添加的活动时间
		if (musicPlayer != null){			
			musicPlayer.stopBgSound();
			// Cleared so that onResume and sound() make a new player.
			musicPlayer=null;
		}
	}
	
	/*
	 * 撤销按钮
	 */
	private void undo(int model){
		// The snapshot is taken from the old view before it is replaced; an empty bundle means
		// there is nothing to undo and nothing changes.
		Bundle undo=view.game.bundle;
		if(!undo.isEmpty()){
			view=new GameView(getBaseContext(),model);		
			int[][] state=new int[view.game.grid.field.length][view.game.grid.field[0].length];
			for (int i = 0; i < state.length; i++) {
				// Rows come from the bundle under keys "0", "1" and so on, the same row-index keys
				// the saved preferences use.
				state[i] = undo.getIntArray(i+"");
			}
			for (int i = 0; i < state.length; i++) {
				for (int j = 0; j < state[0].length; j++) {
					if (state[i][j] != 0) {
						view.game.grid.field[i][j] = new  Tile(i, j, state[i][j]);
					} else {
						view.game.grid.field[i][j] = null;
					}
				}
			}
			view.game.score = undo.getLong("score");
			// The bundle uses its own keys, "score" and "high score", not the preference keys.
			view.game.highScore = undo.getLong("high score");
			view.game.won = undo.getBoolean("won");
			view.game.lose = undo.getBoolean("lose");
			// Shows the new view; the old view and its snapshot are dropped.
			setContentView(view);	
		}
	}
	
	/*
	 * 改变模式
	 */
	private void switchModel(int model){
		Bundle undo=view.game.bundle;
		// With a snapshot, the current board is carried into a view of the new mode.
		if(!undo.isEmpty()){
			view=new GameView(getBaseContext(),model);		
			int[][] state=new int[view.game.grid.field.length][view.game.grid.field[0].length];
			for (int i = 0; i < state.length; i++) {
				state[i] = undo.getIntArray(i+"");
			}
			for (int i = 0; i < state.length; i++) {
				for (int j = 0; j < state[0].length; j++) {
					if (state[i][j] != 0) {
						view.game.grid.field[i][j] = new  Tile(i, j, state[i][j]);
					} else {
						view.game.grid.field[i][j] = null;
					}
				}
			}
			view.game.score = undo.getLong("score");
			view.game.highScore = undo.getLong("high score");
			view.game.won = undo.getBoolean("won");
			view.game.lose = undo.getBoolean("lose");
			setContentView(view);	
		}else{
			// Without a snapshot, a new board is made and the saved game for the stored mode is
			// loaded into it.
			view=new GameView(getBaseContext(),model);			
			new InitTask().execute();
			setContentView(view);
		}
	}

}
