package cn.valririo.www.valririo_pos_android_new.activity.history

import cn.valririo.www.vo.SelfserviceExtData
import com.google.gson.reflect.TypeToken

/**
 * Gson 解析 SelfserviceExtData 所用的 TypeToken
 */
class SelfserviceExtDataType internal constructor() : TypeToken<SelfserviceExtData>()
