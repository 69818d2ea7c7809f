package cn.valririo.www.vo.evvovel;

import java.io.Serializable;
import java.util.List;

/** The drawn map of a restaurant area as saved by the back office: its objects (tables, walls ...) as parsed JSON. */
public class TableMapEntityGroup implements Serializable {
    private List<Object> objects;

    public List<Object> getObjects() {
        return objects;
    }
}
