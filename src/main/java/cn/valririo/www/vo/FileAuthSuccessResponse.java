package cn.valririo.www.vo;

import java.io.Serializable;

public class FileAuthSuccessResponse implements Serializable {
    private FileAuthSuccessResponse.Result result;

    public FileAuthSuccessResponse.Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

    }
}
