/*
 * Polls the server for cross-store print records and feeds each record's print text to
 * KitchenOrderProcessor as a type 2 order. It keeps a cursor in AppSettings: the creation time of
 * the last record received is sent as startTime on the next call. That makes each poll continue
 * from where the previous page ended.
 */
package app.kds;

import android.content.Context;
import android.text.TextUtils;

import cn.valririo.www.mo.kds.CrossStorePrintInfo;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.CollectionUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConfig;
import app.debuglog.DebugLog;
import app.vallador.AppSettings;
import net.ApiCallback;
import net.ApiResult;
import net.HttpUtil;

public class CrossStorePrintFetcher {
    private Context context;

    public CrossStorePrintFetcher(Context context) {
        this.context = context;
    }

    public void fetch(KitchenOrderProcessor processor) {
        // Without a client number no request is made and the cursor stays unchanged.
        if (TextUtils.isEmpty(AppSettings.getClientNo())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String startTime = AppSettings.getLastCrossStorePrintDateTime();
            // startTime is omitted on the first poll, when no cursor has been saved yet. Later
            // polls send it so the server can resume from the last record seen.
            if (!TextUtils.isEmpty(startTime)) {
                DebugLog.info("startTime:" + startTime);
                jsonObject.put("startTime", startTime);
            }
            jsonObject.put("clientNo", AppSettings.getClientNo());
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("pageSize", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/crossStorePrint/kdsQueryCrossStorePrintInfos"), jsonObject, new ApiCallback(context) {
            @Override
            public void onSuccess(ApiResult httpResponse) throws JSONException {
                DebugLog.info(httpResponse.getBody());
                List<CrossStorePrintInfo> crossStorePrintInfoList = (List<CrossStorePrintInfo>) GsonUtil.getGson().fromJson(httpResponse.getBody(), new TypeToken<List<CrossStorePrintInfo>>() {
                }.getType());
                if (CollectionUtil.isNotEmpty(crossStorePrintInfoList)) {
                    // 下次从最后一条的创建时间开始查询
                    AppSettings.setLastCrossStorePrintDateTime(crossStorePrintInfoList.get(crossStorePrintInfoList.size() - 1).getCreateDateTime());
                    for (CrossStorePrintInfo info : crossStorePrintInfoList) {
                        if (!TextUtils.isEmpty(info.getPrintContent())) {
                            if (processor != null) {
                                // Type 2 tells processOrder to copy this record's uid and sender
                                // id onto the order.
                                processor.processOrder(info.getPrintContent(), 2, info);
                            }
                        }
                    }
                }
                // Posted after every successful response, including an empty list.
                OrderData payStateHolder = new OrderData(6665);
                BusProvider.getInstance().post(payStateHolder);
            }

        });
    }
}
