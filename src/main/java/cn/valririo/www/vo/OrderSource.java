package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A take-out order source (platform) code such as "MEITUAN_WAIMAI", as stored in
 * ticket.webOriginalOrderSource and takeoutorder.orderSource.
 */
public class OrderSource implements Serializable {
    private String code;

    public OrderSource() {
    }

    public OrderSource(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The part of a LIKE pattern that matches this source; callers wrap it in '%'. Null gives an
     * empty string, so the pattern then matches every source.
     */
    public String getOrderSourceByLikeSql() {
        return code == null ? "" : code;
    }
}
