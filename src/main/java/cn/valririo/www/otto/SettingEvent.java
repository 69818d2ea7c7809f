/*
 * A general setting-change message. type names the setting, uid gives an id, and the value fields
 * carry whichever kind of value that setting needs.
 */
package cn.valririo.www.otto;

/** Bus event: a setting changed, by type. */
public class SettingEvent {
    private int type;
    private long uid;
    /**
     * Value fields that are never set keep their defaults: 0, false or null.
     */
    private int valueInt;
    private boolean valueBoolean;
    private String valueString;
    /**
     * Readable through getValueString2, but this class has no setter for it.
     */
    private String valueString2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    public void setValueBoolean(boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public String getValueString2() {
        return valueString2;
    }
}
