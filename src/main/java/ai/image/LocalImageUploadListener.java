package ai.image;

import java.io.File;
import java.util.List;

import callback.CommonApiListener;

/** After one local study image is uploaded, reports it to the server and goes on with the next; a failed image is skipped. */
class LocalImageUploadListener implements CommonApiListener {
	final String imageId;
	final List<File> files;
	final CommonApiListener listener;

	LocalImageUploadListener(String imageId, List<File> files, CommonApiListener listener) {
		this.imageId = imageId;
		this.files = files;
		this.listener = listener;
	}

	@Override
	public void success() {
		AiStudySync.uploadAiImage(imageId, "1", null, new CommonApiListener() {
			@Override
			public void success() {
				AiStudySync.uploadNextLocalImage(files, listener);
			}

			@Override
			public void error(String msg) {
				AiStudySync.uploadNextLocalImage(files, listener);
			}
		});
	}

	@Override
	public void error(String msg) {
		AiStudySync.uploadNextLocalImage(files, listener);
	}
}
