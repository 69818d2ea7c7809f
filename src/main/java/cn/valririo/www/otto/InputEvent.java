/*
 * Carries one input reading to subscribers. type and resultType are int codes, data holds the
 * input text, and extra holds an additional string.
 */
package cn.valririo.www.otto;

/** Bus event: input from a scanner, keyboard or RFID reader. */
public class InputEvent {
    private int type;
    private int resultType;
    private String data;
    /**
     * Public as well as reachable through getExtra and setExtra, so callers may read or write it
     * either way.
     */
    public String extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
