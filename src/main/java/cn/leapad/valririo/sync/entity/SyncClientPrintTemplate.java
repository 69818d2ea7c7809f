/*
 * Holds one print template as read-only data: an enable flag, type, size, use type, name and three
 * string payloads. All are exposed through getters only.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a print template. */
public class SyncClientPrintTemplate {
    private int enable;
    private int templateType;
    private int templateSize;
    /**
     * This field is an Integer rather than an int, so a missing use type stays null instead of
     * reading as 0.
     */
    private Integer useType;
    private String jsonData;
    private String metaData;
    private String handoverData;
    private String name;

    public int getTemplateType() {
        return templateType;
    }

    public int getTemplateSize() {
        return templateSize;
    }

    public Integer getUseType() {
        return useType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getHandoverData() {
        return handoverData;
    }

    public String getName() {
        return name;
    }

    public int getEnable() {
        return enable;
    }
}
