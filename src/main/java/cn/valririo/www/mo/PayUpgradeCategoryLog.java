/*
 * Empty serializable class: it declares no fields or methods.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class PayUpgradeCategoryLog implements Serializable {

}
