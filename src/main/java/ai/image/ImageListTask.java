/*
 * Runs off the network callback: a page with rows goes through AiStudySync.extractCloudFeatures,
 * which empties the list, and ImageListFeatureListener continues afterwards; an empty page ends
 * the sync with success.
 */
package ai.image;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiImageResponse;

import java.util.List;

class ImageListTask implements Runnable {
	final ImageListCallback callback;
	final List<AiImageCloud> rows;
	final AiImageResponse response;

	@Override
	public void run() {
		if (CollectionUtil.isNotEmpty(rows)) {
			//提取特征值
			AiStudySync.extractCloudFeatures(rows, new ImageListFeatureListener(this));
		} else {
			//无数据，成功回调
			callback.listener.success();
		}
	}

	ImageListTask(ImageListCallback callback, List<AiImageCloud> rows, AiImageResponse response) {
		this.callback = callback;
		this.rows = rows;
		this.response = response;
	}
}
