/*
 * Accepts a picked begin time only if it is earlier than the stored end time. It then saves the
 * range and refreshes the begin summary.
 */
package com.norvimex.android.smsspeaker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
   final SetTimeRange range;

   StartTimeSetListener(SetTimeRange range)
   {
      this.range = range;
   }

   @Override
   public void onTimeSet(TimePicker view, int hourOfDay, int minute)
   {
      int totalMinute = hourOfDay * 60 + minute;
      int endTotalMinute = range.endHour * 60 + range.endMinute;
      // With an end of 17:00 (1020), a begin of 17:00 or later shows the toast and changes
      // nothing; 16:59 (1019) is accepted.
      if (totalMinute >= endTotalMinute)
      {
         Toast.makeText(range, R.string.beginLaterThanEnd, Toast.LENGTH_SHORT).show();
         return;
      }

      range.beginHour = hourOfDay;
      range.beginMinute = minute;
      range.saveTimeRange();
      range.updateBeginTimeSummary();
   }
}
