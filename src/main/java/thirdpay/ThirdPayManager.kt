package thirdpay

/** The third-party pay plug-ins set up on this till, by pay method code; their refunds go on in cash or through continuing the refund. */
object ThirdPayManager {

    private val codes = HashSet<Int>()

    fun register(payMethodCode: Int) {
        codes.add(payMethodCode)
    }

    fun isSupported(payMethodCode: Int?): Boolean = payMethodCode != null && codes.contains(payMethodCode)
}
