/*
 * Fixed after construction: the seven-argument constructor sets every field, and only getters
 * follow. The objects list is stored as given rather than copied, so later changes through the
 * caller's reference show through getObjects.
 */
package cn.valririo.www.vo.evvovel;

import java.io.Serializable;
import java.util.List;

/** A restaurant area map: its name, area type, drawn objects and thumbnail. */
public class SdkRestaurantMap implements Serializable {
    private long uid;
    private String mapName;
    /**
     * An Integer, so it can be null, and unboxing it without a check throws.
     */
    private Integer areaType;
    private List<Object> objects;
    private String mapThumbnail;
    /**
     * The create and update times are kept as text and are never parsed in this class.
     */
    private String sysCreateTime;
    private String sysUpdateTime;

    public SdkRestaurantMap(long uid, String mapName, Integer areaType, List<Object> objects, String mapThumbnail,
                            String sysCreateTime, String sysUpdateTime) {
        this.uid = uid;
        this.mapName = mapName;
        this.areaType = areaType;
        this.objects = objects;
        this.mapThumbnail = mapThumbnail;
        this.sysCreateTime = sysCreateTime;
        this.sysUpdateTime = sysUpdateTime;
    }

    public long getUid() {
        return uid;
    }

    public String getMapName() {
        return mapName;
    }

    public Integer getAreaType() {
        return areaType;
    }

    public List<Object> getObjects() {
        return objects;
    }

    public String getMapThumbnail() {
        return mapThumbnail;
    }

    public String getSysCreateTime() {
        return sysCreateTime;
    }

    public String getSysUpdateTime() {
        return sysUpdateTime;
    }
}
