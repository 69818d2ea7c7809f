/*
 * Keeps the store's product-image learning data in step between the server, the local image
 * database, a local picture folder and the CalculateRodsManager registration store. Registration
 * paths take or crop a bitmap and save it as a JPEG under an image id containing '&'. They then
 * upload the file and report the id to AiImageUpload. syncStudyList pages LoadAiImages results
 * either into local feature extraction (retail mode) or into image downloads, and
 * reconcileLocalImages compares given names with database rows before syncing. Most list work is a
 * chain that removes the head item, runs an async call and recurses from its callback, so callers'
 * lists end up empty. The static syncing and registering flags turn away a second sync or
 * registration while one is running.
 */
package ai.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

import cn.leapad.valririo.sync.entity.SyncUserConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ToastEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.ai.AiDetectResult;
import cn.valririo.www.vo.ai.AiImage;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiImageResponse;
import cn.valririo.www.vo.ai.AiLocation;
import cn.valririo.www.vo.ai.AiRegisterPicture;
import cn.valririo.www.vo.ai.AiRespondData;

import com.pospalai.AIRecognizer;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.AiImageDao;
import app.db.ProductDao;
import app.rods.CalculateRodsManager;
import api.ApiConfig;
import api.ApiRequest;
import task.TaskExecutor;
import app.vallador.SettingsStore;
import http.ApiCallback;
import callback.CommonApiListener;
import http.HttpClient;
import log.Logger;
import recognition.PendingOrderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiStudySync {

	/**
	 * True from the start of syncStudyList until its load chain reports back; a call made
	 * meanwhile fails at once with an error.
	 */
	public static boolean syncing = false;
	/**
	 * Set by the register methods before their async work and cleared on every completion and
	 * failure path; while it is set, new register calls return silently.
	 */
	private static boolean registering = false;  //注册中，不予注册
	/**
	 * Read by extractCloudFeatures; refreshed from SettingsStore each time a retail-mode sync
	 * starts.
	 */
	private static boolean useCloudFeature = false;

	/**
	 * Sets AppConfig.aiManagementCloud, mirrored into SettingsStore, to true only when the result
	 * has config type 20001 with value "1"; any other successful result turns it off. A reply that
	 * is not isSuccess leaves the flag as it was, and the listener still gets success(). Only
	 * request errors reach listener.error.
	 */
	public static void loadStoreAiConfig(CommonApiListener listener) {
		String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/LoadStoreAiConfig");
		Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
		params.put("account", RamStatic.loginAccount.getAccount());

		HttpClient.request(url, ManagerApp.getInstance(), params, SyncUserConfig.class, 0, new ApiCallback() {
			@Override
			public void success(ApiRespondData respondData) {
				Logger.info("jcs---->loadStoreAiConfig = " + respondData.getRaw());
				if (respondData.isSuccess()) {
					SyncUserConfig bean = (SyncUserConfig) respondData.getResult();
					if (bean != null && bean.getConfigTypeNumber() == 20001 && "1".equals(bean.getConfigValue())) {
						AppConfig.aiManagementCloud = true;
						Logger.getInstance().error("总部账号配置开启云端统一学习管理");
						SettingsStore.setAiManagementCloud(true);
					} else {
						AppConfig.aiManagementCloud = false;
						SettingsStore.setAiManagementCloud(false);
					}
					Logger.info("jcs---->aiManagementCloud = " + AppConfig.aiManagementCloud);
				}

				if (listener != null) {
					listener.success();
				}
			}

			@Override
			public void error(ApiRespondData respondData) {
				Logger.getInstance().error("接口访问失败：pos/v1/Product/LoadStoreAiConfig" + respondData.getVolleyErrorMessage());
				if (listener != null) {
					listener.error(respondData.getVolleyErrorMessage());
				}
			}
		}, ApiRequest.defaultRetryPolicy());
	}

	/**
	 * Crops the detected box out of bitmap on a background task and, for a modify_result
	 * operation, saves, uploads and reports the crop without a feature.
	 */
	public static void registerModifiedProduct(final SdkProduct sdkProduct, final Bitmap bitmap, final AiDetectResult result, final String operateType) {
		// These early returns happen before registering is set, so they leave the flag untouched.
		if (!AiImageUtils.isCalculateRodsOnlyMode()) {
			return;
		}
		if (bitmap == null) {
			return;
		}
		if (registering) {
			return;
		}
		// Claimed on the calling thread before the task is queued, so a second call arriving
		// before the crop starts is turned away.
		registering = true;
		final AiLocation location = result.getLocation();
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int imgW = bitmap.getWidth();
				int imgH = bitmap.getHeight();
				// Clamps the box to the bitmap: x=-5 and right=700 on a 640-wide image give x=0
				// and right=640. Only the lower bounds of x/y and the upper bounds of right/bottom
				// are clamped.
				int x = (int) location.getX() < 0 ? 0 : (int) location.getX();
				int y = (int) location.getY() < 0 ? 0 : (int) location.getY();
				int right = (int) location.getRight() <= imgW ? (int) location.getRight() : imgW;
				int bottom = (int) location.getBottom() <= imgH ? (int) location.getBottom() : imgH;
				Logger.info("jcs---->" + " x=" + x + " y=" + y + " right=" + right + " bottom=" + bottom);
				Bitmap newBitmap = ImageUtil.cropBitmap(new Rect(x, y, right, bottom), bitmap);

				// Only modify_result uploads; any other operate type just releases the registering
				// flag.
				if ("modify_result".equals(operateType)) {
					final String imageId = buildImageName(sdkProduct.getBarcode());
					Logger.info("jcs----->本地生成imageId = " + imageId);
					//保存并上传图片
					saveAndUploadImage(imageId, newBitmap, new CommonApiListener() {
						@Override
						public void success() {
							uploadAiImage(imageId, "2", null, new CommonApiListener() {
								@Override
								public void success() {
									registering = false;
								}

								@Override
								public void error(String error) {
									registering = false;
								}
							});
						}

						@Override
						public void error(String error) {
							registering = false;
						}
					});
				}
				else {
					registering = false;
				}
			}
		});
	}

	// 提取商品图片特征值，保存并上传图片
	public static void registerProductFeature(SdkProduct sdkProduct, Bitmap bitmap) {
		if (registering) {
			return;
		}
		registering = true;
		// registering is already claimed here, so each early exit below clears it again.
		if (PendingOrderManager.INSTANCE.getRecognizer() == null) {
			registering = false;
			return;
		}
		if (bitmap == null) {
			registering = false;
			return;
		}
		// The buffer is sized by the extractor; extraction runs synchronously on the caller's
		// thread and only a SUCCESS code leads to the upload.
		byte[] feature = new byte[PendingOrderManager.INSTANCE.getRecognizer().getFeatureExtractor().getByteFeatureLength()];
		int code = PendingOrderManager.INSTANCE.getRecognizer().getFeatureExtractor().extractFeature(bitmap, feature);
		if (code == AIRecognizer.SUCCESS) {
			// NO_WRAP keeps the Base64 text on one line for the request parameter.
			final String feature64 = Base64.encodeToString(feature, Base64.NO_WRAP);
			final String imageId = buildImageName(sdkProduct.getBarcode());
			saveAndUploadImage(imageId, bitmap, new CommonApiListener() {
				@Override
				public void success() {
					uploadAiImage(imageId, "2", feature64, new CommonApiListener() {
						@Override
						public void success() {
							registering = false;
						}

						@Override
						public void error(String error) {
							registering = false;
						}
					});
				}

				@Override
				public void error(String error) {
					registering = false;
				}
			});
		} else {
			registering = false;
		}
	}

	//注册接口上传参数
	public static void uploadAiImage(String imageId, String operateType, String feature, CommonApiListener listener) {
		String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/AiImageUpload");
		Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
		params.put("account", RamStatic.loginAccount.getAccount());
		// The barcode is the text before the first '&': "6901&abc-7.jpg" sends barcode "6901",
		// while an id without '&' is sent whole.
		params.put("barcode", imageId.split("&")[0]);
		params.put("imageId", imageId);
		// feature is left out of the request when it is null or empty, as for
		// registerModifiedProduct.
		if (StringUtil2.isNotEmpty(feature)) {
			params.put("feature", feature);
		}
		params.put("operateType", operateType);
		HttpClient.request(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
			@Override
			public void success(ApiRespondData respondData) {
				Logger.info("jcs---->registerPictureDataCloud 成功");
				listener.success();
			}

			@Override
			public void error(ApiRespondData respondData) {
				listener.error(respondData.getVolleyErrorMessage());
			}
		}, ApiRequest.defaultRetryPolicy());
	}

	//保存并上传图片
	public static void saveAndUploadImage(String imageId, Bitmap bitmap, CommonApiListener listener) {
		// The path is built before the name check so the failure branch can remove an existing
		// file of that name.
		String file = AiImageUtils.localCachePath + File.separator + imageId;
		final File f = new File(file);

		// do/while(false) only gives a block that break can leave early; it never loops.
		do {
			// Names must contain '&', the form buildImageName produces, because uploadAiImage
			// takes the barcode from the part before it.
			if (imageId == null || !imageId.contains("&")) {
				if (f.exists()) {
					f.delete();
				}
				listener.error("注册失败，名称错误");
				break;
			}
			try {
				File localDir = new File(AiImageUtils.localCachePath);
				if (!localDir.exists()) {
					// mkdir creates only the last folder level; the JPEG is then written at
					// quality 90 and its stream closed before the upload starts.
					localDir.mkdir();
				}
				try (FileOutputStream fOut = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
				}
				Logger.info("jcs---->图片本地保存成功" + imageId);

				//上传图片到云端
				AiImageUtils.uploadZipFile(false, 15, imageId,  "/aistudyproductimage/" + RamStatic.loginAccount.getUserId() + File.separator, file, new AiImageUtils.UploadCallback() {
					@Override
					public void onComplete(boolean success, String error) {
						if (success) {
							listener.success();
						} else {
							// A failed upload deletes the local JPEG, so no cached file remains
							// for an id the server never received.
							if (f.exists()) {
								f.delete();
							}
							listener.error("注册失败：" + error);
						}
					}

					@Override
					public void onProgress(long progress) {

					}
				});
			} catch (Exception e) {
				// Any exception lands here, including a null bitmap failing in compress; the
				// partial file is deleted and the message reported.
				if (f.exists()) {
					f.delete();
				}
				listener.error("注册失败：" + e.toString());
				break;
			}
		} while (false);
	}

	/**
	 * Handles one picture per call: removes the first entry, crops its box out of bigBitmap with
	 * the same clamping as registerModifiedProduct, and saves it under the picture's own name.
	 * RegisterPictureListener gets the shortened list to carry on. Once the list is empty, a
	 * study-list sync runs before the listener is called.
	 */
	public static void registerPictures(List<AiRegisterPicture> pictures, Bitmap bigBitmap, CommonApiListener listener) {
		if (CollectionUtil.isEmpty(pictures)) {
			syncStudyList(new CommonApiListener() {
				@Override
				public void success() {
					listener.success();
				}

				@Override
				public void error(String error) {
					listener.success();
				}
			});
			return;
		}
		AiRegisterPicture remove = pictures.remove(0);
		int imgW = bigBitmap.getWidth();
		int imgH = bigBitmap.getHeight();
		int x = (int) remove.getX() < 0 ? 0 : (int) remove.getX();
		int y = (int) remove.getY() < 0 ? 0 : (int) remove.getY();
		int right = (int) remove.getRight() <= imgW ? (int) remove.getRight() : imgW;
		int bottom = (int) remove.getBottom() <= imgH ? (int) remove.getBottom() : imgH;
		Logger.info("jcs----> x = " + x + " y= " + y + " right =" + right + " bottom = " + bottom);
		Bitmap bmp = ImageUtil.cropBitmap(new Rect(x, y, right, bottom), bigBitmap);

		String imageId = remove.getPicture();
		//保存并上传图片
		saveAndUploadImage(imageId, bmp, new RegisterPictureListener(imageId, pictures, bigBitmap, listener, remove));
	}

	/**
	 * Re-uploads the files of the model picture folder one by one, using each file name as its
	 * image id; an absent or empty folder reports an error instead.
	 */
	public static void uploadLocalImages(CommonApiListener listener) {
		File localDir = new File(AiImageUtils.modelPicturePath);
		if (localDir.exists() && localDir.isDirectory()) {
			File[] files = localDir.listFiles();
			if (files != null && files.length > 0) {
				List<File> fileList = new ArrayList<>(files.length);
				Collections.addAll(fileList, files);
				uploadNextLocalImage(fileList, listener);
			} else {
				listener.error("无本地学习列表");
				Logger.info("jcs--->本地无数据");
			}
		} else {
			listener.error("无本地学习列表");
			Logger.info("jcs--->本地无数据");
		}
	}

	/**
	 * Removes the head file, decodes it and saves it into the local cache through
	 * saveAndUploadImage; LocalImageUploadListener gets the shortened list to continue. A file
	 * that does not decode reaches saveAndUploadImage as null and fails there with an error.
	 */
	static void uploadNextLocalImage(List<File> files, CommonApiListener listener) {
		if (CollectionUtil.isNotEmpty(files)) {
			File file = files.remove(0);
			String imageId = file.getName();
			Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
			saveAndUploadImage(imageId, bmp, new LocalImageUploadListener(imageId, files, listener));
		} else {
			listener.success();
		}
	}

	/**
	 * Walks cloudImages one item per step, emptying the list. Rows flagged isDelete==1 are removed
	 * from the registration store and the database; other rows are downloaded into the model
	 * picture folder unless already there. Paths of present or downloaded files collect in
	 * localPaths, which goes to onFinished after the last item. A failure on one item only skips
	 * it.
	 */
	static synchronized void downloadCloudImages(final List<AiImageCloud> cloudImages, final List<String> localPaths, final ListCallback listener) {
		if (CollectionUtil.isNotEmpty(cloudImages)) {
			AiImageCloud remove = cloudImages.remove(0);
			if (remove.getIsDelete() == 1) {
				deleteRegisteredImage(remove.getImageId(), new CommonApiListener() {
					@Override
					public void success() {
						downloadCloudImages(cloudImages, localPaths, listener);
					}

					@Override
					public void error(String error) {
						downloadCloudImages(cloudImages, localPaths, listener);
					}
				});
			} else {
				//下载图片
				String localFile = AiImageUtils.modelPicturePath + File.separator + remove.getImageId();
				File localDir = new File(AiImageUtils.modelPicturePath);
				if (!localDir.exists()) {
					localDir.mkdir();
				}
				// An image id that resolves outside the folder, such as one with "../" in it, is
				// skipped without download or listing.
				if (!isInsideDir(localDir, new File(localFile))) {
					Logger.info("jcs---->图片名称无效 imageId = " + remove.getImageId());
					downloadCloudImages(cloudImages, localPaths, listener);
					return;
				}

				//本地不存在
				if (!new File(localFile).exists()) {
					// The download URL uses the collecting user's folder, matching the upload path
					// in saveAndUploadImage.
					String imgUrl = ApiConfig.getImageHost() + "aistudyproductimage/" + remove.getCollectUserId() + File.separator + remove.getImageId();
					Logger.info("jcs---->本地不存在 需下载 imgUrl = " + imgUrl);
					AiImageUtils.downloadImage(localFile, imgUrl, new CommonApiListener() {
						@Override
						public void success() {
							localPaths.add(localFile);
							downloadCloudImages(cloudImages, localPaths, listener);
						}

						@Override
						public void error(String error) {
							downloadCloudImages(cloudImages, localPaths, listener);
						}
					});
				} else {
					Logger.info("jcs---->本地已存在无需下载");
					localPaths.add(localFile);
					downloadCloudImages(cloudImages, localPaths, listener);
				}
			}
		} else {
			listener.onFinished(localPaths);
		}
	}

	/**
	 * Processes one row per step and recurses until the list is empty, then calls success().
	 * isDelete==1 drops the database row. A row already carrying a feature is stored as it is,
	 * unless useCloudFeature is set. Otherwise the feature is extracted locally, but only when
	 * ProductDao has an enabled product with that barcode; other barcodes are skipped and not
	 * stored.
	 */
	static void extractCloudFeatures(final List<AiImageCloud> cloudImages, final CommonApiListener listener) {
		if (CollectionUtil.isNotEmpty(cloudImages)) {
			final AiImageCloud remove = cloudImages.remove(0);
			if (remove.getIsDelete() == 1) {
				AiImageDao.getInstance().deleteByImageId(remove.getImageId());
				extractCloudFeatures(cloudImages, listener);
			} else if (!useCloudFeature && !StringUtil2.isEmpty(remove.getFeature())) {
				Logger.info("jcs---->特征值已经存在");
				AiImageDao.getInstance().updateImage(remove);
				extractCloudFeatures(cloudImages, listener);
			} else {
				//查询该商品是否存在
				if (ProductDao.getInstance().exists("barcode=? AND enable=?", new String[]{remove.getBarcode(), "1"})) {
					Logger.info("jcs---->本地提取特征值");
					AiImageUtils.ensureStudyImage(remove, new CommonApiListener() {
						@Override
						public void success() {
							//提取特征值
							File imageFile = new File(AiImageUtils.modelPicturePath + File.separator + remove.getImageId());
							// The image path is checked against the folder as in
							// downloadCloudImages; a failed decode or a result other than SUCCESS
							// leaves the row unsaved and moves on.
							Bitmap bmp = isInsideDir(new File(AiImageUtils.modelPicturePath), imageFile)
									? BitmapFactory.decodeFile(imageFile.getPath()) : null;
							if (bmp != null) {
								// The feature is written into a buffer of the recognizer's feature
								// length and saved Base64 with the row.
								byte[] feature = new byte[PendingOrderManager.INSTANCE.getRecognizer().getFeatureLength()];
								int result = PendingOrderManager.INSTANCE.getRecognizer().extractFeature(bmp, feature);
								Logger.info("jcs---->currentThread 特征值提取结果 = " + result);
								if (result == AIRecognizer.SUCCESS) {
									String feature64 = Base64.encodeToString(feature, Base64.NO_WRAP);
									remove.setFeature(feature64);
									AiImageDao.getInstance().updateImage(remove);
								}
							}
							extractCloudFeatures(cloudImages, listener);
						}

						@Override
						public void error(String error) {
							extractCloudFeatures(cloudImages, listener);
						}
					});
				} else {
					Logger.info("jcs---->本地不存在该商品，不处理 = " + remove.getBarcode());
					extractCloudFeatures(cloudImages, listener);
				}
			}

		} else {
			listener.success();
		}
	}

	/**
	 * Relays syncStudyList's success or error unchanged, including the error for a sync already
	 * running.
	 */
	private static void syncStudyListForward(CommonApiListener listener) {
		syncStudyList(new CommonApiListener() {
			@Override
			public void success() {
				listener.success();
			}

			@Override
			public void error(String error) {
				listener.error(error);
			}
		});
	}

	/**
	 * Compares fileNames with the image ids in AiImageDao. Names with no row are removed through
	 * deleteRegisteredImage. Rows with no name are looked up, downloaded and passed to
	 * AiImageUtils.compressAndRegisterImages. A study-list sync runs last whatever the earlier
	 * steps return, and its result goes to listener.
	 */
	public static void reconcileLocalImages(final String[] fileNames, CommonApiListener listener) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// A null or empty array counts as no names, so deleteImages(null, null) runs
				// before syncing.
				if (fileNames == null || fileNames.length <= 0) {
					//没有图片，清空后直接查询
					AiImageDao.getInstance().deleteImages(null, null);
					syncStudyListForward(listener);
					return;
				}

				final List<String> localNames = new ArrayList<>(fileNames.length);
				Collections.addAll(localNames, fileNames);

				List<AiImage> images = AiImageDao.getInstance().queryImages(null, null, null, null);

				//查询不在图片记录中的名称
				List<String> removeImageIds = new ArrayList<>();
				// Matching is exact String.equals of each name against every row, so the cost
				// grows with names times rows.
				for (String name : localNames) {
					boolean exists = false;
					if (CollectionUtil.isNotEmpty(images)) {
						for (AiImage image : images) {
							if (image.getImageId().equals(name)) {
								exists = true;
								break;
							}
						}
					}
					if (!exists) {
						removeImageIds.add(name);
					}
				}

				//查询不在名称列表中的图片记录
				final List<String> downLoadImageIds = new ArrayList<>();
				if (CollectionUtil.isNotEmpty(images)) {
					for (AiImage image : images) {
						boolean exists = false;
						if (CollectionUtil.isNotEmpty(localNames)) {
							for (String name : localNames) {
								if (image.getImageId().equals(name)) {
									exists = true;
									break;
								}
							}
						}
						if (!exists) {
							downLoadImageIds.add(image.getImageId());
						}
					}
				}

				if (CollectionUtil.isNotEmpty(removeImageIds) || CollectionUtil.isNotEmpty(downLoadImageIds)) {
					CommonApiListener finishListener = new CommonApiListener() {
						@Override
						public void success() {
							if (CollectionUtil.isNotEmpty(downLoadImageIds)) {
								// Only rows that queryByImageIds returns can be downloaded; if
								// none come back, the sync starts directly.
								List<AiImageCloud> cloudImages = AiImageDao.getInstance().queryByImageIds(downLoadImageIds);
								if (CollectionUtil.isNotEmpty(cloudImages)) {
									downloadCloudImages(cloudImages, new ArrayList<String>(cloudImages.size()), new ListCallback() {
										@Override
										public void onFinished(List<String> localPaths) {
											AiImageUtils.compressAndRegisterImages(localPaths, new CommonApiListener() {
												@Override
												public void success() {
													syncStudyListForward(listener);
												}

												@Override
												public void error(String error) {
													syncStudyListForward(listener);
												}
											});
										}
									});
									return;
								}
							}
							syncStudyListForward(listener);
						}

						@Override
						public void error(String error) {
						}
					};

					//删除计算棒中多余的数据
					if (CollectionUtil.isNotEmpty(removeImageIds)) {
						Logger.info("jcs---->计算棒需要删除的商品总数：" + " = " + removeImageIds.size());
						removeImageIds(removeImageIds, new CommonApiListener() {
							@Override
							public void success() {
								finishListener.success();
							}

							@Override
							public void error(String error) {
								finishListener.success();
							}
						});
					} else {
						finishListener.success();
					}
				} else {
					syncStudyListForward(listener);
				}
			}
		});
	}

	/**
	 * Resolves both paths canonically and tests the prefix with a trailing separator added, so
	 * /pics/a.jpg is inside /pics but /pics2/a.jpg is not. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds barcode + "&" + 28 random characters + "-" + userId + ".jpg": barcode "6901" and user
	 * 42 give "6901&<28 chars>-42.jpg", the '&' form that saveAndUploadImage requires.
	 */
	public static String buildImageName(String barcode) {
		return barcode + "&" + DecimalUtil.randomString(28) + "-" + RamStatic.loginAccount.getUserId() + ".jpg";
	}

	/**
	 * 删除计算棒已注册数据
	 */
	private static void deleteRegisteredImage(String imageId, CommonApiListener listener) {
		// Only when CalculateRodsManager reports success is the database row deleted too; on
		// failure the row stays in place.
		CalculateRodsManager.getInstance().deleteRegistration(imageId, new CalculateRodsManager.RegisterCallback() {
			@Override
			public void success(AiRespondData result) {
				Logger.info("jcs---->成功 删除计算棒已注册数据：" + imageId);
				AiImageDao.getInstance().deleteByImageId(imageId);
				listener.success();
			}

			@Override
			public void error(String error) {
				Logger.info("jcs---->失败 删除计算棒已注册数据：" + imageId);
				listener.error(error);
			}
		});
	}

	/**
	 * Deletes each id in order, emptying the list; failures are passed over and the listener
	 * always ends with success().
	 */
	private static void removeImageIds(final List<String> removeImageIds, final CommonApiListener listener) {
		if (CollectionUtil.isNotEmpty(removeImageIds)) {
			final String imageId = removeImageIds.remove(0);
			deleteRegisteredImage(imageId, new CommonApiListener() {
				@Override
				public void success() {
					removeImageIds(removeImageIds, listener);
				}

				@Override
				public void error(String error) {
					removeImageIds(removeImageIds, listener);
				}
			});
		} else {
			listener.success();
		}
	}

	/**
	 * Removes the registration of each picture in order, emptying the list, then reports error
	 * with the message prefixed. The error callback's own parameter shadows the outer one, so
	 * after a failed deletion that failure's text replaces the original message.
	 */
	static void rollbackRegistration(final List<AiRegisterPicture> pictures, final String error, final CommonApiListener listener) {

		Logger.info("jcs---->接口失败，删除计算棒已注册数据");
		if (CollectionUtil.isNotEmpty(pictures)) {
			String imageId = pictures.remove(0).getPicture();
			deleteRegisteredImage(imageId, new CommonApiListener() {
				@Override
				public void success() {
					rollbackRegistration(pictures, error, listener);
				}

				@Override
				public void error(String error) {
					rollbackRegistration(pictures, error, listener);
				}
			});
		} else {
			listener.error("学习失败：" + error);
		}
	}


	/**
	 * Receives the local file paths gathered by downloadCloudImages.
	 */
	public interface ListCallback {
		void onFinished(List<String> localPaths);
	}


	/**
	 * 删除学习空间单个学习数据接口
	 */
	public static void deleteStoreAiImage(final String imageId, final boolean delLocal, final CommonApiListener listener) {
		// Only an isSuccess reply removes the database row and, with delLocal, the registration as
		// well; in that case the listener gets deleteRegisteredImage's result.
		String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/DelStoreAiImage");
		Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
		params.put("account", RamStatic.loginAccount.getAccount());
		params.put("imageId", imageId);
		HttpClient.request(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
			@Override
			public void success(ApiRespondData respondData) {
				if (respondData.isSuccess()) {
					//删除本地数据
					AiImageDao.getInstance().deleteByImageId(imageId);
					if (delLocal) {
						//计算棒里删除
						deleteRegisteredImage(imageId, listener);
					} else {
						listener.success();
					}
				} else {
					listener.error(respondData.getVolleyErrorMessage());
				}
			}

			@Override
			public void error(ApiRespondData respondData) {
				Logger.getInstance().error("pos/v1/Product/DelStoreAiImage", "，失败：" , respondData.getVolleyErrorMessage());
				listener.error(respondData.getVolleyErrorMessage());
			}
		}, ApiRequest.defaultRetryPolicy());
	}


	/**
	 * 逐个删除学习空间学习数据
	 */
	public static void deleteStoreAiImages(final List<String> imageIds, final boolean delLocal, final CommonApiListener listener) {
		// Deletes one id per step, emptying the list; each failure is ignored and the chain always
		// ends in success().
		if (CollectionUtil.isNotEmpty(imageIds)) {
			String imageId = imageIds.remove(0);
			deleteStoreAiImage(imageId, delLocal, new CommonApiListener() {
				@Override
				public void success() {
					deleteStoreAiImages(imageIds, delLocal, listener);
				}

				@Override
				public void error(String error) {
					deleteStoreAiImages(imageIds, delLocal, listener);
				}
			});
		} else {
			listener.success();
		}
	}

	/**
	 * Requests one page of 20 rows; lastQueryTime is sent only when it is set, and
	 * ImagePageCallback handles the reply.
	 */
	static void loadAiImagePage(int pageIndex, String lastQueryTime, CommonApiListener listener) {
		String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/LoadAiImages");
		Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
		params.put("account", RamStatic.loginAccount.getAccount());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 20);
		if (StringUtil2.isNotEmpty(lastQueryTime)) {
			params.put("lastQueryTime", lastQueryTime);
		}

		HttpClient.request(url, ManagerApp.getInstance(), params, AiImageResponse.class, 0, new ImagePageCallback(lastQueryTime, listener), ApiRequest.listRetryPolicy());
	}

	/**
	 * The syncing flag turns away overlapping calls, and the work runs on a background task.
	 * Retail mode feeds pages to loadAiImageBatch for feature extraction; other modes use
	 * loadAiImagePage to download the images. Both success and error clear syncing and post to the
	 * bus before the listener runs.
	 */
	public static void syncStudyList(CommonApiListener listener) {
		if (syncing) {
			listener.error("正在同步中");
			return;
		}
		syncing = true;

		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(AiImageUtils.modelPicturePath);
				if (!file.exists()) {
					file.mkdir();
				}
				String lastQueryTime = AiImageDao.getInstance().getLastQueryTime();
				if (AiImageUtils.isRetailMode()) {
					//模型未初始化则无法同步
					if (PendingOrderManager.INSTANCE.getRecognizer() == null
							|| PendingOrderManager.INSTANCE.getRecognizer().getFeatureExtractor() == null) {
						syncing = false;
						listener.error("未初始化，请尝试重启");
						Logger.info("jcs---->模型未初始化，无法处理数据同步");
						return;
					}
					//加锁
					PendingOrderManager.INSTANCE.getRecognizer().setBusy(true);
					// Fixed for the whole sync before any row is processed.
					useCloudFeature = SettingsStore.isCloudFeatureEnabled();
					loadAiImageBatch(1, lastQueryTime, new CommonApiListener() {
						@Override
						public void success() {
							syncing = false;
							BusProvider.getInstance().post("学习列表同步成功");
							//解锁
							PendingOrderManager.INSTANCE.getRecognizer().setBusy(false);
							listener.success();
						}

						@Override
						public void error(String error) {
							BusProvider.getInstance().post(new ToastEvent(error));
							syncing = false;
							//解锁
							PendingOrderManager.INSTANCE.getRecognizer().setBusy(false);
							listener.error(error);
						}
					});
				} else {
					loadAiImagePage(1, lastQueryTime, new CommonApiListener() {
						@Override
						public void success() {
							syncing = false;
							BusProvider.getInstance().post("学习列表同步成功");
							listener.success();
						}

						@Override
						public void error(String error) {
							BusProvider.getInstance().post(new ToastEvent(error));
							syncing = false;
							listener.error(error);
						}
					});
				}
			}
		});
	}

	/**
	 * Same endpoint as loadAiImagePage but 50 rows a page, with ImageListCallback passing the rows
	 * to feature extraction.
	 */
	static void loadAiImageBatch(int pageIndex, String lastQueryTime, CommonApiListener listener) {
		String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/LoadAiImages");
		Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
		params.put("account", RamStatic.loginAccount.getAccount());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 50);
		if (StringUtil2.isNotEmpty(lastQueryTime)) {
			params.put("lastQueryTime", lastQueryTime);
		}

		HttpClient.request(url, ManagerApp.getInstance(), params, AiImageResponse.class, 0, new ImageListCallback(lastQueryTime, listener), ApiRequest.listRetryPolicy());
	}
}
