package cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse

import java.io.Serializable
import java.util.ArrayList

/**
 * 生产入库单详情数据
 */
data class ProductEnterWarehouseDetailData(
    var id: Long = 0,
    var number: String = "",
    var state: Int = 0,
    var stateName: String = "",
    var billTime: String = "",
    var workshopName: String = "",
    var remark: String = "",
    var sourceDesc: String = "-",
    var createTime: String = "",
    var enterWarehouseList: ArrayList<ProductEnterWarehouseItemData> = arrayListOf()
) : Serializable
