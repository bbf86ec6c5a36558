/*
 * Stops the speak service first and then finishes the MessageSpeaking screen.
 */
package com.norvimex.android.smsspeaker;

class FinishSpeakingRunnable implements Runnable
{
   final MessageSpeaking speaking;

   FinishSpeakingRunnable(MessageSpeaking speaking)
   {
      this.speaking = speaking;
   }

   @Override
   public void run()
   {
      speaking.stopSpeakService();
      speaking.finish();
   }
}
