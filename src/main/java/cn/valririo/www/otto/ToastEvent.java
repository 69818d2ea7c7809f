/*
 * A toast request built with a message, a type code, or both. A constructor that does not take
 * type leaves it at 0, and one that does not take msg leaves it null.
 */
package cn.valririo.www.otto;

/** Bus event: show a toast message. */
public class ToastEvent {
    private int type;
    private String msg;
    private String data1;
    private String data2;

    public ToastEvent(String msg) {
        this.msg = msg;
    }

    public ToastEvent(int type) {
        this.type = type;
    }

    public ToastEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }
}
