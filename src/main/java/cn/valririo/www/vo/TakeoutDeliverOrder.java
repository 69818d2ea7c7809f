/*
 * Serializable read-only pair of strings for a logistics platform and its key, with getters and no
 * setters or constructor arguments.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class TakeoutDeliverOrder implements Serializable {
    private String logisticsPlatform;
    private String logisticsPlatformKey;

    public String getLogisticsPlatform() {
        return logisticsPlatform;
    }

    public String getLogisticsPlatformKey() {
        return logisticsPlatformKey;
    }
}
