/*
 * A serializable type with no fields or methods.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkPrinterImage implements Serializable {

}
