/*
 * Holds a list of print lines behind a getter, plus eight public String fields. Callers read and
 * write those fields directly, and a field the source did not fill stays null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class EBISUPaymentResponse implements Serializable {
    private List<String> prints;
    public String BogusAccountNum;
    public String RefNum;
    public String CardType;
    public String Aid;
    public String Tc;
    public String TransID;
    public String AuthCode;
    public String Sn;

    public List<String> getPrints() {
        return prints;
    }
}
