package cn.valririo.www.mo;

import java.io.Serializable;

public class AiSyncCmd implements Serializable {
    private String cmd;
    private String param;
    private String paramV4;
    private long uid;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamV4() {
        return paramV4;
    }

    public void setParamV4(String paramV4) {
        this.paramV4 = paramV4;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
