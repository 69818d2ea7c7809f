package cn.valririo.www.vo;

import java.io.Serializable;

/** Serializable record of one attribute chosen on a line of a hung order. */
public class VallaDorItemAttributeRecord implements Serializable {
    private static final long serialVersionUID = 1L;
}
