package cn.valririo.www.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The settings a client print template carries beside its text (its metaData JSON). */
public class ClientPrintTemplateMetaData implements Serializable {
    /** Settings of the whole template; null when the template sets none. */
    private GlobalSettings globalSettings;

    public GlobalSettings getGlobalSettings() {
        return globalSettings;
    }

    public void setGlobalSettings(GlobalSettings globalSettings) {
        this.globalSettings = globalSettings;
    }

    /** Settings that apply to the whole printed template. */
    public static class GlobalSettings implements Serializable {
        /** The table number is not printed; the day sequence or mark number stands in its place. */
        @SerializedName("isNotPrintTableNo")
        private boolean notPrintTableNo;

        public boolean isNotPrintTableNo() {
            return notPrintTableNo;
        }

        public void setNotPrintTableNo(boolean notPrintTableNo) {
            this.notPrintTableNo = notPrintTableNo;
        }
    }
}
