/*
 * Names one process by uid and name and keeps a map from String keys to Integer counts.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.Map;

/** A production process (work station) with its order counts per work state name. */
public class ErpProductionProcess implements Serializable {
    private long uid;
    private String name;
    /**
     * countMaps can be null, and a missing key yields null from Map.get, so unboxing a count into
     * an int without a check throws NullPointerException.
     */
    private Map<String, Integer> countMaps;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Integer> getCountMaps() {
        return countMaps;
    }

    public void setCountMaps(Map<String, Integer> countMaps) {
        this.countMaps = countMaps;
    }
}
