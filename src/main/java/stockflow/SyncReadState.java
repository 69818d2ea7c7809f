package stockflow;

import app.config.RamStatic;
import cn.valririo.www.vo.SdkSync;
import dao.SyncDao;

/**
 * Syncs that this store only reads: the flows it sent out itself (sender is this account, receiver
 * another store). They are never confirmed or refused here; marking one read closes it locally.
 */
public final class SyncReadState {

    private SyncReadState() {
    }

    /** True for a still open flow that this account sent to another store. */
    public static boolean isRead(SdkSync sync) {
        if (sync == null || RamStatic.loginAccount == null || sync.getConfirmed() != 0) {
            return false;
        }
        return sync.getFromUserId() == RamStatic.loginAccount.getUserId()
                && sync.getToUserId() != sync.getFromUserId();
    }

    /** Closes the sync with this uid as read (confirmed 1); false when no such sync is stored. */
    public static boolean markRead(long syncUid) {
        SdkSync sync = SyncDao.getInstance().findByUid(syncUid);
        if (sync == null) {
            return false;
        }
        SyncDao.getInstance().updateConfirmed(syncUid, 1);
        return true;
    }
}
