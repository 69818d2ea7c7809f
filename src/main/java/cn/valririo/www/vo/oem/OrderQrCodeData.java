package cn.valririo.www.vo.oem;

import java.io.Serializable;

/** What a table's order QR code names: the table, and optionally the table status (tsu) it was opened for. */
public class OrderQrCodeData implements Serializable {
    private final long tableNo;
    private final Long tsu;

    public OrderQrCodeData(long tableNo, Long tsu) {
        this.tableNo = tableNo;
        this.tsu = tsu;
    }

    public long getTableNo() {
        return tableNo;
    }

    public Long getTsu() {
        return tsu;
    }
}
