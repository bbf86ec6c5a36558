/*
 * The days are not kept in the ListPreference's stored value. The plan comes from the PlanHolder
 * and goes back to it, so setRepeatChangeCallback must be called before the dialog opens.
 */
package com.norvimex.android.smsspeaker;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;

/**
 * Picks the days a work-time range repeats on. The dialog ticks the seven weekdays, Monday first
 * as RepeatDays counts them, and OK hands the ticked days to the callback.
 */
public class RepeatPreference extends ListPreference {

	/**
	 * The days as ticked in the open dialog; RepeatChoiceClickListener updates them.
	 */
	RepeatDays days = new RepeatDays();

	private PlanHolder callback;

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRepeatChangeCallback(PlanHolder callback) {
		this.callback = callback;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// getWeekdays returns an array for the default locale indexed by Calendar's constants,
		// with index 0 unused, so calendarDays can index it directly.
		String[] weekdays = new DateFormatSymbols().getWeekdays();
		// Calendar's indexes, Monday (2) to Saturday (7), then Sunday (1).
		int[] calendarDays = new int[] { 2, 3, 4, 5, 6, 7, 1 };
		CharSequence[] names = new CharSequence[7];
		for (int i = 0; i < 7; i++) {
			names[i] = weekdays[calendarDays[i]];
		}
		// The working copy is reloaded from the plan each time the dialog opens, so ticks left
		// over from a cancelled dialog are dropped.
		days.copyFrom(callback.getPlan());
		// The boolean array follows the same Monday-first order as names, so tick i belongs to the
		// day named at i.
		builder.setMultiChoiceItems(names, days.toBooleanArray(), new RepeatChoiceClickListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Cancel leaves the plan untouched; OK hands the working days object to the holder.
			callback.setPlan(days);
		}
	}
}
