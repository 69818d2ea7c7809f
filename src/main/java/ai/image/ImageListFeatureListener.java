package ai.image;

import app.db.AiImageDao;
import callback.CommonApiListener;
import cn.valririo.www.vo.ai.AiImageResponse;

/** After a retail page's features are stored, loads the next page, or ends the sync on the last one. */
class ImageListFeatureListener implements CommonApiListener {
	final ImageListTask task;

	ImageListFeatureListener(ImageListTask task) {
		this.task = task;
	}

	@Override
	public void success() {
		AiImageResponse response = task.response;
		ImageListCallback callback = task.callback;
		if (response.getPageIndex() * response.getPageSize() < response.getTotal()) {
			AiStudySync.loadAiImageBatch(response.getPageIndex() + 1, callback.lastQueryTime, callback.listener);
		} else {
			callback.listener.success();
		}
	}

	@Override
	public void error(String msg) {
		task.callback.listener.error(msg);
		AiImageDao.getInstance().resetSyncState();
	}
}
