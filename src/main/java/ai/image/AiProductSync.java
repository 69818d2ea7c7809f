/*
 * Keeps the local model-image table and the model picture folder in step with the registrations
 * held by the device behind CalculateRodsManager. Deletions go to the device first and drop the
 * local row only when the device confirms, unless the caller asks for a local-only delete.
 * Detected regions are cropped out of a camera bitmap and sent to the device to replace or remove
 * a result. Registered pictures are cropped and written to disk with a matching row.
 * syncLocalAiImages reconciles the table with the device's id list, pruning stale rows and pulling
 * pictures when the device holds ids the table lacks.
 */
package ai.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.config.AppConfig;
import app.db.AiImageDao;
import app.db.ProductDao;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.FileUtil2;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.ai.AiDetectResult;
import cn.valririo.www.vo.ai.AiImage;
import cn.valririo.www.vo.ai.AiLocation;
import cn.valririo.www.vo.ai.AiProduct;
import cn.valririo.www.vo.ai.AiRegister;
import cn.valririo.www.vo.ai.AiRegisterPicture;
import cn.valririo.www.vo.ai.AiRespondData;

import task.TaskExecutor;

import callback.CommonApiListener;

import log.Logger;

import app.rods.CalculateRodsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that keep the local image rows in AiImageDao and the model picture folder in
 * line with the registrations held by AiStickClient.
 */
public class AiProductSync {
    /**
     * Only removes, never registers. It acts only when isCalculateRodsOnlyMode holds and
     * validation is not skipped. A category that matches no product by barcode, or a product whose
     * enable flag is -1, has its registration deleted on the device and then its local image row.
     * A failed device delete is ignored, so the local row stays.
     */
    public static void registerBarcodeIfMissing(AiProduct aiProduct) {
        if (!AiImageUtils.isCalculateRodsOnlyMode() || AppConfig.skipAiProductValidation) {
            return;
        }
        // The product's category is used as the barcode to look up.
        SdkProduct sdkProduct = ProductDao.getInstance().queryProduct("barcode=?", new String[]{aiProduct.getCategory()});
        if (sdkProduct == null || sdkProduct.getEnable() == -1) {
            CalculateRodsManager.getInstance().deleteRegistration(aiProduct.getPictureId(), new CalculateRodsManager.RegisterCallback() {
                @Override
                public void success(AiRespondData aiRespondData) {
                    AiImageDao.getInstance().deleteByImageId(aiProduct.getPictureId());
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    /**
     * With delete true the device is asked first, and the local row goes only on its success, so
     * the two stay matched. With delete false only the local row is removed and success is
     * reported at once. Either way the listener gets exactly one callback from this method.
     */
    public static void deleteAiRegistration(final String pictureId, final boolean delete, final CommonApiListener listener) {
        if (delete) {
            CalculateRodsManager.getInstance().deleteRegistration(pictureId, new CalculateRodsManager.RegisterCallback() {
                @Override
                public void success(AiRespondData aiRespondData) {
                    Logger.info("dev---->成功 删除计算棒已注册数据：" + pictureId);
                    AiImageDao.getInstance().deleteByImageId(pictureId);
                    listener.success();
                }

                @Override
                public void error(String msg) {
                    Logger.info("dev---->失败 删除计算棒已注册数据：" + pictureId);
                    listener.error(msg);
                }
            });
        } else {
            AiImageDao.getInstance().deleteByImageId(pictureId);
            listener.success();
        }
    }

    /**
     * Takes ids from the front of the caller's list one at a time, so the list is emptied as it
     * runs. Each device delete starts only after the previous one answers. A failed id is skipped
     * rather than stopping the chain, so the outer listener ends with success and is never given
     * an error here. Example: [a, b, c] with b failing deletes a and c, then reports success.
     */
    public static void deleteAiRegistrations(final List<String> pictureIds, final boolean delete, final CommonApiListener listener) {
        if (delete) {
            if (CollectionUtil.isNotEmpty(pictureIds)) {
                deleteAiRegistration(pictureIds.remove(0), delete, new CommonApiListener() {
                    @Override
                    public void success() {
                        deleteAiRegistrations(pictureIds, delete, listener);
                    }

                    @Override
                    public void error(String msg) {
                        deleteAiRegistrations(pictureIds, delete, listener);
                    }
                });
            } else {
                listener.success();
            }
        } else {
            // Local-only path: rows are deleted directly, with no device round trip.
            for (String pictureId : pictureIds) {
                AiImageDao.getInstance().deleteByImageId(pictureId);
            }
            listener.success();
        }
    }

    /**
     * Acts only in rods-only mode and only with a bitmap. The crop, the JPEG encode and the device
     * call run on TaskExecutor, so the caller's thread is not held. The action picks the device
     * operation; any other value crops and encodes but makes no call.
     */
    public static void syncDetectedBarcode(final SdkProduct sdkProduct, final Bitmap source, final AiDetectResult detectResult, final String action) {
        if (AiImageUtils.isCalculateRodsOnlyMode() && source != null) {
            final AiLocation location = detectResult.getLocation();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int x;
                    int y;
                    int right;
                    int bottom;
                    Rect mailCutRect;

                    // Clamps the detected box to the bitmap. Only the left and top are raised to
                    // 0, and only the right and bottom are lowered to the bitmap size. Example: a
                    // box (-5, 10, 700, 500) on a 640x480 frame becomes Rect(0, 10, 640, 480).
                    int maxHeight = source.getHeight();
                    int maxWidth = source.getWidth();
                    x = (int) location.getX();
                    if (x < 0) {
                        x = 0;
                    }
                    y = (int) location.getY();
                    if (y < 0) {
                        y = 0;
                    }
                    right = (int) location.getRight();
                    if (right > maxWidth) {
                        right = maxWidth;
                    }
                    bottom = (int) location.getBottom();
                    if (bottom > maxHeight) {
                        bottom = maxHeight;
                    }

                    Logger.info("dev----> x=" + x + " y=" + y + " right=" + right + " bottom=" + bottom);

                    mailCutRect = new Rect(x, y, right, bottom);
                    Bitmap compressBMap = ImageUtil.cropBitmap(mailCutRect, source);

                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // These quality-100 JPEG bytes are what the device receives for both actions.
                    compressBMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // Only the first product of the detection result is used; an empty product
                    // list throws IndexOutOfBoundsException here.
                    final AiProduct aiProduct = detectResult.getAiProducts().get(0);
                    switch (action) {
                        case "modify_result":
                            //判断modelPictureId是否含有‘&’，来区分是否是有是要替换的数据
                            if (!StringUtil2.isNotEmpty(aiProduct.getPictureId()) || !aiProduct.getPictureId().contains("&")) {
                                break;
                            }
                            // A picture id carrying '&' holds the old barcode before its first
                            // '&'. For example, "123&x" gives "123", which the device replaces
                            // with this sdkProduct's barcode.
                            String oldBarcode = aiProduct.getPictureId().split("&")[0];
                            CalculateRodsManager.getInstance().modifyResult(aiProduct.getPictureId(), oldBarcode, sdkProduct.getBarcode(), stream.toByteArray(), new CalculateRodsManager.RegisterCallback() {
                                @Override
                                public void success(AiRespondData respond) {
                                    // On success the returned registration is saved together with
                                    // the cropped bitmap through AiRegisterSaver; the outcome of
                                    // that save is not reported anywhere.
                                    AiRegister result = (AiRegister) respond.getResult();

                                    if (result != null) {
                                        AiRegisterSaver.save(result, compressBMap, new CommonApiListener() {
                                            @Override
                                            public void success() {

                                            }

                                            @Override
                                            public void error(String error) {

                                            }
                                        });
                                    } else {
                                        Logger.info("dev---->计算棒替换失败");
                                    }

                                }

                                @Override
                                public void error(String msg) {

                                }
                            });
                            break;
                        case "delete_result":
                            // Removal uses the barcode of the product attached to the detection,
                            // not the sdkProduct argument.
                            CalculateRodsManager.getInstance().deleteResult(aiProduct.getPictureId(), aiProduct.getSdkProduct().getBarcode(), stream.toByteArray(), new CalculateRodsManager.RegisterCallback() {
                                @Override
                                public void success(AiRespondData aiRespondData) {
                                    Logger.info("dev---->计算棒删除成功");
                                    // The crop is recycled only after a successful delete; on the
                                    // modify path it is handed to the saver instead.
                                    if (compressBMap != null && !compressBMap.isRecycled()) {
                                        compressBMap.recycle();
                                    }
                                }

                                @Override
                                public void error(String msg) {

                                }
                            });
                            break;
                        default:
                    }
                    // The stream is closed once the device call has been issued. toByteArray
                    // already copied the bytes out, and closing a ByteArrayOutputStream does not
                    // affect them.
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and handles every picture in the list. Each box is clamped to
     * the source the same way as in syncDetectedBarcode, cropped, and passed to saveBitmapLocally
     * under the picture's name. Success is reported after the loop whatever happened to each save,
     * because saveBitmapLocally swallows its errors and skips names without '&'.
     */
    public static void cropAndSavePictures(List<AiRegisterPicture> pictures, Bitmap source, CommonApiListener listener) {
        int maxHeight = source.getHeight();
        int maxWidth = source.getWidth();

        for (AiRegisterPicture aiRegisterPicture : pictures) {
            int x = aiRegisterPicture.getX();
            if (x < 0) {
                x = 0;
            }
            int y = aiRegisterPicture.getY();
            if (y < 0) {
                y = 0;
            }
            int right = aiRegisterPicture.getRight();
            if (right > maxWidth) {
                right = maxWidth;
            }
            int bottom = aiRegisterPicture.getBottom();
            if (bottom > maxHeight) {
                bottom = maxHeight;
            }

            Logger.info("dev----> x = " + x + " y= " + y + " right =" + right + " bottom = " + bottom);

            Rect mailCutRect1 = new Rect(x, y, right, bottom);

            Bitmap compressBMap1 = ImageUtil.cropBitmap(mailCutRect1, source);

            AiProductSync.saveBitmapLocally(aiRegisterPicture.getPicture(), compressBMap1);
        }
        listener.success();
    }

    /***
     * 保存图片到本地，并且同步到本地数据库
     */
    public static void saveBitmapLocally(String imageId, Bitmap bitmap) {
        // Only ids containing '&' are written; others are ignored without notice. The file is
        // named by the id inside modelPicturePath. The table row is inserted only after the JPEG
        // has been written, so an exception during the write leaves no row.
        if (imageId != null && imageId.contains("&")) {
            try {
                String fileFolder = AiImageUtils.modelPicturePath;
                File file = new File(fileFolder);
                // mkdir creates a single level, so the parent of modelPicturePath has to exist
                // already.
                if (!file.exists()) {
                    File fileF = new File(fileFolder);
                    fileF.mkdir();
                }

                String fieldPath = fileFolder + File.separator + imageId;
                FileOutputStream fos = new FileOutputStream(fieldPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
                AiImageDao.getInstance().insertImage(imageId);
                Logger.info("dev---->图片本地保存成功" + imageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从计算棒返回的参数，同步本地和AiImage表
     */
    public static void syncLocalAiImages(final String[] imageIds, final CommonApiListener listener) {
        // The reconciliation runs on TaskExecutor, so the listener is called from that worker or
        // from the device callbacks, not from the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (imageIds != null && imageIds.length > 0) {
                    List<String> imageIdList = new ArrayList<>(imageIds.length);
                    Collections.addAll(imageIdList, imageIds);

                    // Each local row is looked up in the device list, and a matched id is removed
                    // from imageIdList. After the loop the list holds only ids the device has and
                    // the table lacks. Example: table {A, B, C} and device {B, C, D} delete A and
                    // leave {D}, which triggers a copy.
                    List<AiImage> aiImageList = AiImageDao.getInstance().queryImages(null, null, null);
                    boolean isIdEquals;
                    List<String> needDeleteList;
                    if (CollectionUtil.isNotEmpty(aiImageList)) {
                        Logger.info("dev---->本地表商品总数：= " + aiImageList.size());
                        Logger.info("dev---->计算棒返回的商品总数：= " + imageIdList.size());
                        needDeleteList = new ArrayList<>();
                        for (AiImage aiImage : aiImageList) {
                            isIdEquals = false;
                            if (CollectionUtil.isNotEmpty(imageIdList)) {
                                for (String imageId : imageIdList) {
                                    if (aiImage.getImageId().equals(imageId)) {
                                        isIdEquals = true;
                                        // Removing inside the for-each works only because the
                                        // break leaves the loop at once; iterating on would throw
                                        // ConcurrentModificationException.
                                        imageIdList.remove(imageId);
                                        break;
                                    }
                                }
                            }

                            if (!isIdEquals) {
                                needDeleteList.add(aiImage.getImageId());
                            }
                        }

                        //删除本地不存在于计算棒返回的数据
                        if (CollectionUtil.isNotEmpty(needDeleteList)) {
                            Logger.info("dev---->本地表需要删除的商品总数：= " + needDeleteList.size());
                            for (String needDelete : needDeleteList) {
                                AiImageDao.getInstance().deleteByImageId(needDelete);
                            }
                        }
                    }

                    //如果本地表跟计算棒返回的不一致，则需要拷贝计算棒本地的文件
                    if (CollectionUtil.isNotEmpty(imageIdList)) {
                        Logger.info("dev---->本地图片跟计算棒不匹配，需要拷贝文件，不匹配总数量:" + imageIdList.size());
                        for (String imageId : imageIdList) {
                            Logger.info("dev---->本地不存在的 ： " + imageId);
                        }
                        // Missing pictures are fetched by asking the device to copy its model
                        // pictures and then unzipping them. The listener hears success only when
                        // both steps succeed, and hears the first error otherwise.
                        CalculateRodsManager.getInstance().copyModelPictures(new CalculateRodsManager.RegisterCallback() {
                            @Override
                            public void success(AiRespondData aiRespondData) {
                                AiImageUtils.unzipImagesAsync(new CalculateRodsManager.RegisterCallback() {
                                    @Override
                                    public void success(AiRespondData aiRespondData) {
                                        listener.success();
                                    }

                                    @Override
                                    public void error(String msg) {
                                        listener.error(msg);
                                    }
                                });
                            }

                            @Override
                            public void error(String msg) {
                                listener.error(msg);
                            }
                        });
                    } else {
                        // When no ids are missing, the listener is called on its error path with a
                        // message rather than on success.
                        listener.error("同步完成");
                        Logger.info("dev---->本地文件跟计算棒匹配一致，无需同步");
                    }
                } else {
                    // A null or empty id list from the device means it holds nothing. Every row is
                    // deleted and the picture folder is removed before success is reported.
                    AiImageDao.getInstance().deleteImages(null, null);
                    File file = new File(AiImageUtils.modelPicturePath);
                    if (file.exists()) {
                        FileUtil2.deleteFile(file);
                    }
                    listener.success();
                }
            }
        });
    }
}
