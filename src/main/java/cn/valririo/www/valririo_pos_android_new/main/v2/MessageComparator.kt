package cn.valririo.www.valririo_pos_android_new.main.v2

import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ErpProductionMessageDTO

/** Orders warning messages unread first, then newest first by creation time. */
class MessageComparator : Comparator<ErpProductionMessageDTO> {
    override fun compare(a: ErpProductionMessageDTO, b: ErpProductionMessageDTO): Int {
        if (a.status != b.status) {
            return a.status.compareTo(b.status)
        }
        return (b.createTime ?: "").compareTo(a.createTime ?: "")
    }
}
