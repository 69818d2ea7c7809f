package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;

/** A pass (times card) product that a customer can buy and spend uses of. */
public class PassProduct implements Serializable {
}
