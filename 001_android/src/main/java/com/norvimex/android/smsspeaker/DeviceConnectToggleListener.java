/*
 * Starts DeviceConnectService whichever way the switch goes. Switching on sends a plain intent;
 * switching off sends the same intent with the integer extra MSG set to 0, and that extra is the
 * only difference. Returning true lets the preference keep the new value.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.preference.Preference;

class DeviceConnectToggleListener implements Preference.OnPreferenceChangeListener
{
    final MsgReadSet set;

    DeviceConnectToggleListener(MsgReadSet set)
    {
        this.set = set;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean on = (Boolean) newValue;

        if (on)
        {
            Intent switchService = new Intent();
            switchService.setClass(set, DeviceConnectService.class);
            set.startService(switchService);
        }
        else
        {
            Intent switchService = new Intent();
            switchService.putExtra("MSG", 0);
            switchService.setClass(set, DeviceConnectService.class);
            set.startService(switchService);
        }

        return true;
    }
}
