package cn.valririo.www.vo

/** Extension helpers on vo classes. */
fun SdkCustomerExt.setLunar(lunar: String) {
    setLunarBirthday(lunar)
}
