/*
 * Describes one table's state on the LAN host as a mutable, serializable bean. It holds ids, a
 * group, a LianTaiConfig object and a JSON string. TableStatusAdditionalInfo gives the shape of
 * that JSON string, but nothing in this class parses or writes it. The setters store values with
 * no validation.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The state of a table on the LAN host: its group, its linked-tables setting and extra data kept as JSON. */
public class TableStatus implements Serializable {
    /**
     * uid and tableUid are two separate ids with the same type, so swapping them compiles without
     * error; DeletePendingOrderRequest refers to a status by tableStatusUid.
     */
    private long uid;
    private long tableUid;
    private long groupUid;
    /**
     * This is raw text. It is not kept in step with any TableStatusAdditionalInfo instance, so
     * changing one does not update the other.
     */
    private String additionalInfo;
    /**
     * Unlike additionalInfo, the linked-tables setting is held as a typed object, and it is null
     * until set.
     */
    private LianTaiConfig lianTaiConfig;
    /** The cashier who opened the table; 0 when not known. */
    private long openTableCashierUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTableUid() {
        return tableUid;
    }

    public void setTableUid(long tableUid) {
        this.tableUid = tableUid;
    }

    public long getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public long getOpenTableCashierUid() {
        return openTableCashierUid;
    }

    public void setOpenTableCashierUid(long openTableCashierUid) {
        this.openTableCashierUid = openTableCashierUid;
    }

    public LianTaiConfig getLianTaiConfig() {
        return lianTaiConfig;
    }

    public void setLianTaiConfig(LianTaiConfig lianTaiConfig) {
        this.lianTaiConfig = lianTaiConfig;
    }

    /** The JSON kept in additionalInfo. */
    public static class TableStatusAdditionalInfo implements Serializable {
        /**
         * The field starts as false until a setter or a deserializer sets it.
         */
        private boolean printPreOrderTicket;

        public boolean isPrintPreOrderTicket() {
            return printPreOrderTicket;
        }

        public void setPrintPreOrderTicket(boolean printPreOrderTicket) {
            this.printPreOrderTicket = printPreOrderTicket;
        }
    }
}
