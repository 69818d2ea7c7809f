package app.db;

import cn.valririo.www.vo.SdkLabelPrintingTemplate;

/** The labelPrintingTemplate table: the label templates by labelType, one default per type. */
public class LabelTemplateDao extends EntityDao<SdkLabelPrintingTemplate> {

    private static LabelTemplateDao instance;

    private LabelTemplateDao() {
        super("labelPrintingTemplate", SdkLabelPrintingTemplate.class);
        createTable();
    }

    public static synchronized LabelTemplateDao getInstance() {
        if (instance == null) {
            instance = new LabelTemplateDao();
        }
        return instance;
    }
}
