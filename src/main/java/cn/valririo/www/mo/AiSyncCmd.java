/*
 * Serializable command made of a cmd string, its plain string params and a ParamV4 list; setters
 * store the lists as given, without copying.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class AiSyncCmd implements Serializable {
    /**
     * Public as well as reachable through getUid and setUid, so it can be written either way.
     */
    public String uid;
    private String cmd;
    private List<String> param;
    private List<ParamV4> paramV4;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getParam() {
        return param;
    }

    public void setParam(List<String> param) {
        this.param = param;
    }

    public List<ParamV4> getParamV4() {
        return paramV4;
    }

    public void setParamV4(List<ParamV4> paramV4) {
        this.paramV4 = paramV4;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
