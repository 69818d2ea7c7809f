/*
 * Plays a click sound through a SoundPool that is created and loaded in the constructor;
 * playClickSound can be called repeatedly until release frees the pool.
 */
package cn.valririo.www.util;

import android.media.AudioManager;
import android.media.SoundPool;

import cn.valririo.www.app.ManagerApp;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class SoundPoolUtil {
    private SoundPool soundPool;
    /**
     * Holds the ID returned by load, not a playback stream; -1 means nothing was loaded.
     */
    private int streamId = -1;
    public SoundPoolUtil() {
        soundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
        // Load the sound
        streamId = soundPool.load(ManagerApp.getInstance(), R.raw.sound_click, 0);
    }

    // Play the sound
    public void playClickSound() {
        Logger.infoWithValue("dev2 soundPoolUtil clickSound =",streamId);
        if (streamId != -1) {
            soundPool.play(streamId, 1, 1, 0, 0, 1);
        }
    }

    // Release the SoundPool
    public void release() {
        Logger.info("dev2 soundPoolUtil release");
        if (soundPool != null) {
            if (streamId != -1) {
                soundPool.stop(streamId);
            }
            soundPool.release();
            // Clearing the field makes a second release do nothing.
            soundPool = null;
        }
    }
}
