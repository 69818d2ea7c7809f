package cn.valririo.www.mo.process.v1.enumerate;

import com.google.gson.annotations.SerializedName;

/** State of a production work sheet; code is the number the server uses. */
public enum WorkState {
    @SerializedName("0") WaitWork(0),
    @SerializedName("1") ProcessingWork(1),
    @SerializedName("2") FinishWork(2),
    @SerializedName("3") RefuseProcessingWork(3);

    private final int code;

    WorkState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
