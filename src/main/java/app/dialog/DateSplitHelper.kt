/*
 * Static helpers for dialog data: one resets a list to four fixed time ranges for a date, the
 * other puts a dash in place of empty display text.
 */
package app.dialog

import android.text.TextUtils
import cn.valririo.www.mo.process.v1.DateTimeSplitVo

class DateSplitHelper {
    companion object DateSplitHelperCompanion {
        fun fillDefaultSplits(dateTimeSplitVos: MutableList<DateTimeSplitVo>, dateStr: String) {
            dateTimeSplitVos.clear();
            dateTimeSplitVos.add(DateTimeSplitVo(dateStr, "00:00", "06:00", 0));
            dateTimeSplitVos.add(DateTimeSplitVo(dateStr, "06:00", "12:00", 0));
            dateTimeSplitVos.add(DateTimeSplitVo(dateStr, "12:00", "18:00", 0));
            dateTimeSplitVos.add(DateTimeSplitVo(dateStr, "18:00", "24:00", 0));
        }

        fun valueOrDash(showValue: String?): String? {
            // TextUtils.isEmpty is true for both null and "", so either yields "-" and the result
            // is never actually null.
            return if (TextUtils.isEmpty(showValue)) "-" else showValue
        }

    }

}
