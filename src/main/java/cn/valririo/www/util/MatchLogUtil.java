package cn.valririo.www.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import log.Logger;

/**
 * Reads short messages aloud through the system text-to-speech engine. The engine is created on
 * the first call; a message asked for before it is ready is spoken once it is.
 */
public final class MatchLogUtil {

    private static TextToSpeech tts;
    private static boolean ready;
    private static String pending;

    private MatchLogUtil() {
    }

    public static synchronized void speak(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (tts == null) {
            pending = text;
            tts = new TextToSpeech(context.getApplicationContext(), status -> onInit(status));
            return;
        }
        if (!ready) {
            pending = text;
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    private static synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Logger.i("MatchLogUtil text-to-speech init failed: " + status);
            return;
        }
        ready = true;
        if (pending != null) {
            tts.speak(pending, TextToSpeech.QUEUE_ADD, null, String.valueOf(pending.hashCode()));
            pending = null;
        }
    }
}
