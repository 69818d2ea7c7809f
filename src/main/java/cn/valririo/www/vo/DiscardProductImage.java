package cn.valririo.www.vo;

import java.io.Serializable;

/** An image taken of a product that is discarded. */
public class DiscardProductImage implements Serializable {
}
