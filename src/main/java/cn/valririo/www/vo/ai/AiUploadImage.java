/*
 * Records one uploaded image: its uid, the user id, file name, save path, an upload count and a
 * date-time text. The full constructor sets all six fields. The no-argument constructor leaves
 * strings null and numbers zero.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiUploadImage implements Serializable {
    private String fileName;
    private String savePath;
    private long uid;
    private int uploadCount;
    private long userId;
    /**
     * Set only by the full constructor; this class has no getter for it.
     */
    private String dateTime;

    public AiUploadImage() {
    }

    public AiUploadImage(long uid, long userId, String fileName, String savePath, int uploadCount, String dateTime) {
        this.uid = uid;
        this.userId = userId;
        this.fileName = fileName;
        this.savePath = savePath;
        this.uploadCount = uploadCount;
        this.dateTime = dateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getUid() {
        return uid;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public long getUserId() {
        return userId;
    }
}
