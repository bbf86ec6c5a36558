/*
 * Announces an incoming caller's name through the platform text-to-speech engine, muting the ring
 * stream during speech and restoring it once the utterance completes. Start requests arrive
 * through onStart: MSG 1 stops speech in progress, and MSG 0 resolves incomingNumber with
 * ContactsLegacyNameResolver into speakMessage. The first such request creates the engine and
 * defers speaking to onInit, while later ones call speak() directly. speak() records the ringer
 * mode and ring and music volumes before changing them, and onUtteranceCompleted restores them and
 * clears the record.
 */
package com.norvimex.android.smsspeaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

/**
 * TTS service for cellular phone
 */
public class CallerSpeakServiceSys4 extends Service implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {


    private TextToSpeech tts;
    private String speakMessage;
    private AudioManager audioManager;
    private TextConverter textProvider;

    /**
     * -1 marks "nothing saved", as after the reset on completion. speak() saves the state only
     * then.
     */
    private int savedRingerMode = -1;
    private int savedRingVolume = -1;
    private int savedMusicVolume = -1;
    /**
     * Holds only the utterance id; without an id the engine would not call onUtteranceCompleted
     * and the audio state would stay changed.
     */
    private HashMap utteranceParams = new HashMap();


    public CallerSpeakServiceSys4() {
    }

    /**
     * speaking with AudioService
     */
    private void speak() {
        if (speakMessage != null && !"".equals(speakMessage)) {
            int repetition = AppSettings.getCallerRepetition(this);
            String baseMsg = AppSettings.decorateCaller(this, speakMessage);
            String msg = baseMsg;
            // The decorated name is repeated with comma separators, e.g. repetition 2 and "Ann"
            // gives "Ann,Ann"; 0 or a negative count still yields one copy, since msg starts as
            // baseMsg.
            for (int i = 0; i < repetition; i++) {
                if (i == 0) {// first time
                    msg = baseMsg;
                } else {
                    msg += ",";
                    msg += baseMsg;
                }
            }

            if (audioManager == null) {
                audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            }
            // save state, unless an earlier utterance's state is still waiting to be restored
            if (savedRingerMode < 0) {
                savedRingerMode = audioManager.getRingerMode();
                savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            // change state
            if (savedRingerMode >= 0 && savedRingerMode != AudioManager.RINGER_MODE_SILENT
                    && savedRingerMode != AudioManager.RINGER_MODE_VIBRATE && savedRingVolume > 0) {
                // Muting applies only to a normal ringer with a ring volume above 0; silent,
                // vibrate or zero volume leave the ring stream alone, and the restore uses the
                // same condition.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            }
            // Music at 0 is raised to the stream's maximum for the speech; this is the only music
            // change, and only it is undone on completion.
            if (savedMusicVolume == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
            // synchronize speech and wait
            utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");
            // QUEUE_FLUSH cuts off any earlier announcement still playing.
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, utteranceParams);
        }
    }

    private void handleCommand(Intent intent) {
        // With no MSG extra the intent is treated as a speak request (0).
        int message = intent.getIntExtra("MSG", 0);
        if (1 == message) {
            // Stop reading the current message
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
        } else if (message == 0) {
            String incomingNumber = intent.getStringExtra("incomingNumber");

            if (textProvider == null) {
                textProvider = new ContactsLegacyNameResolver(this);
            }
            // Stored in a field so onInit can speak it once the engine created below is ready.
            speakMessage = textProvider.convert(incomingNumber);
            // Only the first request constructs the engine; speaking then waits for onInit, and a
            // failed initialisation leaves the message unspoken until another request.
            if (tts == null) {
                tts = new TextToSpeech(this, this);
            } else {
                speak();
            }
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Registering the completion listener before speaking ensures the first utterance also
            // triggers the restore.
            tts.setOnUtteranceCompletedListener(this);
            speak();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent is passed on to super without handling.
        if (intent != null) {
            handleCommand(intent);
        }
        super.onStart(intent, startId);
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // restore state
        if (savedRingerMode >= 0 && savedRingerMode != AudioManager.RINGER_MODE_SILENT
                && savedRingerMode != AudioManager.RINGER_MODE_VIBRATE && savedRingVolume > 0) {
            // audioManager was obtained in speak() before any utterance started, so it is set when
            // completion arrives.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
        }
        if (savedMusicVolume == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
        }
        // init state
        savedRingVolume = -1;
        savedRingerMode = -1;
        savedMusicVolume = -1;
    }
}
