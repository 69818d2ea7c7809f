package cn.valririo.www.vo;

import java.io.Serializable;

public class FileAuthSuccessResponse implements Serializable {
    private FileAuthSuccessResponse.Result result;

    public FileAuthSuccessResponse.Result getResult() {
        return result;
    }

    /** Where and how to put one file: the upload URL, the signing date and the authorization header. */
    public static class Result implements Serializable {
        private String uploadUrl;
        private String gmtDate;
        private String authorization;

        public String getUploadUrl() {
            return uploadUrl;
        }

        public String getGmtDate() {
            return gmtDate;
        }

        public String getAuthorization() {
            return authorization;
        }
    }
}
