package ai.image;

import java.util.List;

import app.db.AiImageDao;
import callback.CommonApiListener;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiImageResponse;

/**
 * After a non-retail page's images are downloaded, stores the page's kept rows, registers the downloaded
 * images on the compute stick, then loads the next page or ends the sync on the last one.
 */
class ImagePageDownloadCallback implements AiStudySync.ListCallback {
	final ImagePageCallback callback;
	final List<AiImageCloud> processingList;
	final AiImageResponse response;

	ImagePageDownloadCallback(ImagePageCallback callback, List<AiImageCloud> processingList, AiImageResponse response) {
		this.callback = callback;
		this.processingList = processingList;
		this.response = response;
	}

	@Override
	public void onFinished(List<String> localPaths) {
		for (AiImageCloud image : processingList) {
			if (image.getIsDelete() != 1) {
				AiImageDao.getInstance().updateImage(image);
			}
		}
		AiImageUtils.compressAndRegisterImages(localPaths, new CommonApiListener() {
			@Override
			public void success() {
				nextPage();
			}

			@Override
			public void error(String msg) {
				callback.listener.error(msg);
			}
		});
	}

	private void nextPage() {
		if (response.getPageIndex() * response.getPageSize() < response.getTotal()) {
			AiStudySync.loadAiImagePage(response.getPageIndex() + 1, callback.lastQueryTime, callback.listener);
		} else {
			callback.listener.success();
		}
	}
}
