/*
 * An empty serializable class with no fields or methods, so it carries no state.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class ProductExtPrice implements Serializable {

}
