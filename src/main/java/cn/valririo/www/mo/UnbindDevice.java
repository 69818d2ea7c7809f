package cn.valririo.www.mo;

import java.io.Serializable;

/** A pushed command about this till's VIP terminal binding, e.g. cmd "unbind_device" with the binding to drop. */
public class UnbindDevice implements Serializable {
    private String cmd;
    private String detailData;
    private UnbindDeviceParam param;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getDetailData() {
        return detailData;
    }

    public void setDetailData(String detailData) {
        this.detailData = detailData;
    }

    public UnbindDeviceParam getParam() {
        return param;
    }

    public void setParam(UnbindDeviceParam param) {
        this.param = param;
    }

    /** The binding the command is about: the VIP type and the terminal's device number. */
    public static class UnbindDeviceParam implements Serializable {
        private Integer vipType;
        private String clientDeviceNO;

        public Integer getVipType() {
            return vipType;
        }

        public String getClientDeviceNO() {
            return clientDeviceNO;
        }
    }
}
