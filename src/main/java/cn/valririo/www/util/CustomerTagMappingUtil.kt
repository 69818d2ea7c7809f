/*
 * Removes, in place, every tag mapping whose customer tag uid matches no row in the database.
 */
@file:JvmName("CustomerTagMappingUtil")

package cn.valririo.www.util

import cn.valririo.www.mo.CustomerTagMapping
import app.db.DbHelper

/**
 * 删除空闲标签映射
 *
 * @param customerTagMappings 待检查的标签映射列表
 */
fun removeUnusedTagMappings(customerTagMappings: MutableList<CustomerTagMapping>) {
    val useless = ArrayList<CustomerTagMapping>(8)
    for (customerTagMapping in customerTagMappings) {
        val customerTags =
            DbHelper.getInstance().query("uid=?", arrayOf<String?>("" + customerTagMapping.getCustomerTagUid()))
        if (customerTags.isEmpty()) {
            useless.add(customerTagMapping)
        }
    }
    // Matches are removed after the loop, so the list is not changed while it is being iterated.
    customerTagMappings.removeAll(useless)
}
