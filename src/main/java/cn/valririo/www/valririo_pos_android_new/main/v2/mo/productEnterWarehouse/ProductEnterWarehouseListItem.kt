package cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse

import java.io.Serializable

/**
 * 产品收货单列表项数据模型
 */
data class ProductEnterWarehouseListItem(
    /** 单据ID */
    var id: Long = 0L,
    /** 单据编号 */
    var number: String = "",
    /** 单据日期 */
    var billTime: String = "",
    /** 审核时间 */
    var auditTime: String = "",
    /** 创建时间 */
    var createTime: String = "",
    /** 作坊名称 */
    var workshopName: String = "",
    /** 单据状态 */
    var state: Int = 0,
    /** 单据状态名称 */
    var stateName: String = "",
    /** 创建来源 */
    var createSource: Int = -1,
    /** 单据创建来源名称 */
    var createSourceName: String = "",
    /** 来源单据类型名称 */
    var sourceBillTypeName: String = "",
    /** 来源单号 */
    var sourceOrderNo: String = "",
    /** 单据类型 */
    var billType: Int = 0,
    /** 单据类型名称 */
    var billTypeName: String = "",
    /** 数量 */
    var quantity: String = "0",
    /** 产品种类 */
    var productCount: Int = 0,
    /** 制单人 */
    var createCashierName: String = "",
    /** 备注 */
    var remark: String = ""
) : Serializable
