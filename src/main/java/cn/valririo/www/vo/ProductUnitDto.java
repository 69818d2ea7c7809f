package cn.valririo.www.vo;

import java.io.Serializable;

/** A unit of a product as sent by the server with the product. */
public class ProductUnitDto implements Serializable {
}
