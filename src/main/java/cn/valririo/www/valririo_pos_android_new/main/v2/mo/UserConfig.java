/*
 * Pairs a config type number with its value as text, and builds the list of such pairs that
 * describes the device's current settings. buildUploadCurrentSettingConfigs reads each setting
 * from CashierAreaStore or UserSession at the moment it is called. It routes each boolean through
 * flag and writes 6066 and 6078 with String.valueOf instead.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.util.ArrayList;

import session.CashierAreaStore;
import session.UserSession;

/** One cloud config of the production app's user: its type number and its value as text. */
public class UserConfig implements Serializable {
    private int configTypeNumber;
    private String configValue;

    /**
     * The no-argument constructor leaves the number 0 and the value null.
     */
    public UserConfig() {
    }

    public UserConfig(int configTypeNumber, String configValue) {
        this.configTypeNumber = configTypeNumber;
        this.configValue = configValue;
    }

    public int getConfigTypeNumber() {
        return configTypeNumber;
    }

    public void setConfigTypeNumber(int configTypeNumber) {
        this.configTypeNumber = configTypeNumber;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /** This device's current value of every config the menu reads from the cloud; switches as "1" or "0". */
    public static ArrayList<UserConfig> buildUploadCurrentSettingConfigs() {
        // Each call builds a fresh list of thirteen entries in a fixed order, so the result shows
        // the settings only as they stood when it was built.
        ArrayList<UserConfig> configs = new ArrayList<>();
        configs.add(flag(6046, CashierAreaStore.isConfig6046()));
        configs.add(flag(6047, CashierAreaStore.isConfig6047()));
        configs.add(flag(6054, CashierAreaStore.isConfig6054()));
        configs.add(flag(6060, UserSession.userConfig6060));
        configs.add(flag(6065, UserSession.userConfig6065));
        configs.add(new UserConfig(6066, String.valueOf(UserSession.userConfig6066)));
        configs.add(flag(6071, UserSession.userConfig6071));
        configs.add(flag(6072, UserSession.userConfig6072));
        configs.add(flag(6073, UserSession.userConfig6073));
        configs.add(flag(6075, UserSession.autoReception));
        configs.add(new UserConfig(6078, String.valueOf(UserSession.userConfig6078)));
        configs.add(flag(6079, UserSession.userConfig6079));
        configs.add(flag(6081, UserSession.userConfig6081));
        return configs;
    }

    /**
     * For example, flag(6060, true) yields the pair 6060 and "1", and flag(6060, false) yields
     * 6060 and "0".
     */
    private static UserConfig flag(int configTypeNumber, boolean on) {
        return new UserConfig(configTypeNumber, on ? "1" : "0");
    }
}
