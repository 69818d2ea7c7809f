package cn.valririo.www.vo;

import java.io.Serializable;

public class TaiwanReplyResult implements Serializable {
    public static class Reply implements Serializable {
        /** The invoice service's message about the request. */
        public String message;
    }
}
