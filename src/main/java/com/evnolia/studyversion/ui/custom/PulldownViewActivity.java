/*
 * Shows the saved nickname and the scores this device submitted. findData queries the cloud class
 * "List" for rows whose "imei" equals PublicUtil.getDeviceId(), highest score first. It runs once
 * when the screen is created and again on each pull-down. The query runs in the background, and
 * its callback rebuilds the whole list with a fresh SorceAdapter, then stops the spinner whether
 * the query worked or not.
 */
package com.evnolia.studyversion.ui.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.adapter.SorceAdapter;
import com.evnolia.studyversion.bean.Sorce;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user: the saved nickname and this device's own submitted scores, best first; pull down to
 * refresh.
 */
public class PulldownViewActivity extends Activity {

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulldown);
		((TextView) findViewById(R.id.name_tv)).setText(BasePreference.getName());
		listView = (ListView) findViewById(R.id.list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				findData();
			}
		});
		findData();
	}

	public void mOnClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
		}
	}

	protected void findData() {
		// Turned on here, before the query, so the spinner also shows on the first load and not
		// only after a pull.
		swipeRefreshLayout.setRefreshing(true);
		AVQuery<AVObject> query = AVQuery.getQuery("List");
		query.whereEqualTo("imei", PublicUtil.getDeviceId());
		query.orderByDescending("score");
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException e) {
				if (e == null) {
					List<Sorce> list = new ArrayList<Sorce>();
					for (AVObject object : avObjects) {
						Sorce sorce = new Sorce();
						// Ranks follow the descending order of the query: scores 512 and 128
						// become ranks 1 and 2.
						sorce.setRank(list.size() + 1);
						sorce.setName(object.getString("name"));
						sorce.setLevel(object.getString("level"));
						sorce.setSorce(object.getLong("score"));
						list.add(sorce);
					}
					// Each result set gets a new adapter, so a refresh replaces the old rows
					// instead of appending to them; App.getContext() supplies the context used to
					// inflate the rows.
					listView.setAdapter(new SorceAdapter(App.getContext(), list));
				} else {
					// On failure the rows already shown stay in place, and only a log line is
					// written.
					Log.i("show", "查询出错");
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}
}
