/*
 * Turns raw SMS PDUs into SpokenMessage objects in the same order, using the display forms of the
 * sender address and body from the gsm SmsMessage class.
 */
package com.norvimex.android.smsspeaker;

import android.telephony.gsm.SmsMessage;

import java.util.ArrayList;

public class DisplayNumberPduParser implements ObjectArrayConverter
{
   @Override
   public ArrayList toArrayList(Object[] rawObjects)
   {
      SmsMessage[] messages = new SmsMessage[rawObjects.length];
      ArrayList returnList = new ArrayList();

      for (int index = 0; index < rawObjects.length; index++)
      {
         // Each element must be a byte[]; any other type throws ClassCastException.
         messages[index] = SmsMessage.createFromPdu((byte[])rawObjects[index]);
         returnList.add(new SpokenMessage(messages[index].getDisplayOriginatingAddress(), messages[index].getDisplayMessageBody()));
      }

      return returnList;
   }
}
