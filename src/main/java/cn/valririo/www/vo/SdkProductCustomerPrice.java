package cn.valririo.www.vo;

import java.io.Serializable;

/** A member price of a product as sent by the server with the product. */
public class SdkProductCustomerPrice implements Serializable {
}
