/*
 * Decides which appointment table statuses to show. The same-time-slot list is used when it has
 * entries; otherwise the single appointment status is used. Every check goes through isEmptyList,
 * which is true when the list has entries, so each method here reads that result as "non-empty".
 */
package cn.valririo.www.util

import cn.valririo.www.vo.AppointmentTableStatus

/**
 * 预约台位状态判定工具类
 *
 * 统一处理预约台位与同时段台位状态之间的合并与选择。
 */
object AppointmentTableStatusUtil {
    /**
     * 是否有可展示的台位状态
     */
    @JvmStatic
    fun hasStatuses(
        sameTimeSlotTableStatus: List<AppointmentTableStatus>?,
        appointmentTableStatus: AppointmentTableStatus?,
    ): Boolean = isEmptyList(sameTimeSlotTableStatus) || appointmentTableStatus != null

    /**
     * True only when an appointment status exists and the same-slot list is null or has no
     * entries.
     */
    @JvmStatic
    fun isSingleStatusOnly(
        appointmentTableStatus: AppointmentTableStatus?,
        sameTimeSlotTableStatus: List<AppointmentTableStatus>?,
    ): Boolean = appointmentTableStatus != null && !isEmptyList(sameTimeSlotTableStatus)

    /**
     * 同时段台位状态非空时返回它们，否则退回到单个预约台位状态
     */
    @JvmStatic
    fun resolveStatuses(
        sameTimeSlotTableStatus: List<AppointmentTableStatus>?,
        appointmentTableStatus: AppointmentTableStatus?,
    ): List<AppointmentTableStatus> = when {
        // The !! holds because isEmptyList is true only for a non-null list with entries.
        isEmptyList(sameTimeSlotTableStatus) -> sameTimeSlotTableStatus!!
        // The single status is wrapped in a one-element list so callers always get a list. With
        // neither input present, they get an empty list.
        appointmentTableStatus != null -> listOf(appointmentTableStatus)
        else -> emptyList()
    }

    // 列表不为空时返回 true
    @JvmStatic
    fun isEmptyList(sameTimeSlotTableStatus: List<AppointmentTableStatus>?): Boolean = CollectionUtil.isNotEmpty(sameTimeSlotTableStatus)
}
