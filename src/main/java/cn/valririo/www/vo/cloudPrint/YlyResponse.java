/*
 * Carries an error text and an error_description text, both readable through getters only.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class YlyResponse<T> implements Serializable {
    private String error;

    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
