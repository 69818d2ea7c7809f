/*
 * A serializable type that declares no fields or methods of its own.
 */
package cn.valririo.www.vo.cloudPrint;

import java.io.Serializable;

public class YlyPrintResponse implements Serializable {

}
