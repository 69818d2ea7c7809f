/*
 * Handles the reply to a retail-mode LoadAiImages page. A successful result hands its rows to an
 * ImageListTask on a background task. A failed reply or request error tells the listener and calls
 * resetSyncState on AiImageDao. The stored lastQueryTime and listener are read later through the
 * task.
 */
package ai.image;

import app.db.AiImageDao;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiImageResponse;

import task.TaskExecutor;
import http.ApiCallback;
import callback.CommonApiListener;

import java.util.List;

class ImageListCallback implements ApiCallback {
	final String lastQueryTime;
	final CommonApiListener listener;

	@Override
	public void success(ApiRespondData respondData) {
		if (respondData.isSuccess()) {
			AiImageResponse response = (AiImageResponse) respondData.getResult();
			List<AiImageCloud> rows = response.getRows();
			//开启子线程处理 ImageListTask
			TaskExecutor.getInstance().execute(new ImageListTask(this, rows, response));
		} else {
			listener.error(respondData.getVolleyErrorMessage());
			AiImageDao.getInstance().resetSyncState();
		}
	}

	@Override
	public void error(ApiRespondData respondData) {
		listener.error(respondData.getVolleyErrorMessage());
		AiImageDao.getInstance().resetSyncState();
	}

	ImageListCallback(String str, CommonApiListener commonApiListener) {
		this.lastQueryTime = str;
		this.listener = commonApiListener;
	}
}
