package cn.valririo.www.vo;

import java.io.Serializable;

public class UserLanguageConfig implements Serializable {
    private int enable;
    private String userLanguages;

    public int getEnable() {
        return enable;
    }

    public String getUserLanguages() {
        return userLanguages;
    }
}
