package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class EBISUPaymentResponse implements Serializable {
    private List<String> prints;
    public int BogusAccountNum;
    public int RefNum;
    public int CardType;
    public int Aid;
    public String Tc;
    public int TransID;
    public String AuthCode;
    public String Sn;

    public List<String> getPrints() {
        return prints;
    }
}
