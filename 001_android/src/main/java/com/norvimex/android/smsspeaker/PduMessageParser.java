/*
 * Converts raw SMS PDUs into SpokenMessage objects in array order. It works like the gsm-based
 * parser but uses android.telephony.SmsMessage and the plain originating address rather than its
 * display form.
 */
package com.norvimex.android.smsspeaker;

import android.telephony.SmsMessage;

import java.util.ArrayList;

public class PduMessageParser implements ObjectArrayConverter
{
    @Override
    public ArrayList toArrayList(Object[] rawObjects)
    {
        SmsMessage[] messages = new SmsMessage[rawObjects.length];
        ArrayList returnList = new ArrayList();

        for (int i = 0; i < rawObjects.length; i++)
        {
            messages[i] = SmsMessage.createFromPdu((byte[])rawObjects[i]);
            returnList.add(new SpokenMessage(messages[i].getOriginatingAddress(), messages[i].getDisplayMessageBody()));
        }

        return returnList;
    }
}
