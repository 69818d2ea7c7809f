/*
 * Declares an empty serializable type with no fields or methods.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SendConsumeSmsValidateCodeResponse implements Serializable {

}
