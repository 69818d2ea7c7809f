/*
 * Serializable record of one gesture's start and end coordinates, stored as strings, with
 * operation, device and operator.
 */
package cn.valririo.www.mo.kds

import java.io.Serializable

data class GestureMoveDistanceLog constructor(
    /** 手势计算移动时间 */
    var moveTime: String,
    /** 横向移动开始距离 */
    var startXAxis: String,
    /** 纵向移动开始距离 */
    var startYAxis: String,
    /** 横向移动结束距离 */
    var endXAxis: String,
    /** 纵向移动结束距离 */
    var endYAxis: String,
    /** 手势功能名 */
    var operationName: String,
    /** 设备的deviceId */
    var deviceId: String,
    /** 执行操作的工号 */
    var cashierUid: Long,
) : Serializable {
    companion object {
        /**
         * Fixed id keeps previously serialized logs readable after compatible changes.
         */
        private const val serialVersionUID = -74415896321354865L
    }
}
