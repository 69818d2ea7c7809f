/*
 * Handles the reply to a non-retail LoadAiImages page by downloading its images through
 * AiStudySync.downloadCloudImages, after which ImagePageDownloadCallback takes over with the full
 * row list. An empty page reports success; a failed reply or request error reports the error.
 */
package ai.image;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiImageResponse;

import http.ApiCallback;
import callback.CommonApiListener;

import java.util.ArrayList;
import java.util.List;

class ImagePageCallback implements ApiCallback {
	final String lastQueryTime;
	final CommonApiListener listener;

	@Override
	public void success(ApiRespondData respondData) {
		if (respondData.isSuccess()) {
			AiImageResponse response = (AiImageResponse) respondData.getResult();
			List<AiImageCloud> rows = response.getRows();
			if (CollectionUtil.isNotEmpty(rows)) {
				// Copied first because downloadCloudImages removes each row from the list it
				// walks, so only the copy still holds the whole page.
				final List<AiImageCloud> processingList = new ArrayList<>(rows);
				//递归
				List<String> localPaths = new ArrayList<>(processingList.size());
				AiStudySync.downloadCloudImages(rows, localPaths, new ImagePageDownloadCallback(this, processingList, response));
				return;
			}
			//无数据，成功回调
			listener.success();
		} else {
			listener.error(respondData.getVolleyErrorMessage());
		}
	}

	@Override
	public void error(ApiRespondData respondData) {
		listener.error(respondData.getVolleyErrorMessage());
	}

	ImagePageCallback(String str, CommonApiListener commonApiListener) {
		this.lastQueryTime = str;
		this.listener = commonApiListener;
	}
}
