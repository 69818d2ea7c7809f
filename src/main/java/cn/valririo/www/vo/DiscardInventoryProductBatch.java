package cn.valririo.www.vo;

import java.io.Serializable;

/** A batch of a product that is discarded and the quantity taken from it. */
public class DiscardInventoryProductBatch implements Serializable {
}
