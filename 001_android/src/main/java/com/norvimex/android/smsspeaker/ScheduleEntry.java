/*
 * Built by SMSMsgReceiver.onRow for each schedule row. It converts the row's hours and minutes
 * once, so the receiver can compare plain integers.
 */
package com.norvimex.android.smsspeaker;

/**
 * One enabled work-time range as the SMS receiver checks it: begin and end as minutes since
 * midnight, and the days it repeats on.
 */
class ScheduleEntry {

	final SMSMsgReceiver receiver;

	private final int startMinute;

	private final int endMinute;

	private final RepeatDays repeatDays;

	ScheduleEntry(SMSMsgReceiver receiver, int beginHour, int beginMinute, int endHour, int endMinute,
			RepeatDays repeatDays) {
		this.receiver = receiver;
		// For example, 9:05 gives 545, and 23:59 gives 1439, the largest value a valid time
		// yields.
		this.startMinute = beginHour * 60 + beginMinute;
		this.endMinute = endHour * 60 + endMinute;
		this.repeatDays = repeatDays;
	}

	int getStartMinute() {
		return startMinute;
	}

	int getEndMinute() {
		return endMinute;
	}

	RepeatDays getRepeatDays() {
		return repeatDays;
	}
}
