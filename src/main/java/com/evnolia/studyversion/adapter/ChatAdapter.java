/*
 * Fills score-wall rows in the item_chat layout: the ranking fields that SorceAdapter binds, plus
 * the declaration and the address.
 */
package com.evnolia.studyversion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnolia.studyversion.R;
import com.evnolia.studyversion.bean.Sorce;

import java.util.List;

/**
 * Score wall rows: a ranking row with the declaration and the address.
 */
public class ChatAdapter extends SorceAdapter {

	public ChatAdapter(Context context, List<Sorce> list) {
		// item_chat must also hold rank_tv, name_tv, level_tv and score_tv, because super.bind
		// looks them up in every row.
		super(context, list, R.layout.item_chat);
	}

	@Override
	protected void bind(View view, Sorce sorce) {
		super.bind(view, sorce);
		((TextView) view.findViewById(R.id.declaration_tv)).setText(sorce.getDeclaration());
		((TextView) view.findViewById(R.id.address_tv)).setText(sorce.getAddress());
	}
}
