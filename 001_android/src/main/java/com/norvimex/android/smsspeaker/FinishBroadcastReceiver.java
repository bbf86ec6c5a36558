/*
 * Finishes the MessageSpeaking screen on a broadcast whose MSG extra is 1. An intent without MSG
 * defaults to 1 and also finishes it; any other value is ignored.
 */
package com.norvimex.android.smsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver
{
   final MessageSpeaking speaking;

   FinishBroadcastReceiver(MessageSpeaking speaking)
   {
      this.speaking = speaking;
   }

   @Override
   public void onReceive(Context context, Intent intent)
   {
      if (1 == intent.getIntExtra("MSG", 1))
      {
         speaking.finish();
      }
   }
}
