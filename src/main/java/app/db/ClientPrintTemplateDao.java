package app.db;

import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;

/** The clientPrintTemplate table: the synced print templates, enable=1 for those in use. */
public class ClientPrintTemplateDao extends EntityDao<SyncClientPrintTemplate> {

    public static final ClientPrintTemplateDao INSTANCE = new ClientPrintTemplateDao();

    private ClientPrintTemplateDao() {
        super("clientPrintTemplate", SyncClientPrintTemplate.class);
        createTable();
    }
}
