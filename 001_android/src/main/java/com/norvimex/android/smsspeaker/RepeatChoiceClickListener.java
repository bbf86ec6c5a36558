/*
 * Copies each checkbox tap in the multi-choice dialog into RepeatPreference.days, using the item
 * position as the day index.
 */
package com.norvimex.android.smsspeaker;

import android.content.DialogInterface;

class RepeatChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener
{
    final RepeatPreference preference;

    RepeatChoiceClickListener(RepeatPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        preference.days.setDay(which, isChecked);
    }
}
