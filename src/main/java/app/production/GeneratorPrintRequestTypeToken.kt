package app.production

import cn.valririo.www.valririo_pos_android_new.main.v2.mo.GeneratorPrintRequest
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken 子类，用于获取 List<GeneratorPrintRequest> 的泛型类型。
 */
internal class GeneratorPrintRequestTypeToken : TypeToken<List<GeneratorPrintRequest>>()
