package notice;

import app.config.RamStatic;
import app.message2.MessageCenter;

/** The message centre's badge counts that stock flows change. */
public final class NoticeBadge {

    private NoticeBadge() {
    }

    /** Recounts the open flow syncs; nothing to do before the message data exists. */
    public static void refresh() {
        if (RamStatic.messageData != null) {
            MessageCenter.refreshFlowSyncCount();
        }
    }
}
