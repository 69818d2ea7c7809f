/*
 * A pet type with an int id and parentId and four names: type name, display name, English name and
 * pinyin.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkPetType implements Serializable {
    private String englishTypeName;
    private int id;
    /**
     * parentId is a plain int, and nothing here checks that it matches another type's id or guards
     * against cycles.
     */
    private int parentId;
    private String pinyin;
    /**
     * showTypeName has a getter but no setter, unlike the other names.
     */
    private String showTypeName;
    private String typeName;

    public String getEnglishTypeName() {
        return englishTypeName;
    }

    public void setEnglishTypeName(String englishTypeName) {
        this.englishTypeName = englishTypeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShowTypeName() {
        return showTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
