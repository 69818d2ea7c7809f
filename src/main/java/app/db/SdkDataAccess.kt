package app.db

import cn.valririo.www.vo.SdkCustomerPointPay

/** The customerPointPay table: the outside-points pay setup of each point pay method, by the pay method's code. */
class SdkDataAccess private constructor() :
    EntityDao<SdkCustomerPointPay>("customerPointPay", SdkCustomerPointPay::class.java) {

    init {
        createTable()
    }

    companion object {
        @JvmStatic
        val instance: SdkDataAccess by lazy { SdkDataAccess() }
    }
}
