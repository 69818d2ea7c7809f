/*
 * An image tied to an spu string, with path, cover flag, order index, owner userId, uid, and
 * created and updated date-times. Only path can be read or changed here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductSpuImage implements Serializable {
    private String path;
    private int userId;
    private long uid;
    private String spu;
    private int isCover;
    private int orderIndex;
    private String createdDatetime;
    private String updatedDatetime;

    public SdkProductSpuImage() {
    }

    /**
     * The arguments are not in field order: path comes fifth, after isCover, so callers must match
     * the arguments by position.
     */
    public SdkProductSpuImage(int userId, long uid, String spu, int isCover, String path, int orderIndex, String createdDatetime, String updatedDatetime) {
        this.userId = userId;
        this.uid = uid;
        this.spu = spu;
        this.isCover = isCover;
        this.path = path;
        this.orderIndex = orderIndex;
        this.createdDatetime = createdDatetime;
        this.updatedDatetime = updatedDatetime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
