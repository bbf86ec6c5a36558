/*
 * Loads one stored work-time row into the SetTimeRange screen and ignores its id. It copies the
 * mode, begin and end times and repeat days, sets the enable checkbox, refreshes each summary and
 * sets found to true.
 */
package com.norvimex.android.smsspeaker;

class TimeRangeCallback implements WorkTimeRowConsumer
{
   final SetTimeRange range;

   TimeRangeCallback(SetTimeRange range)
   {
      this.range = range;
   }

   @Override
   public void onRow(int id, int onOrOff,
                     boolean enabled, int beginHour, int beginMinute,
                     int endHour, int endMinute, RepeatDays repeatDays)
   {
      range.onOrOff = onOrOff;

      range.beginHour = beginHour;
      range.beginMinute = beginMinute;

      range.endHour = endHour;
      range.endMinute = endMinute;

      range.repeatDays.copyFrom(repeatDays);

      // onOrOff equal to 1 shows the on label; any other value shows the off label.
      if (range.onOrOff == 1)
      {
         range.timeRangeTypePref.setSummary(range.getResources().getString(R.string.workModeOn));
      }
      else
      {
         range.timeRangeTypePref.setSummary(range.getResources().getString(R.string.workModeOff));
      }

      range.enablePref.setChecked(enabled);

      range.updateBeginTimeSummary();
      range.updateEndTimeSummary();
      range.updateRepeatSummary();

      range.found = true;
   }
}
