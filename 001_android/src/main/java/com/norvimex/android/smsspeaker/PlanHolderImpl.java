/*
 * Exposes SetTimeRange.repeatDays as the plan. Setting a plan copies it in, then saves and
 * refreshes the summary, but only when the days differ.
 */
package com.norvimex.android.smsspeaker;

class PlanHolderImpl implements PlanHolder
{
   final SetTimeRange range;

   PlanHolderImpl(SetTimeRange range)
   {
      this.range = range;
   }

   @Override
   public RepeatDays getPlan()
   {
      return range.repeatDays;
   }

   @Override
   public void setPlan(RepeatDays days)
   {
      if (!range.repeatDays.sameDaysAs(days))
      {
         range.repeatDays.copyFrom(days);
         range.saveTimeRange();
         range.updateRepeatSummary();
      }
   }
}
