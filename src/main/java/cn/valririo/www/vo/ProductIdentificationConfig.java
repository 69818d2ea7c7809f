/*
 * Read-only Serializable settings for product identification: cloud engine and model names, a
 * float threshold, picture-collection and limit-by-sn values, and a list of limited sns.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class ProductIdentificationConfig implements Serializable {
    private String cloudEngine;
    private int isCollectPicture;
    /**
     * isLimitBySn and isCollectPicture are ints returned as stored, not booleans, and limitSns
     * stays null until it is filled.
     */
    private int isLimitBySn;
    private List<String> limitSns;
    private String modelName;
    private float threshold;

    public String getCloudEngine() {
        return cloudEngine;
    }

    public int getIsCollectPicture() {
        return isCollectPicture;
    }

    public int getIsLimitBySn() {
        return isLimitBySn;
    }

    public List<String> getLimitSns() {
        return limitSns;
    }

    public String getModelName() {
        return modelName;
    }

    public float getThreshold() {
        return threshold;
    }
}
