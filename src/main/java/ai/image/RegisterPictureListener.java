package ai.image;

import android.graphics.Bitmap;

import java.util.List;

import callback.CommonApiListener;
import cn.valririo.www.vo.ai.AiRegisterPicture;

/**
 * After one registered picture is saved and uploaded, reports it to the server and goes on with the rest;
 * a failure rolls back the stick registrations still pending.
 */
class RegisterPictureListener implements CommonApiListener {
	final String imageId;
	final List<AiRegisterPicture> pictures;
	final Bitmap bigBitmap;
	final CommonApiListener listener;
	final AiRegisterPicture picture;

	RegisterPictureListener(String imageId, List<AiRegisterPicture> pictures, Bitmap bigBitmap, CommonApiListener listener,
							AiRegisterPicture picture) {
		this.imageId = imageId;
		this.pictures = pictures;
		this.bigBitmap = bigBitmap;
		this.listener = listener;
		this.picture = picture;
	}

	@Override
	public void success() {
		AiStudySync.uploadAiImage(imageId, "1", null, new CommonApiListener() {
			@Override
			public void success() {
				AiStudySync.registerPictures(pictures, bigBitmap, listener);
			}

			@Override
			public void error(String msg) {
				pictures.add(0, picture);
				AiStudySync.rollbackRegistration(pictures, msg, listener);
			}
		});
	}

	@Override
	public void error(String msg) {
		pictures.add(0, picture);
		AiStudySync.rollbackRegistration(pictures, msg, listener);
	}
}
