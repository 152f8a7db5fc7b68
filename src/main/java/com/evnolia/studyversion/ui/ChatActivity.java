/*
 * Loads up to 100 remote "List" records, newest first, into a ListView, with a progress view shown
 * until the background query returns. The boolean intent extra "study" selects records whose level
 * equals one fixed label, or else all other records. Records whose address or declaration is an
 * empty string are left out.
 */
package com.evnolia.studyversion.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.evnolia.studyversion.App;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.adapter.ChatAdapter;
import com.evnolia.studyversion.bean.Sorce;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {
	
	private RelativeLayout progress;
	private ListView listView;
	private List<Sorce> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		progress = (RelativeLayout) findViewById(R.id.progress);
		listView = (ListView) findViewById(R.id.list);
		list = new ArrayList<Sorce>();
		findData();
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			this.finish();
			break;
		}
	}

	protected void findData() {
		AVQuery<AVObject> query = AVQuery.getQuery("List");
		if(getIntent().getBooleanExtra("study", false)) {
			query.whereEqualTo("level", "学霸");
		} else {
			query.whereNotEqualTo("level", "学霸");
		}
		query.whereNotEqualTo("address", "");
		query.whereNotEqualTo("declaration", "");
		query.orderByDescending("createdAt");
		query.setLimit(100);
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> projects, AVException e) {
				if (e == null) {
					// Rank follows the descending createdAt order, so the newest record gets rank
					// 1.
					int rank = 0;
					for (AVObject mModel : projects) {
						rank++;
						Sorce item = new Sorce();
						item.setRank(rank);
						item.setName(mModel.getString("name"));
						item.setLevel(mModel.getString("level"));
						// The remote "score" field is stored through setSorce.
						item.setSorce(mModel.getLong("score"));
						item.setDeclaration(mModel.getString("declaration"));
						item.setAddress(mModel.getString("address"));
						list.add(item);
					}
					// The adapter is created once, after every record has been added to the list.
					ChatAdapter adapter = new ChatAdapter(App.getContext(),list);
					listView.setAdapter(adapter);
					progress.setVisibility(View.GONE);
				} else {
					Log.i("show", "查询出错");
					// On error the progress view is hidden too, but no adapter is set, so the list
					// stays empty and only a log line is written.
					progress.setVisibility(View.GONE);
				}
			}
			
		});
	}
	
}
