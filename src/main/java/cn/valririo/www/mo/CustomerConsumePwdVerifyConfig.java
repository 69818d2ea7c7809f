/*
 * An empty serializable type: it has no fields, so instances carry no data.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerConsumePwdVerifyConfig implements Serializable {

}
