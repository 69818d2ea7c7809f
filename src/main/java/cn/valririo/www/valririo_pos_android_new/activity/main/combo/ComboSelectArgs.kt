package cn.valririo.www.valririo_pos_android_new.activity.main.combo

import android.os.Bundle
import java.math.BigDecimal

/**
 * The combo selection page for a combo group: its name, its price range and its image. The combo's entries are read
 * from RamStatic.PosSession.sellingData.currentOptionCombos, which the caller fills first.
 */
fun ComboSelectFragmentNew2.Companion.newInstance(
    groupName: String?,
    minPrice: BigDecimal?,
    maxPrice: BigDecimal?,
    imageUrl: String?
): ComboSelectFragmentNew2 {
    val fragment = ComboSelectFragmentNew2()
    val args = Bundle()
    args.putString("groupName", groupName)
    args.putSerializable("minPrice", minPrice ?: BigDecimal.ZERO)
    args.putSerializable("maxPrice", maxPrice)
    args.putString("imageUrl", imageUrl)
    fragment.arguments = args
    return fragment
}
