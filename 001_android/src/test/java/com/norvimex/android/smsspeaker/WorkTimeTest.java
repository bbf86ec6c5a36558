/*
 * Tests the screens that list and edit time ranges stored through WorkTimeDao. StatusSetting shows
 * the ranges of the kind openStatus picks and adds or deletes them, while SetTimeRange edits one
 * row chosen by its _id extra. row reads a stored range back for assertions, and dialogOk confirms
 * whatever dialog opened last. The expected values rely on two rows already stored before each
 * test, both every day: row 1 is an on-range from 7:00 to 9:00, and row 2 an off-range from 9:00
 * to 11:30.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {

	/** A stored range: onoroff, enabled, begin and end as minutes since midnight, days. */
	private static int[] row(int id) {
		// A one-slot array so the callback can hand its row out; it stays null when no row has
		// that id, which is how deletion is checked.
		final int[][] found = { null };
		new WorkTimeDao(Host.app()).open().queryById((rowId, onOff, enabled, hour, minutes, hour2, minutes2, days) ->
				found[0] = new int[] { onOff, enabled ? 1 : 0, hour * 60 + minutes, hour2 * 60 + minutes2, days.getMask() }, id);
		return found[0];
	}

	private static void dialogOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	@Test
	public void statusSettingListsEditsAndAddsRangesOfTheChosenKind() {
		Host.setting("openStatus", "1");
		StatusSetting status = Robolectric.buildActivity(StatusSetting.class).setup().get();
		assertEquals("只在开启时段内朗读", status.findPreference("openStatus").getSummary());
		ListView list = status.rangeList;
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("7:00", ((TextView) first.findViewById(R.id.firstTimeView)).getText().toString());
		assertEquals("9:00", ((TextView) first.findViewById(R.id.secondTimeView)).getText().toString());
		int selected = status.getResources().getColor(R.color.selected_color);
		assertEquals(selected, ((TextView) first.findViewById(R.id.am_pm)).getCurrentTextColor());
		assertEquals("每天", ((TextView) first.findViewById(R.id.daysOfWeek)).getText().toString());

		((CheckBox) first.findViewById(R.id.enabled_cb)).performClick();
		assertEquals(1, row(1)[1]);
		first.findViewById(R.id.clock).performClick();
		assertEquals(1, shadowOf(status).getNextStartedActivity().getIntExtra("_id", -1));

		Preference choice = status.findPreference("openStatus");
		// Choosing 2 reloads the list with off-ranges only: one row, starting at 9:00.
		choice.getOnPreferenceChangeListener().onPreferenceChange(choice, "2");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("9:00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.firstTimeView)).getText().toString());

		RoboMenu menu = new RoboMenu(status);
		status.onCreateOptionsMenu(menu);
		status.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_add).isVisible());
		status.onOptionsItemSelected(menu.findItem(R.id.menu_add));
		Intent edit = shadowOf(status).getNextStartedActivity();
		assertEquals(SetTimeRange.class.getName(), edit.getComponent().getClassName());
		// Adding under kind 2 first inserts a disabled off-range from 7:00 to 21:00, then opens
		// the editor on its new id.
		int added = edit.getIntExtra("_id", -1);
		assertEquals(0, row(added)[0]);
		assertEquals(0, row(added)[1]);
		assertEquals(7 * 60, row(added)[2]);
		assertEquals(21 * 60, row(added)[3]);

		// The context menu item's id is the row id; confirming the dialog deletes that row and the
		// list drops back to one.
		status.onContextItemSelected(new RoboMenuItem(added));
		dialogOk();
		assertTrue(row(added) == null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void setTimeRangeEditsOneStoredRange() {
		// An id with no stored row makes the editor finish at once.
		assertTrue(Robolectric.buildActivity(SetTimeRange.class, new Intent().putExtra("_id", 99)).setup().get().isFinishing());
		// without an id: toggling and deleting touch no row
		SetTimeRange unsaved = Robolectric.buildActivity(SetTimeRange.class).setup().get();
		unsaved.findPreference("on").performClick(unsaved.getPreferenceScreen());
		RoboMenu unsavedMenu = new RoboMenu(unsaved);
		unsaved.onCreateOptionsMenu(unsavedMenu);
		unsaved.onOptionsItemSelected(unsavedMenu.getItem(0));
		assertTrue(unsaved.isFinishing());

		SetTimeRange range = Robolectric.buildActivity(SetTimeRange.class, new Intent().putExtra("_id", 2)).setup().get();
		assertEquals("关闭时段", range.findPreference("timeRangeType").getSummary());
		assertEquals(TimeFormat.formatTime(range, 9, 0), range.findPreference("beginTime").getSummary());
		assertEquals("每天", range.findPreference("setRepeat").getSummary());

		range.findPreference("beginTime").performClick(range.getPreferenceScreen());
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Noon is later than the 11:30 end, so the toast shows and the row keeps 9:00; the picker
		// is shown again because the OK click dismissed it.
		picker.updateTime(12, 0);
		dialogOk();
		assertEquals(range.getString(R.string.beginLaterThanEnd), ShadowToast.getTextOfLatestToast());
		assertEquals(9 * 60, row(2)[2]);
		picker.updateTime(8, 15);
		picker.show();
		dialogOk();
		assertEquals(8 * 60 + 15, row(2)[2]);
		assertEquals(TimeFormat.formatTime(range, 8, 15), range.findPreference("beginTime").getSummary());

		range.findPreference("endTime").performClick(range.getPreferenceScreen());
		picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 8:00 is before the new 8:15 begin, so the end stays at 11:30.
		picker.updateTime(8, 0);
		dialogOk();
		assertEquals(range.getString(R.string.endSmallerThanEnd), ShadowToast.getTextOfLatestToast());
		assertEquals(11 * 60 + 30, row(2)[3]);

		range.findPreference("setRepeat").performClick(range.getPreferenceScreen());
		ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Index 0 is Monday. Clicking indexes 1 to 6 clears Tuesday to Sunday from the every-day
		// set, so mask 127 loses 126 and leaves 1.
		for (int day = 1; day < 7; day++) {
			days.performItemClick(days.getAdapter().getView(day, null, days), day, day); // leaves Monday alone
		}
		dialogOk();
		assertEquals(1, row(2)[4]);
		assertEquals(new RepeatDays(1).describe(range, true), range.findPreference("setRepeat").getSummary());

		// Clicking on flips row 2 to enabled.
		range.findPreference("on").performClick(range.getPreferenceScreen());
		assertEquals(1, row(2)[1]);

		RoboMenu menu = new RoboMenu(range);
		range.onCreateOptionsMenu(menu);
		// The first menu item deletes the row and closes the editor.
		range.onOptionsItemSelected(menu.getItem(0));
		assertTrue(row(2) == null);
		assertTrue(range.isFinishing());
	}
}
