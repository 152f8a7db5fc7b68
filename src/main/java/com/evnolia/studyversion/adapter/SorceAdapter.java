/*
 * Feeds a list of Sorce rows to a ListView. getView reuses a recycled row or inflates the
 * adapter's layout, then hands the row to bind; subclasses extend bind to fill more fields after
 * the base ones. The list is kept by reference, not copied, and getItem returns the Sorce itself.
 */
package com.evnolia.studyversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnolia.studyversion.R;
import com.evnolia.studyversion.bean.Sorce;

import java.util.List;

/**
 * Ranking rows: rank, name, level and score.
 */
public class SorceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Sorce> list;
	private final int layout;

	public SorceAdapter(Context context, List<Sorce> list) {
		this(context, list, R.layout.item_sorce);
	}

	protected SorceAdapter(Context context, List<Sorce> list, int layout) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same row only while the list keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the old texts, and bind sets each of its fields again, so no
		// earlier row's value stays on screen.
		View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		bind(view, list.get(position));
		return view;
	}

	protected void bind(View view, Sorce sorce) {
		((TextView) view.findViewById(R.id.rank_tv)).setText(String.valueOf(sorce.getRank()));
		((TextView) view.findViewById(R.id.name_tv)).setText(sorce.getName());
		((TextView) view.findViewById(R.id.level_tv)).setText(sorce.getLevel());
		((TextView) view.findViewById(R.id.score_tv)).setText(String.valueOf(sorce.getSorce()));
	}
}
