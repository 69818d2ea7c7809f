package cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse

import java.io.Serializable

/**
 * 生产入库单物料数据
 */
data class ProductEnterWarehouseItemData(
    var productName: String = "",
    var barcode: String = "",
    var warehouseName: String = "",
    var unitName: String = "",
    var quantity: String = "0",
    var sellPrice: String = "0",
    var sellAmount: String = "0",
    var spec: String = "",
    var assistUnitName: String = "",
    var assistUnitQuantity: String = "",
    var defectiveQuantity: String = "",
    var shelfLife: String = "",
    var referenceOrderNo:String="",
    var batchNo :String =""
) : Serializable
