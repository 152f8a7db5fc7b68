/*
 * Shows the ranking for one custom tile set, identified by the share code passed in the intent.
 * findData runs once on create and again on every pull-to-refresh. It turns the spinner on,
 * queries the cloud class List, and rebuilds the rows and adapter in the callback. The spinner is
 * turned off whether the query succeeds or fails.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.adapter.SorceAdapter;
import com.evnolia.studyversion.bean.Sorce;

import java.util.ArrayList;
import java.util.List;

public class DiyListActivity extends Activity{
	
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * list holds the rows shown; listName holds the device ids already ranked, so each device
	 * appears once.
	 */
	private List<Sorce> list;
	private List<String> listName;
	private String diyCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		diyCounter = getIntent().getStringExtra("diyCounter");
		list = new ArrayList<Sorce>();
		listName = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
        		android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	
            @Override
            public void onRefresh() {
            	findData(diyCounter);
            } 
        });
		findData(diyCounter);
	}
	
	/**
	 * 事件监听
	 * */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.social_iv:
			Intent intent = new Intent(getApplicationContext(),SocialActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * 排名数据
	 * */
	protected void findData(String diyCounter) {
		swipeRefreshLayout.setRefreshing(true);
		AVQuery<AVObject> query = AVQuery.getQuery("List");
		// Only scores below this fixed ceiling are ranked.
		query.whereLessThan("score", 3970306);
		// Together with the next condition, this drops entries whose device id is empty or null.
		query.whereNotEqualTo("imei", "");
		query.whereNotEqualTo("imei", null);
		query.whereEqualTo("diyCounter", diyCounter);
		// At most 200 entries are fetched, so fewer rows remain after duplicate devices are
		// dropped.
		query.setLimit(200);
		// Highest score first, so the first entry seen for a device is its best one.
		query.orderByDescending("score");
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException e) {
				if (e == null) {
					// Cleared only on success, so a failed refresh leaves the previous rows on
					// screen.
					list.clear();
					listName.clear();
					// Rank rises only when a row is added, so ranks have no gaps: devices A, A, B
					// give A rank 1 and B rank 2.
					int i = 1;
					for (AVObject object : avObjects) {
						Sorce sorce = new Sorce();
						sorce.setRank(i);
						String name = object.getString("name");
						String imei = object.getString("imei");
						sorce.setName(name);
						sorce.setLevel(object.getString("level"));
						sorce.setSorce(object.getLong("score"));
						if (listName.isEmpty() || !listName.contains(imei)) {
							i++;
							listName.add(imei);
							list.add(sorce);
						}
						
					}
					// A new adapter is built on each refresh rather than updating the old one.
					SorceAdapter adapter = new SorceAdapter(App.getContext(), list);
					listView.setAdapter(adapter);
				}
				else {
					Log.i("show", "查询出错");
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});

	}

}
