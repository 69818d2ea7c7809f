/*
 * Serializable page result holding a list of SelfVallaDorTemp records; with no setter, the list
 * stays null unless filled from outside.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class QueryVallaDorTempFullInfoPageResult implements Serializable {
    private java.util.List<cn.valririo.www.mo.SelfVallaDorTemp> result;

    public java.util.List<cn.valririo.www.mo.SelfVallaDorTemp> getResult() {
        return result;
    }
}
