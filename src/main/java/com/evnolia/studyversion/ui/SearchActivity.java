/*
 * Looks up a share code in the cloud "Diy" table and, when a match is found, raises its use count
 * and opens DiyCheckActivity with the record's fields. A search starts from the keyboard's search
 * key or from the search button. The back button or a tap on the fill layout closes the screen.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.evnolia.studyversion.R;

import java.util.List;

/**
 * 搜索分享码
 *
 */
public class SearchActivity extends Activity{
	
	private EditText editText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard opens at once so a code can be typed straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_diysearch);
		
		editText=(EditText) findViewById(R.id.sharecode_et);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is handled; any other action returns false so the default
				// handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the query so the result or error toast can be
					// seen.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					findData(editText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});	
	}
	
	public void mOnClick(View v){
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.fill_layout:
			finish();
			break;
		case R.id.search_btn:
			findData(editText.getText().toString());
			break;
		}
	}
	
	/**
	 * 向平台查找是否有分享码
	 */
	public void findData(String code){
		// The code must match diyCounter exactly, and at most one record is fetched.
		AVQuery<AVObject> query = AVQuery.getQuery("Diy");
		query.whereEqualTo("diyCounter", code);
		query.setLimit(1);
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> objs, AVException e) {
				// A hit needs no error and at least one result; anything else, including no match,
				// shows the retry toast.
				if (e == null && objs != null && !objs.isEmpty()) {
					AVObject obj=objs.get(0);
					obj.increment("amount");
					// Saved in the background without a callback, so opening the next screen
					// doesn't wait for the count update.
					obj.saveInBackground();	
					String name=obj.getString("name");
					String version=obj.getString("version");
					Intent intent=new Intent(getApplicationContext(),DiyCheckActivity.class);				
					Bundle bundle=new Bundle();
					bundle.putString("name", name);
					bundle.putString("version", version);
					bundle.putString("diyCounter", obj.getString("diyCounter"));
					bundle.putInt("amount", obj.getInt("amount"));
					bundle.putString("imei", obj.getString("imei"));
					// One string per tile value from 2 to 131072, put under a key that is the
					// value itself, for DiyCheckActivity to read.
					bundle.putString("2", obj.getString("2"));
					bundle.putString("4", obj.getString("4"));
					bundle.putString("8", obj.getString("8"));
					bundle.putString("16", obj.getString("16"));
					bundle.putString("32", obj.getString("32"));
					bundle.putString("64", obj.getString("64"));
					bundle.putString("128", obj.getString("128"));
					bundle.putString("256", obj.getString("256"));
					bundle.putString("512", obj.getString("512"));
					bundle.putString("1024", obj.getString("1024"));
					bundle.putString("2048", obj.getString("2048"));
					bundle.putString("4096", obj.getString("4096"));
					bundle.putString("8192", obj.getString("8192"));
					bundle.putString("16384", obj.getString("16384"));
					bundle.putString("32768", obj.getString("32768"));
					bundle.putString("65536", obj.getString("65536"));
					bundle.putString("131072", obj.getString("131072"));
					intent.putExtras(bundle);
					startActivity(intent);
					// Closed so that going back from the check screen skips this search.
					finish();
				}else{
					if (e != null) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "请重新搜索", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
}
