package cn.valririo.www.mo;

import java.io.Serializable;

/** The colour of a clothing product as its supplier names it. */
public class SupplierColor implements Serializable {
}
