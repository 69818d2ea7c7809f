package status

/**
 * Text of a transfer order's general status, as the receive-allocation screens show it.
 * Codes: 2 waiting to be received, 3 rejected, 4 received into stock.
 */
object StockFlowStatus {
    const val WAIT_RECEIVE = 2
    const val REJECTED = 3
    const val RECEIVED = 4

    @JvmStatic
    fun getStatusText(status: Int): String = when (status) {
        WAIT_RECEIVE -> "待调入"
        REJECTED -> "已拒收"
        RECEIVED -> "已入库"
        else -> ""
    }
}
