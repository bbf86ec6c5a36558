/*
 * Lists the SMS inbox newest first, each row showing the sender's display name, the body and a
 * formatted date. onCreate queries the SMS content provider, copies every row into a RowItem list
 * in one pass and gives that list to MessageListAdapter. A tap passes the chosen RowItem to a
 * reading activity, which one depending on the isSystemTts setting.
 */
package com.norvimex.android.smsspeaker;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * List SMS messages in Inbox
 */
public class MessageListActivity extends ListActivity {


    /**
     * The SMS provider's inbox URI, given as a string rather than a platform constant.
     */
    private static final Uri inboxUri = Uri.parse("content://sms/inbox");

    private MessageListAdapter adapter;
    /**
     * The same list backs the adapter, so a list position is an index into it.
     */
    List messages;

    private List readMessages(Cursor cur) {
        List messages = new ArrayList();
        // A null or empty cursor yields an empty list.
        if ((cur != null) && cur.moveToFirst()) {
            // Column indexes are looked up once, before the row loop.
            int addressIdx = cur.getColumnIndex("address");
            int bodyIdx = cur.getColumnIndex("body");
            int dateIdx = cur.getColumnIndex("date");
            String address, body;
            long date;

            String caller;
            String dateTime;
            do {
                address = cur.getString(addressIdx);
                body = cur.getString(bodyIdx);
                date = cur.getLong(dateIdx);

                // The raw address is resolved to a display name for each row, one lookup per
                // message.
                caller = NumberUtils.resolveDisplayName(this, address);
                dateTime = TimeFormat.formatDateTime(this, date, false);
                messages.add(new RowItem(caller, body, dateTime));
            } while (cur.moveToNext());

        }
        return messages;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.message_list);

        // A null projection returns every column; "date desc" puts the newest message first.
        Cursor cur = getContentResolver().query(inboxUri, null, null, null, "date desc");
        // The activity manages the cursor's lifecycle, while the rows have already been copied
        // into the list, so later messages do not appear until the activity is created again.
        startManagingCursor(cur);
        messages = readMessages(cur);
        adapter = new MessageListAdapter(this, R.layout.message_row, messages);
        setListAdapter(adapter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
     * android.view.View, int, long)
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position matches the list index because the adapter was built over this same list.
        RowItem smsMessage = (RowItem) messages.get(position);

        Intent intent;

        if (AppSettings.isSystemTts(this)) {
            intent = new Intent(this, MessageReadActivitySys.class);
        } else {
            intent = new Intent(this, MessageReadActivity.class);
        }
        // The whole RowItem goes in as an extra, so the reading activity receives the resolved
        // name, body and date without querying again.
        intent.putExtra("smsMessage", smsMessage);
        startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppSettings.updateAdView(this);
    }
}
