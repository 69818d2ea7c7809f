/*
 * Empty serializable type that KitchenProductItem holds as its single product category.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;

public class KitchenProductCategory implements Serializable {

}
