/*
 * Serializable holder of two boxed Long ids, each null by default.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ProductorderAllocationTaskItem implements Serializable {
    private Long productorderallocationtaskUid;
    private Long productOrderItemId;
}
