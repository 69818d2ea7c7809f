package cn.valririo.www.vo;

import java.io.Serializable;

public class HandoverData implements Serializable {
    /** Whether the section is printed and shown at all. */
    public boolean isVisiable;
    /** The section's configured rows; null or empty means every row of the category. */
    public java.util.List<SubItem> items;
    /** Null is read as false. */
    public Boolean noPrintWhenZero;
    /** Rows of zero are neither printed nor shown. */
    public boolean zeroHide;
    /** Null is read as false. */
    public Boolean hideWhenZero;
    public int bigType;
    public String name;

    /** One configured row of a section, keyed by subType (HandoverItemType.subType) or name. */
    public static class SubItem implements Serializable {
        public int subType;
        public String name;
        public boolean isVisiable;
        /** Null is read as false; a found SubItem's value wins over the section's. */
        public Boolean noPrintWhenZero;
        /** Null is read as false; a found SubItem's value wins over the section's. */
        public Boolean hideWhenZero;
        /** Zero rows of this item are neither printed nor shown. */
        public boolean zeroHide;
    }
}
