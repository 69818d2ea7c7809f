/*
 * Base Handler that checks for a live screen before each message. It holds weak references to a
 * KDS activity, a plain activity or a fragment. handleMessage checks them in that order and passes
 * the real message code for the first one still alive, or -11111 when none is. Subclasses
 * therefore test msgWhat first and read everything else from msg.
 */
package app.kds;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import cn.valririo.www.valririo_pos_android_new.kds.BaseMainActivity;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHandler extends Handler {
    protected WeakReference<Activity> activityRef;
    protected WeakReference<Fragment> fragmentRef;
    /**
     * Only activityRef is set by the constructor. fragmentRef and kdsActivityRef stay null unless
     * a subclass assigns them.
     */
    protected WeakReference<BaseMainActivity> kdsActivityRef;

public WeakActivityHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 处理消息，界面已不可用时以 -11111 分发
     */
    @Override
    public void handleMessage(Message msg) {
        if (kdsActivityRef != null && kdsActivityRef.get() != null && !kdsActivityRef.get().isFinishing()) {
            dispatch(msg, msg.what);
        } else if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            dispatch(msg, msg.what);
        } else if (fragmentRef != null && fragmentRef.get() != null && !fragmentRef.get().isRemoving()) {
            dispatch(msg, msg.what);
        } else {
            dispatch(msg, -11111);
        }
    }

    public abstract void dispatch(Message msg, int msgWhat);
}
