package cn.valririo.www.vo;

import java.io.Serializable;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import display.ResourceUtil;

public class KdsBakeResult implements Serializable {
    /** The client number of the bake KDS that takes the kitchen orders. */
    private String clientNo;

    /** The client number as the printer settings show it in place of an address. */
    public String showClientNo() {
        return ResourceUtil.formatString(R.string.printer_client_no_str, clientNo == null ? "" : clientNo);
    }
}
