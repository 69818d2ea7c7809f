/*
 * Plays an alert sound for a type code. Code 80 uses the sound index in AppState.lastX, code 81
 * uses AppState.lastY, and any other code uses the system default notification sound.
 */
package app.kds;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.valririo.www.app.ManagerApp;

public class RingtonePlayer {

    // 提示音列表中的序号加一，0 表示使用系统默认提示音
    private static int ringtoneType;
    private static RingtoneManager ringtoneManager;

    /**
     * A stored value above 0 is the position in the notification list plus one. A value of 0 uses
     * the default sound.
     */
    public synchronized static void play(int type) {
        ringtoneType = 0;
        if (type == 80) {
            ringtoneType = AppState.lastX;
        } else if (type == 81) {
            ringtoneType = AppState.lastY;
        }
        if (ringtoneType > 0) {
            ringtoneManager = new RingtoneManager(ManagerApp.getInstance());
            ringtoneManager.setType(2);
            // getCursor loads the sound list before getRingtone picks an entry by position.
            ringtoneManager.getCursor();
            ringtoneManager.getRingtone(ringtoneType - 1).play();
        }
        if (ringtoneType == 0) {
            Uri notification = RingtoneManager.getActualDefaultRingtoneUri(ManagerApp.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ManagerApp.getInstance(), notification);
            // Nothing plays when no default notification sound is set.
            if (r != null && notification != null) {
                r.play();
            }
        }
    }
}
