/*
 * Decides which stored business-time range an appointment time falls into and filters appointment
 * lists by that range. Each check reads the ranges from BusinessTimeRepository and joins the
 * appointment's day to a range's beginTime and endTime. It then compares the millisecond values
 * with both ends inclusive. filterAppointmentsForSlot either checks one given range through
 * isInBusinessTime or, with no range, keeps appointments whose range matches the one holding the
 * current time, via isSameTimeSlot and findBusinessTimeSlot. The kept appointments are then sorted
 * by time.
 */
@file:JvmName("AppointmentTimeUtils")

package cn.valririo.www.util

import android.text.TextUtils
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.vo.AppointmentTableStatus
import app.db.BusinessTimeRepository
import java.util.Collections

/**
 * 判断预点时间是否在指定营业时间内
 *
 * @param appointmentTime 预点时间 (yyyy-MM-dd HH:mm)
 * @param item 营业时间范围
 * @return 是否在营业时间内
 */
fun isInBusinessTime(appointmentTime: String, item: SyncUserBusinessTime): Boolean {
    if (TextUtils.isEmpty(appointmentTime)) {
        return false
    }

    // The stored ranges serve only as a guard here: with none stored the answer is false even if
    // item alone would match.
    val businessTimeRanges = BusinessTimeRepository.instance.queryBusinessTimes(null, null)
    if (businessTimeRanges.isEmpty()) {
        return false
    }
    // 解析预点时间
    val appointmentDateTime = DateUtil.getString(appointmentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
    val appointmentTimeMillis = DateUtil.string2Millis(appointmentTime, "yyyy-MM-dd HH:mm")

    // 解析营业时间范围（同一天）
    val businessStartTime = "$appointmentDateTime ${item.beginTime}"
    val businessEndTime = "$appointmentDateTime ${item.endTime}"

    // Example: appointment 12:30, beginTime 11:00:00 and endTime 14:00:00 on the same day give
    // start ≤ appointment ≤ end, so true. A range whose endTime is earlier than beginTime has end
    // before start and matches nothing.
    val businessStartMillis = DateUtil.string2Millis(businessStartTime, "yyyy-MM-dd HH:mm:ss")
    val businessEndMillis = DateUtil.string2Millis(businessEndTime, "yyyy-MM-dd HH:mm:ss")

    return appointmentTimeMillis >= businessStartMillis && appointmentTimeMillis <= businessEndMillis
}

/**
 * 判断两个预点时间是否在同一营业时间范围内
 *
 * @param appointmentTime1 预点时间1 (yyyy-MM-dd HH:mm)
 * @param appointmentTime2 预点时间2 (yyyy-MM-dd HH:mm)
 * @return 是否在同一营业时间范围内
 */
fun isSameTimeSlot(appointmentTime1: String, appointmentTime2: String): Boolean {
    val businessTime1 = findBusinessTimeSlot(appointmentTime1)
    val businessTime2 = findBusinessTimeSlot(appointmentTime2)

    // Matching is by uid, so two times in different ranges, or any time outside every range
    // (null), give false.
    return businessTime1 != null && businessTime2 != null && businessTime1.uid == businessTime2.uid
}

/**
 * 为指定的预点时间找到所属的营业时间范围
 *
 * @param appointmentTime 预点时间 (yyyy-MM-dd HH:mm)
 * @return 对应的营业时间范围，如果找不到则返回null
 */
fun findBusinessTimeSlot(appointmentTime: String): SyncUserBusinessTime? {
    if (TextUtils.isEmpty(appointmentTime)) {
        return null
    }

    val businessTimeRanges = BusinessTimeRepository.instance.queryBusinessTimes(null, null)
    if (businessTimeRanges.isEmpty()) {
        return null
    }

    // Takes the first range in repository order that contains the time, so with overlapping ranges
    // the earlier-listed one wins.
    return businessTimeRanges.firstOrNull { businessTime ->
        val appointmentDateTime = DateUtil.getString(appointmentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
        val appointmentTimeMillis = DateUtil.string2Millis(appointmentTime, "yyyy-MM-dd HH:mm")
        val businessStartMillis =
            DateUtil.string2Millis("$appointmentDateTime ${businessTime.beginTime}", "yyyy-MM-dd HH:mm:ss")
        val businessEndMillis =
            DateUtil.string2Millis("$appointmentDateTime ${businessTime.endTime}", "yyyy-MM-dd HH:mm:ss")
        businessStartMillis <= appointmentTimeMillis && appointmentTimeMillis <= businessEndMillis
    }
}


/**
 * 过滤预点时间并按时间排序
 *
 * @param items 预点列表
 * @param timeSlot 目标营业时间（可为null，null表示与当前时间处于同一营业时间范围）
 * @return 过滤并排序后的预点列表
 */
fun filterAppointmentsForSlot(
    items: List<AppointmentTableStatus>?,
    timeSlot: SyncUserBusinessTime?
): List<AppointmentTableStatus> {
    // Null or empty input, or no stored ranges, gives a new empty list rather than the input.
    if (CollectionUtil.isNullOrEmpty(items)) return ArrayList()

    // Taken once so every appointment's expiry is checked against the same instant.
    val currentTime = System.currentTimeMillis()
    val businessTimeRanges = BusinessTimeRepository.instance.queryBusinessTimes(null, null)
    if (businessTimeRanges.isEmpty()) {
        return ArrayList()
    }
    val filteredList = ArrayList<AppointmentTableStatus>()

    for (appointment in items!!) {
        // 判断预点是否应该包含
        val shouldInclude = if (timeSlot != null) {
            // 按具体营业时间过滤
            val value = DateUtil.getString(
                appointment.appointmentTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm"
            );
            // appointmentTime carries seconds; it is cut to minutes first because the helpers
            // parse yyyy-MM-dd HH:mm.
            isInBusinessTime(value, timeSlot)
        } else {
            // 默认：与当前时间处于同一营业时间范围
            val value = DateUtil.getString(
                appointment.appointmentTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm"
            );
            val value1 = DateUtil.millis2String(
                System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"
            );
            // Both times resolve to their containing range; if the current time lies outside every
            // range, no appointment passes this check.
            val sameTimeSlot = isSameTimeSlot(
                value,
                value1
            )
            sameTimeSlot
        }
        // All three conditions must hold: isCompleted equals 0, isNotExpired accepts these millis
        // against currentTime, and the slot check above passed.
        val millis =
            DateUtil.toMillis(appointment.appointmentTime)
        // 过滤条件：未完成 + 时间未过期 + 符合时间条件
        if (appointment.isCompleted == 0 &&
            DateUtil.isNotExpired(millis, currentTime) &&
            shouldInclude
        ) {
            filteredList.add(appointment)
        }
    }

    // 按预点时间排序
    Collections.sort(filteredList) { appointment1, appointment2 ->
        compareByAppointmentTime(appointment1, appointment2)
    }

    return filteredList
}

/**
 * 过滤当前营业时间范围内未完成的预点信息
 */
fun filterPendingAppointments(items: List<AppointmentTableStatus>?): List<AppointmentTableStatus> {
    // Passing null selects the range that contains the current moment.
    return filterAppointmentsForSlot(items, null)
}

/**
 * 按预点时间排序比较
 */
private fun compareByAppointmentTime(
    appointment1: AppointmentTableStatus,
    appointment2: AppointmentTableStatus
): Int {
    // Ascending order: an earlier appointment gives a negative result and goes first; equal times
    // keep their list order because Collections.sort is stable.
    val time1 = DateUtil.toMillis(appointment1.appointmentTime)
    val time2 = DateUtil.toMillis(appointment2.appointmentTime)

    // 按时间正序：越早的预点排越前
    return time1.compareTo(time2)
}
