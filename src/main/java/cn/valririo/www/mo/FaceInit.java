/*
 * Holds the face-payment setup for a store: a JdConfig, a WxConfig and the zimInitClientData
 * string. The outer class has getters and setters. Both nested configs have only private fields
 * and getters, with no setters and no constructor arguments. Their values can therefore come in
 * only through reflection or deserialization, such as a JSON parser, and an instance built any
 * other way keeps every field null.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class FaceInit implements Serializable {
    private JdConfig jdConfig;
    private WxConfig wxConfig;
    /**
     * Opaque text passed through unchanged; this class never reads or parses it.
     */
    private String zimInitClientData;

    public JdConfig getJdConfig() {
        return jdConfig;
    }

    public void setJdConfig(JdConfig jdConfig) {
        this.jdConfig = jdConfig;
    }

    public WxConfig getWxConfig() {
        return wxConfig;
    }

    public void setWxConfig(WxConfig wxConfig) {
        this.wxConfig = wxConfig;
    }

    public String getZimInitClientData() {
        return zimInitClientData;
    }

    public void setZimInitClientData(String zimInitClientData) {
        this.zimInitClientData = zimInitClientData;
    }

    /** The JD face-pay account of the store (JD merchant, and the WeChat ids when WeChat pays through JD). */
    public static class JdConfig implements Serializable {
        /**
         * All eleven fields are Strings, the baitiao ones included, so any flag or number they
         * hold must be parsed by the reader.
         */
        private String merchantNo;
        private String authInfo;
        private String jdAppId;
        private String wxAppId;
        private String wxMchId;
        private String subAppId;
        private String subMchId;
        private String outShopId;
        private String baitiaoPay;
        private String baitiaoSupportScan;
        private String baitiaoMarketingInfo;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public String getJdAppId() {
            return jdAppId;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxMchId() {
            return wxMchId;
        }

        public String getSubAppId() {
            return subAppId;
        }

        public String getSubMchId() {
            return subMchId;
        }

        public String getOutShopId() {
            return outShopId;
        }

        public String getBaitiaoPay() {
            return baitiaoPay;
        }

        public String getBaitiaoSupportScan() {
            return baitiaoSupportScan;
        }

        public String getBaitiaoMarketingInfo() {
            return baitiaoMarketingInfo;
        }

        @Override
        public String toString() {
            // Lists every field, authInfo included, in declaration order; fields that are null
            // print as the word null.
            return "JdConfig{" + "merchantNo=" + merchantNo + ", " + "authInfo=" + authInfo + ", " + "jdAppId=" + jdAppId + ", " + "wxAppId=" + wxAppId + ", " + "wxMchId=" + wxMchId + ", " + "subAppId=" + subAppId + ", " + "subMchId=" + subMchId + ", " + "outShopId=" + outShopId + ", " + "baitiaoPay=" + baitiaoPay + ", " + "baitiaoSupportScan=" + baitiaoSupportScan + ", " + "baitiaoMarketingInfo=" + baitiaoMarketingInfo + "}";
        }
    }

    /** The WeChat face-pay account of the store. */
    public static class WxConfig implements Serializable {
        private String appId;
        private String mchId;
        private String subAppId;
        private String subMchId;
        private String storeId;

        public String getAppId() {
            return appId;
        }

        public String getMchId() {
            return mchId;
        }

        public String getSubAppId() {
            return subAppId;
        }

        public String getSubMchId() {
            return subMchId;
        }

        public String getStoreId() {
            return storeId;
        }

        @Override
        public String toString() {
            // Prints all five fields in declaration order, with null ones shown as the word null.
            return "WxConfig{" + "appId=" + appId + ", " + "mchId=" + mchId + ", " + "subAppId=" + subAppId + ", " + "subMchId=" + subMchId + ", " + "storeId=" + storeId + "}";
        }
    }
}
