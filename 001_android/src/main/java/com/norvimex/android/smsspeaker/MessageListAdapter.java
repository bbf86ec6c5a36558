/*
 * Fills each row of a message list from a RowItem by setting the sender, body and date text, and
 * inflates the given layout only when no recycled view is offered.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Every list element must be a RowItem, or getView throws ClassCastException.
 */
public class MessageListAdapter extends ArrayAdapter {

	private int layoutResourceId;

	public MessageListAdapter(Context context, int resourceId, List objects) {
		super(context, resourceId, objects);
		layoutResourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RowItem msg = (RowItem) getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// With a null parent, the layout root's own layout params are not applied when the row
			// is added to the list.
			convertView = inflater.inflate(layoutResourceId, null);
		}

		TextView senderTv = (TextView) convertView
				.findViewById(R.id.msgSender);

		TextView bodyTv = (TextView) convertView
				.findViewById(R.id.msgBody);

		TextView dateTv = (TextView) convertView
				.findViewById(R.id.msgDate);
		
		// Each text is set only if the layout has that view, so a layout that lacks one of the
		// three ids still binds without error.
		if (senderTv != null) {
			senderTv.setText(msg.getSender());
		}

		if (bodyTv != null) {
			bodyTv.setText(msg.getBody());
		}

		if (dateTv != null) {
			dateTv.setText(msg.getDate());
		}

		return convertView;
	}

}
