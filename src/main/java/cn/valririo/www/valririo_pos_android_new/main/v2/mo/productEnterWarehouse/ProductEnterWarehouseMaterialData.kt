/*
 * Holds one product line of a production warehouse-entry record, with quantity, prices and amounts
 * all kept as text; it is Serializable, so instances can be written with Java serialization.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse

import java.io.Serializable

/**
 * Every field has a default, so an instance can be built with no arguments; quantity alone
 * defaults to "0", and the rest default to empty text.
 */
data class ProductEnterWarehouseMaterialData(
    //车间
    var workshopName: String = "",
    //产品名称
    var productName: String = "",
    //产品条码
    var barcode: String = "",
    //规格
    var unitName: String = "",
    //数量
    var quantity: String = "0",
    /**
     *副单位名称
     */
    var assistUnitName: String = "",
    /**
     *副单位数量
     */
    var assistUnitQty: String = "",
    //成本价
    var costPrice: String = "",
    //成本总价
    var costAmount: String = "",
    //伙伴单号
    var referenceOrderNo: String = "",
    /** 批号*/
    var batchNo: String=""
) : Serializable
