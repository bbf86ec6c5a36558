/*
 * Preference screen for the open status (0, 1 or 2) and the time ranges tied to it. The status
 * comes from AppSettings and its names from the openStatusNames array; status 1 lists the on
 * ranges and status 2 the off ranges, both read through a WorkTimeDao that is opened lazily and
 * closed in onDestroy. New ranges are inserted from the options menu and then edited in
 * SetTimeRange, and deleting one goes through a confirmation dialog.
 */
package com.norvimex.android.smsspeaker;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.text.DateFormatSymbols;

public class StatusSetting extends PreferenceActivity {
	private Preference openStatusPref;
	/**
	 * Index into statusNames; only 1 and 2 show ranges and the add menu item.
	 */
	int status;
	LayoutInflater inflater;
	ListView rangeList;
	private Cursor cursor;
	CharSequence[] statusNames;
	String amString;
	String pmString;
	/**
	 * Opened by openDatabase on first use and closed in onDestroy.
	 */
	WorkTimeDao rangeDb;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDatabase();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.status_preferences);
		setContentView(R.layout.status);
		Resources res = this.getResources();
		statusNames = res.getTextArray(R.array.openStatusNames);
		openStatusPref = this.findPreference("openStatus");
		status = AppSettings.getOpenStatus(this);
		openStatusPref.setSummary(statusNames[status]);
		openStatusPref.setOnPreferenceChangeListener(new StatusSettingChangeListener(this));
		rangeList = (ListView) findViewById(R.id.rangeList);
		rangeList.setVerticalScrollBarEnabled(true);
		// Lets views inside the list rows take focus.
		rangeList.setItemsCanFocus(true);
		inflater = LayoutInflater.from(this);
		// AM and PM markers of the default locale, stored at index 0 and 1.
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] amPm = dfs.getAmPmStrings();
		amString = amPm[0];
		pmString = amPm[1];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.status_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The add-all item is always hidden on this screen.
		menu.findItem(R.id.menu_addAll).setVisible(false);
		if (status == 1 || status == 2) {
			menu.findItem(R.id.menu_add).setVisible(true);
		} else {
			menu.findItem(R.id.menu_add).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.menu_add:
			addRange();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Deletion itself is done by StatusSettingDialogListener, which is given the selected
		// item, and runs only if OK is pressed.
		new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
				.setMessage(getString(R.string.delete_dialog_msg))
				.setPositiveButton(android.R.string.ok, new StatusSettingDialogListener(this, item))
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		AppSettings.updateAdView(this);
		// Runs on every start, so coming back from SetTimeRange reloads the list; status 0 leaves
		// the list as it is.
		if (status == 1 || status == 2) {
			rangeList.setVisibility(View.VISIBLE);

			if (status == 1)
				loadOnRanges();
			else
				loadOffRanges();
		}

	}

	final void loadOnRanges() {
		openDatabase();
		cursor = rangeDb.queryOn();
		// From here on the activity manages the cursor's lifecycle.
		startManagingCursor(cursor);
		// Bind to our ListView
		rangeList.setAdapter(new WorkTimeCursorAdapter(this, this, cursor));

	}

	final void loadOffRanges() {
		openDatabase();
		cursor = rangeDb.queryOff();
		startManagingCursor(cursor);
		rangeList.setAdapter(new WorkTimeCursorAdapter(this, this, cursor));
	}

	private void addRange() {
		ContentValues values = new ContentValues();
		// Status 1 stores onoroff 1 and any other status stores 0, so status 2 inserts an off
		// range.
		values.put("onoroff", status == 1 ? 1 : 0);
		// The new row id is narrowed from long to int and passed to SetTimeRange so that row is
		// edited.
		int _id = (int) rangeDb.insert(values);

		Intent intent = new Intent(this, SetTimeRange.class);
		intent.putExtra("_id", _id);
		this.startActivity(intent);
	}

	private void openDatabase() {
		// The DAO is opened at most once per activity instance; later calls reuse it.
		if (rangeDb == null) {
			rangeDb = new WorkTimeDao(this);
			rangeDb.open();
		}
	}

	private void closeDatabase() {

		// Skipped when no list was ever loaded, since rangeDb is then still null.
		if (rangeDb != null)
			rangeDb.close();
	}

}
