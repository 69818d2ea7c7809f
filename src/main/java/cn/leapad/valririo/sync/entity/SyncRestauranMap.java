/*
 * Stores one restaurant floor map: id, user id and uid, name, area type, the layout as a JSON
 * string, a thumbnail string, and creation and update times as strings. Every field has a plain
 * getter and setter, and nothing here parses the JSON or the time strings.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a restaurant floor map. */
public class SyncRestauranMap {
    private int id;
    private int userId;
    private long uid;
    private String mapName;
    private int areaType;
    /**
     * Kept as raw text, so a malformed layout is stored exactly as given and only fails where it
     * is parsed.
     */
    private String mapJson;
    private String mapThumbnail;
    /**
     * Times are Strings, not dates, so comparing or sorting maps by them depends on the text
     * format the values arrive in.
     */
    private String sysCreateTime;
    private String sysUpdateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getMapJson() {
        return mapJson;
    }

    public void setMapJson(String mapJson) {
        this.mapJson = mapJson;
    }

    public String getMapThumbnail() {
        return mapThumbnail;
    }

    public void setMapThumbnail(String mapThumbnail) {
        this.mapThumbnail = mapThumbnail;
    }

    public String getSysCreateTime() {
        return sysCreateTime;
    }

    public void setSysCreateTime(String sysCreateTime) {
        this.sysCreateTime = sysCreateTime;
    }

    public String getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(String sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }
}
