/*
 * Accepts a picked end time only if it is later than the stored begin time. It then saves the
 * range and refreshes the end summary.
 */
package com.norvimex.android.smsspeaker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
   final SetTimeRange range;

   EndTimeSetListener(SetTimeRange range)
   {
      this.range = range;
   }

   @Override
   public void onTimeSet(TimePicker view, int hourOfDay, int minute)
   {
      int totalMinute = hourOfDay * 60 + minute;
      int beginTotalMinute = range.beginHour * 60 + range.beginMinute;
      // Equal times are refused as well. With begin 9:30 (570), an end of 570 shows the toast and
      // stores nothing; 9:31 (571) passes.
      if (totalMinute <= beginTotalMinute)
      {
         Toast.makeText(range, R.string.endSmallerThanEnd, Toast.LENGTH_SHORT).show();
         return;
      }

      range.endHour = hourOfDay;
      range.endMinute = minute;
      range.saveTimeRange();
      range.updateEndTimeSummary();
   }
}
