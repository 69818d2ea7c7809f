/*
 * Serializable value type that carries no state, so its instances are interchangeable.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class PostBackParameter implements Serializable {

}
