/*
 * Read-only holder of an enable flag and a list of SyncUserLanguage entries. It has no setters, so
 * its fields can only be filled by serialization or reflection.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class UserLanguageConfig implements Serializable {
    private int enable;
    private java.util.List<cn.leapad.valririo.sync.entity.SyncUserLanguage> userLanguages;

    public int getEnable() {
        return enable;
    }

    public java.util.List<cn.leapad.valririo.sync.entity.SyncUserLanguage> getUserLanguages() {
        return userLanguages;
    }
}
