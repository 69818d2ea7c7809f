package cn.valririo.www.vo;

import java.io.Serializable;

public class WanYouConfig implements Serializable {
    /** The store's number at the WanYou member system. */
    public String shopNo;
}
