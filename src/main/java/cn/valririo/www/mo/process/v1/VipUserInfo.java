/*
 * Holds an industry string and a process flag for a user account.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class VipUserInfo implements Serializable {
    private String industry;
    /**
     * The field keeps the is prefix and its accessors are getIsOpenProcess and setIsOpenProcess,
     * so JavaBeans introspection names the property isOpenProcess; it reads false until set.
     */
    private boolean isOpenProcess;

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public boolean getIsOpenProcess() {
        return isOpenProcess;
    }

    public void setIsOpenProcess(boolean isOpenProcess) {
        this.isOpenProcess = isOpenProcess;
    }
}
