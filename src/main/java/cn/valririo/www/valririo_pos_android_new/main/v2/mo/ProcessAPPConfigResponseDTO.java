package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.util.List;

/** The cloud configs of one user of the production app. */
public class ProcessAPPConfigResponseDTO implements Serializable {
    private List<UserConfig> userConfigList;

    public List<UserConfig> getUserConfigList() {
        return userConfigList;
    }

    public void setUserConfigList(List<UserConfig> userConfigList) {
        this.userConfigList = userConfigList;
    }
}
