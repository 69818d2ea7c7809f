package app.db;

import cn.valririo.www.mo.MessageStatus;

/** The messageStatus table: whether each notification (by its uid) has been read (status 1). */
public class MessageStatusDao extends EntityDao<MessageStatus> {

    private static MessageStatusDao instance;

    private MessageStatusDao() {
        super("messageStatus", MessageStatus.class);
    }

    public static synchronized MessageStatusDao getInstance() {
        if (instance == null) {
            instance = new MessageStatusDao();
            instance.createTable();
        }
        return instance;
    }
}
