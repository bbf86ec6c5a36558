/*
 * Gives read and write access to a RepeatDays plan held somewhere else.
 */
package com.norvimex.android.smsspeaker;

public interface PlanHolder
{
   public RepeatDays getPlan();

   public void setPlan(RepeatDays plan);
}
