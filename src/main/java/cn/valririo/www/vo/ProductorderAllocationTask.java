/*
 * Serializable task update with a boxed uid, status and remarks, each null until its setter runs;
 * no getters are declared.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ProductorderAllocationTask implements Serializable {
    private Long uid;
    private Short status;
    private String remarks;

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
