/*
 * Speaks an incoming caller's resolved name through the platform text-to-speech engine, quieting
 * the ringer while it speaks and restoring it afterwards. An intent with MSG 0 carries
 * incomingNumber, which ContactsProviderNameResolver turns into speakMessage. The first such
 * request only creates the engine, so onInit does the first speak(), and later requests speak at
 * once. An intent with MSG 1 stops speech in progress. speak() saves the ringer mode and both
 * volumes into the saved fields and changes them, and onUtteranceCompleted puts them back and
 * resets the fields to -1.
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
public class CallerSpeakServiceSys extends Service implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {

    private TextToSpeech tts;
    private String speakMessage;
    private AudioManager audioManager;
    private TextConverter textProvider;

    /**
     * -1 marks that nothing is saved; speak() captures the audio state only then, and
     * onUtteranceCompleted resets all three fields to -1.
     */
    private int savedRingerMode = -1;
    private int savedRingVolume = -1;
    private int savedMusicVolume = -1;
    /**
     * Reused for every utterance; the utterance id it carries is what makes the engine report
     * completion to onUtteranceCompleted.
     */
    private HashMap utteranceParams = new HashMap();

    public CallerSpeakServiceSys() {
    }

    /**
     * speak with AudioService
     */
    private void speak() {
        if (speakMessage != null && !"".equals(speakMessage)) {
            int repetition = AppSettings.getCallerRepetition(this);
            String baseMsg = AppSettings.decorateCaller(this, speakMessage);
            String msg = baseMsg;
            // Joins the decorated text with commas, e.g. repetition 3 and "Bob" gives
            // "Bob,Bob,Bob"; a repetition of 0 or less skips the loop and leaves one copy.
            for (int i = 0; i < repetition; i++) {
                if (i == 0) {// first time
                    msg = baseMsg;
                } else {// sequence repeat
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
                // The ring stream is muted only when the saved mode was neither silent nor vibrate
                // and the ring volume was above 0; onUtteranceCompleted uses the same test to
                // decide whether to restore it.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            }
            // A music volume of 0 is raised to the stream maximum so the speech can be heard, and
            // onUtteranceCompleted lowers it back only in this case.
            if (savedMusicVolume == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
            // speak and wait
            utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");
            // QUEUE_FLUSH drops anything still queued or playing, so a new caller replaces the
            // previous announcement.
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, utteranceParams);
        }
    }

    private void handleCommand(Intent intent) {
        // A missing MSG extra counts as 0, a speak request; values other than 0 and 1 are ignored.
        int message = intent.getIntExtra("MSG", 0);
        if (1 == message) {
            // Stop read up the message
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
        } else if (message == 0) {
            String incomingNumber = intent.getStringExtra("incomingNumber");

            if (textProvider == null) {
                textProvider = new ContactsProviderNameResolver(this);
            }
            // Kept in a field because on the first request it is spoken later, from onInit.
            speakMessage = textProvider.convert(incomingNumber);
            // The first request only builds the engine; if initialisation fails, onInit does not
            // speak and the message waits for the next request.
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
            // The completion listener is set before the first speak, so the first utterance also
            // restores the audio state.
            tts.setOnUtteranceCompletedListener(this);
            speak();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips handleCommand, so nothing is spoken.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        handleCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // restore state
        if (savedRingerMode >= 0 && savedRingerMode != AudioManager.RINGER_MODE_SILENT
                && savedRingerMode != AudioManager.RINGER_MODE_VIBRATE && savedRingVolume > 0) {
            // audioManager is set here because speak() fetches it before it starts any utterance.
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
