package app.db;

import cn.valririo.www.vo.OperateLog;

/** The clientoperatelog table: the cashier operation logs waiting to be uploaded. */
public class OperateLogDispatcher extends EntityDao<OperateLog> {

    private static OperateLogDispatcher instance;

    private OperateLogDispatcher() {
        super("clientoperatelog", OperateLog.class);
        createTable();
    }

    public static synchronized OperateLogDispatcher getInstance() {
        if (instance == null) {
            instance = new OperateLogDispatcher();
        }
        return instance;
    }
}
