/*
 * Static toolkit for on-device product recognition. It compares AppConfig.recognitionMode with
 * mode strings read from resources, builds the matching recognizer, and stores captured bitmaps
 * under external storage as JPEG files with VOC-style XML annotations. Each stored file gets an
 * AiUploadImageDao row and goes through a two-step upload: an authorization request returns an
 * upload URL, date and authorization value, and the bytes or file are then PUT there.
 * loopLocalImagesUpload retries leftover rows one at a time, and resumeLocalUploads re-enters it
 * after every completion. Static state (productConfig, the resolution fields, today's menu and
 * sold-out lists, zipUploading) is read from TaskExecutor threads and Volley callbacks.
 */
package ai.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Xml;

import ai.recognizer.BakeProducedRecognizer;
import ai.recognizer.BakeRecognizer;
import ai.recognizer.CheckBakeRecognizer;
import ai.recognizer.CheckRecognizer;
import ai.recognizer.CloudModel;
import ai.recognizer.DishesRecognizer;
import ai.recognizer.FlowersRecognizer;
import ai.recognizer.FreshRecognizer;
import ai.recognizer.ModelHelper;
import ai.recognizer.PlateRecognizer;
import ai.recognizer.RetailRecognizer;
import ai.recognizer.SnackRecognizer;
import aisync.AiSyncReporter;

import http.ApiCallback;
import api.ApiRequest;
import callback.CommonApiListener;
import app.bridge.CustomerRequests;
import app.callback.CallbackRegistry;
import app.callback.ErrorCallback;
import app.config.AppConfig;
import app.config.RamStatic;
import app.db.AiUploadImageDao;
import app.db.ApiConfigDao;
import app.db.ImageCheckDao;
import app.db.LearnedListDao;
import app.db.ProductDao;
import app.vallador.AppPaths;
import app.vallador.NetworkUtils;
import app.vallador.SettingsStore;
import api.ApiConfig;
import app.http.ImageRequest;
import task.TaskExecutor;
import json.JsonParser;
import log.Logger;
import app.record.LogRecorder;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.rods.CalculateRodsManager;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import cn.leapad.valririo.sync.entity.SyncApiConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.AiSyncCmd;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.AiEvent;
import cn.valririo.www.otto.AiWeightEvent;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.FaceDetectEvent;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.FileUtil2;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ZipUtil;
import cn.valririo.www.vo.FileAuthSuccessResponse;
import cn.valririo.www.vo.ProductIdentificationConfig;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.ai.AiDetectResult;
import cn.valririo.www.vo.ai.AiImageCloud;
import cn.valririo.www.vo.ai.AiLocation;
import cn.valririo.www.vo.ai.AiMarkXml;
import cn.valririo.www.vo.ai.AiProduct;
import cn.valririo.www.vo.ai.AiRespondData;
import cn.valririo.www.vo.ai.AiUploadImage;
import cn.valririo.www.vo.ai.FoodBakeAiResult;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pospalai.bean.GetCloudVersion;
import com.upyun.library.common.SerialResumeUploader;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no instance state: every member is static. Several methods are static synchronized, so
 * they share one lock on AiImageUtils.class with callComplete and with one another.
 */
public class AiImageUtils {

    /**
     * Set at class load, and again by reloadResolution, from SettingsStore using the default
     * resolution resource strings. scaleBitmap divides 960 and 720 by these values, and
     * writeVocAnnotation writes them as the image size when resize is true, so both are expected
     * to be positive.
     */
    public static int resolutionWidth;
    public static int resolutionHeight;
    public static final String photoResizePath = AppPaths.rootDir + "/photoResize.jpg";//缩放图片缓存路径

    public static final String labelPath = AppPaths.rootDir + "/label";//标记图片目录
    public static final String cutoutProductPath = AppPaths.rootDir + "/cutoutProduct";//抠图目录
    public static final String newLabelPath = AppPaths.rootDir + "/newLabel";//新标记图片目录
    private static final String facePath = AppPaths.rootDir + "face.jpg";//人脸图片缓存路径
    /**
     * Temporary folder that holds face images until they are uploaded. It is appended to
     * AppPaths.rootDir without a separator, in the same way as the zip path in
     * zipAndUploadLocalImages, so AppPaths.rootDir is expected to end with one.
     */
    private static final String uploadPath = AppPaths.rootDir + "upload";//本地上传目录
    public static final String localCachePath = Environment.getExternalStorageDirectory().toString() + "/localCache";//本地缓存目录
    /**
     * Local pool of learning images. downloadHandAddImages, ensureStudyImage and unzipImagesAsync
     * write into it, and zipAndUploadLocalImages and autoBackupImages read every file in it for
     * upload.
     */
    public static final String modelPicturePath = Environment.getExternalStorageDirectory().toString() + "/.modelPicture";//模型图片目录
    /**
     * Prefix used by buildImageFile, which joins it to a dirPath and a file name without adding
     * separators, so dirPath values are expected to start and end with a slash.
     */
    public static final String sdcardRootPath = Environment.getExternalStorageDirectory().toString();//内置SD卡根目录

    /**
     * Makes startLocalUploadLoop act once per process. It is set on the first call and is not
     * reset anywhere in this class.
     */
    private static boolean initialized = false;
    /**
     * Last face URL built by saveFaceImage; a call that builds the same URL again returns early
     * without writing or uploading. The field starts empty and a built URL is never empty, so the
     * first call always goes ahead.
     */
    private static String lastFaceImageUrl = "";//上次的图片url

    /**
     * Set by zipAndUploadLocalImages before its background job starts, and cleared in the upload
     * callback and in each early-exit and exception branch. A second request that arrives while it
     * is true is rejected with status -1. autoBackupImages does not check it.
     */
    public static boolean zipUploading = false;//zip包正在上传中

    static {
        // Runs when the class is first loaded. Messages reported through CallbackRegistry's error
        // callback are forwarded to LogRecorder as errors.
        CallbackRegistry.register(new ErrorCallback() {
            @Override
            public void error(String msg) {
                LogRecorder.getInstance().error(msg);
            }
        });
    }

    static {
        // Same computation as reloadResolution; it runs after the first static block, in textual
        // order, while the class initializes.
        resolutionWidth = SettingsStore.parseWidth(ManagerApp.getInstance().getString(R.string.default_resolution_width));
        resolutionHeight = SettingsStore.parseHeight(ManagerApp.getInstance().getString(R.string.default_resolution_height));
    }

    /**
     * Every mode and matching-algorithm name is read from string resources while the class
     * initializes, so ManagerApp.getInstance() must already return the application when
     * AiImageUtils is first used. The is...Mode predicates compare AppConfig.recognitionMode with
     * these strings by equals.
     */
    public static final String modeCount
            = ManagerApp.getInstance().getString(R.string.recognition_mode_count);
    public static final String modeBakeCheckV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_bake_check_v4);
    public static final String modeCheckV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_check_v4);
    public static final String modeLossScanV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_loss_scan_v4);
    public static final String modeSnackV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_snack_v4);
    public static final String modeFlowersV1
            = ManagerApp.getInstance().getString(R.string.recognition_mode_flowers_v1);
    public static final String modeFreshV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_fresh_v4);
    public static final String modePlateV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_plate_v4);
    public static final String modeDishesV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_dishes_v4);
    public static final String modeBakeV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_bake_v4);
    public static final String modeBakeProducedV4
            = ManagerApp.getInstance().getString(R.string.recognition_mode_bake_produced_v4);
    public static final String modeRetail
            = ManagerApp.getInstance().getString(R.string.recognition_mode_retial);
    public static final String modeTflite
            = ManagerApp.getInstance().getString(R.string.recognition_mode_tflite);
    public static final String modeCalculateRodsFresh
            = ManagerApp.getInstance().getString(R.string.recognition_mode_calculate_rods_fresh_2);
    public static final String modeCalculateRods
            = ManagerApp.getInstance().getString(R.string.recognition_mode_calculate_rods_2);
    public static final String modeCalculateRods1
            = ManagerApp.getInstance().getString(R.string.recognition_mode_calculate_rods_1);
    public static final String modeLocalAndroid
            = ManagerApp.getInstance().getString(R.string.recognition_mode_local_android);
    public static final String modeLocalHost
            = ManagerApp.getInstance().getString(R.string.recognition_mode_local_host);
    public static final String modeQuickCollect
            = ManagerApp.getInstance().getString(R.string.recognition_mode_quick_collect);
    public static final String modeNaturalCollect
            = ManagerApp.getInstance().getString(R.string.recognition_mode_natural_collect);
    public static final String modeClose
            = ManagerApp.getInstance().getString(R.string.recognition_mode_close);
    public static final String matchingAlgorithmTwo
            = ManagerApp.getInstance().getString(R.string.matching_algorithm_two);
    public static final String matchingAlgorithmThree
            = ManagerApp.getInstance().getString(R.string.matching_algorithm_three);
    public static final String matchingAlgorithmOne
            = ManagerApp.getInstance().getString(R.string.matching_algorithm_one);

    /**
     * Cloud recognition settings that loadProductConfig parses from the stored API config row;
     * null when that row is missing. isCollectEnabled, getThreshold, checkSerialLimit and
     * sendImageDetect read it, and on null they give, in turn: collection on, threshold 80, no
     * serial limit, no request.
     */
    public static ProductIdentificationConfig productConfig;

    public static boolean ready = false;

    /**
     * Filled by loadTodayMenuBarcodes and loadTodayNoteSells only when the stored date matches
     * today. A stored value with another date leaves the earlier list in place, and both stay null
     * until a matching load. moveTodayMenuToFront and filterTodayNoteSells do nothing when their
     * list is null or empty.
     */
    public static List<String> todayMenuBarcodes;//今日菜单中的商品
    public static List<String> todayNoteSells;//售罄商品

    /**
     * 置顶今日菜单中的商品
     */
    public static void moveTodayMenuToFront(List<AiProduct> list) {
        if (!CollectionUtil.isNotEmpty(list) || !CollectionUtil.isNotEmpty(todayMenuBarcodes)) {
            return;
        }
        // Only the first product whose category appears in today's menu is moved. The break right
        // after remove also stops the for-each iterator from advancing over the changed list,
        // which would throw ConcurrentModificationException. Example: list [A, B, C] with menu [C,
        // B] moves B and gives [B, A, C]; C stays where it is.
        AiProduct topProduct = null;
        for (AiProduct aiProduct : list) {
            if (todayMenuBarcodes.contains(aiProduct.getCategory())) {
                topProduct = aiProduct;
                list.remove(aiProduct);
                break;
            }
        }
        if (topProduct != null) {
            list.add(0, topProduct);
        }
    }

    /**
     * 删除过期的本地学习图片
     */
    private static void deleteExpiredLocalImages() {
        // Cut-off string from DateUtil.getDateBefore(-20). Rows whose dateTime compares below it
        // in the SQL condition count as expired.
        String datetimeBeforeMonth = DateUtil.getDateBefore(-20);
        Logger.info("dbg---->datetimeBeforeMonth = " + datetimeBeforeMonth);
        List<AiUploadImage> list = AiUploadImageDao.getInstance().queryImages("dateTime<?", new String[]{datetimeBeforeMonth}, "1000");
        if (CollectionUtil.isNotEmpty(list)) {
            for (AiUploadImage uploadImage : list) {
                // For each expired row, the file is deleted and then its whole parent folder,
                // which also removes sibling files still listed in other rows. Those rows later
                // reach the missing-file branch of uploadLocalImage, which deletes them. The row
                // itself is deleted whether or not its file was found.
                File file = buildImageFile(uploadImage.getFileName(), uploadImage.getSavePath());
                if (file.exists()) {
                    file.delete();
                    Logger.info("dbg---->删除当前目录日期下所有本地文件,包括文件夹:" + file.getParentFile().getAbsolutePath());
                    FileUtil2.deleteRecursively( file.getParentFile());//删除文件夹
                }
                AiUploadImageDao.getInstance().delete(uploadImage);
            }
        }
    }

    /**
     * 保存学习图片，包含标注xml
     *
     * @param bitmap         图片
     * @param resize         是否需要缩放大小
     * @param annotationName 文件名，带.jpg
     * @param path           文件路径
     * @param aiResults      算法识别结果
     * @param deleteResults  算法删除的结果
     * @param manualResults  手动添加的结果
     * @param listener       成功失败回调
     */
    public static void saveAnnotatedImage(Bitmap bitmap, boolean resize, String annotationName, String path,
                                          List<AiDetectResult> aiResults, List<AiDetectResult> deleteResults, List<Product> manualResults,
                                          CommonApiListener listener) {
        // A null bitmap is reported as error("") on the caller's thread. Every later outcome is
        // reported from the TaskExecutor thread.
        if (bitmap == null) {
            if (listener != null) {
                listener.error("");
            }
            return;
        }
        // When the cloud config turns collection off, the call is rejected with a message before
        // any file is written.
        if (!isCollectEnabled()) {
            LogRecorder.getInstance().record("开关配置不回传图片：" + annotationName);
            if (listener != null) {
                listener.error("开关配置不回传图片");
            }
            return;
        }
        // Everything below runs on a TaskExecutor thread. saveImage and writeVocAnnotation each
        // insert their own AiUploadImageDao row and start an upload, so one call can produce up to
        // three uploads: the image, the XML and, when something changed, a marked copy.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //保存图片
                saveImage(annotationName, path, bitmap, resize);
                //保存标注解析文件
                String fileName = annotationName.replace(".jpg", ".xml");
                // annotationName is expected to contain ".jpg". String.replace swaps every
                // occurrence, so "A_B.jpg" gets the sidecar "A_B.xml" in the same folder; a name
                // without ".jpg" gives the XML the same name as the image.
                writeVocAnnotation(bitmap, resize, aiResults, deleteResults, manualResults, fileName, path);
                //生成标记图片
                boolean hasUpdate = CollectionUtil.isNotEmpty(deleteResults);
                for (AiDetectResult sdkProductInfo : aiResults) {
                    if (hasUpdate) {
                        break;
                    }
                    if (sdkProductInfo.getAiProducts() != null && sdkProductInfo.getAiProducts().get(0) != null
                            && sdkProductInfo.getAiProducts().get(0).getSdkProduct() != null) {
                        if (!sdkProductInfo.getAiProducts().get(0).getSdkProduct().getBarcode().equals(sdkProductInfo.getAiProducts().get(0).getOriginalCategory())) {
                            hasUpdate = true;
                            break;
                        }
                    }
                }
                if (hasUpdate) {//检测到有更新才生成标记图片
                    // Drawing on a Canvas needs a mutable bitmap. An already mutable source is
                    // returned as it is, so the boxes are drawn on the caller's own bitmap;
                    // saveImage has already written the plain JPEG, so that file is unaffected. A
                    // failed copy skips only the marked image and still reports success, because
                    // the image and XML are saved.
                    Bitmap drawBitmap = ensureMutableBitmap(bitmap);
                    if (drawBitmap == null) {
                        LogRecorder.getInstance().record( "生成标记图片失败：" + annotationName);
                        if (listener != null) {
                            listener.success();
                        }
                        return;
                    }
                    // drawBoxBorder and drawTextBackground share one Paint. Each sets its own
                    // style and colour before drawing, and the stroke width set here stays in
                    // effect for the outlines.
                    Canvas canvas = new Canvas(drawBitmap);
                    // 设置画笔
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE); // 文字颜色
                    textPaint.setTextSize(16.0f); // 文字大小
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2.5f);

                    // Corrected boxes get the ai_mark_box_border outline and the label "old->new".
                    // The old name comes from the enabled product found by the original barcode;
                    // when none is found the label is just "->new". Unchanged boxes get a white
                    // outline, the second background colour and the plain name. Example: original
                    // barcode names Bun and the chosen product is Roll, so the label reads
                    // Bun->Roll.
                    for (AiDetectResult aiResult : aiResults) {
                        if (CollectionUtil.isNotEmpty(aiResult.getAiProducts())) {
                            AiProduct aiProduct = aiResult.getAiProducts().get(0);
                            if (aiProduct != null && aiProduct.getSdkProduct() != null) {
                                String productName = aiProduct.getSdkProduct().getName();
                                if (!aiProduct.getSdkProduct().getBarcode().equals(aiProduct.getOriginalCategory())) {
                                    SdkProduct orignSdkProduct = ProductDao.getInstance().queryProduct("barcode=? AND enable=?",
                                            new String[]{aiProduct.getOriginalCategory(), "1"});
                                    if (orignSdkProduct != null) {
                                        productName = orignSdkProduct.getName() + "->" + aiProduct.getSdkProduct().getName();
                                    } else {
                                        productName = "->" + aiProduct.getSdkProduct().getName();
                                    }
                                    drawBoxBorder(aiResult, paint, canvas, R.color.ai_mark_box_border);
                                    drawTextBackground(aiResult, paint, canvas, R.color.ai_mark_text_bg);
                                } else {
                                    drawBoxBorder(aiResult, paint, canvas, R.color.white);
                                    drawTextBackground(aiResult, paint, canvas, R.color.ai_mark_text_bg2);
                                }
                                // The text baseline sits 5 px right of and 20 px below the box's
                                // top-left corner, inside the 28 px band drawn by
                                // drawTextBackground.
                                canvas.drawText(productName, aiResult.getLocation().getX() + 5,
                                        aiResult.getLocation().getY() + 20, textPaint);

                            }
                        }
                    }

                    // Deleted boxes use the same colours as corrected ones. Their label is the
                    // product name followed by the "(删除)" suffix.
                    if (deleteResults != null) {
                        for (AiDetectResult aiResult : deleteResults) {
                            if (CollectionUtil.isNotEmpty(aiResult.getAiProducts()) && aiResult.getAiProducts().get(0) != null
                                    && aiResult.getAiProducts().get(0).getSdkProduct() != null) {
                                //在框左上角画名字背景颜色
                                drawBoxBorder(aiResult, paint, canvas, R.color.ai_mark_box_border);
                                drawTextBackground(aiResult, paint, canvas, R.color.ai_mark_text_bg);
                                //在框左上角画名字，在背景上层
                                canvas.drawText(aiResult.getAiProducts().get(0).getSdkProduct().getName() + "(删除)", aiResult.getLocation().getX() + 5,
                                        aiResult.getLocation().getY() + 20, textPaint);
                            }
                        }
                    }

                    // Marked images go to /images/marked/<lower-case account>/<today>/ under the
                    // same file name as the plain image. saveImage with resize false stores the
                    // drawn bitmap at its current size and queues its upload like any other file.
                    String markPath = "/images/marked/" + RamStatic.loginAccount.getAccount().toLowerCase() + File.separator + DateUtil.getToday() + File.separator;
                    saveImage(annotationName, markPath, drawBitmap, false);
                }
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }

    /**
     * Converts the colour resource id to an ARGB value and outlines the detection box from (x, y)
     * to (right, bottom).
     */
    private static void drawBoxBorder(AiDetectResult aiDetectResult, Paint paint, Canvas canvas, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ManagerApp.getInstance().getResources().getColor(color)); // 矩形颜色
        RectF rectF = new RectF(aiDetectResult.getLocation().getX(), aiDetectResult.getLocation().getY(),
                aiDetectResult.getLocation().getRight(), aiDetectResult.getLocation().getBottom());
        canvas.drawRect(rectF, paint);
    }

    /**
     * Fills a label band 28 px tall along the top edge of the box, inset half a pixel inside the
     * outline. Example: a box with x=10, y=20, right=110 gives the band 10.5, 20.5, 109.5, 48.
     */
    private static void drawTextBackground(AiDetectResult aiDetectResult, Paint paint, Canvas canvas, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ManagerApp.getInstance().getResources().getColor(color));//背景颜色
        RectF rectF2 = new RectF(aiDetectResult.getLocation().getX() + 0.5f, aiDetectResult.getLocation().getY() + 0.5f,
                aiDetectResult.getLocation().getRight() - 0.5f, aiDetectResult.getLocation().getY() + 28);
        canvas.drawRect(rectF2, paint);
    }

    //原来的图片为不可编辑状态时，需要copy一份可编辑的图片
    private static Bitmap ensureMutableBitmap(Bitmap source) {
        // A null input gives a null result. A failed copy also returns null, which is how
        // saveAnnotatedImage knows to skip the marked image.
        if (source == null) return null;

        if (source.isMutable()) {
            return source; // 已经是可编辑的，直接返回
        }

        try {
            // getConfig returns null when the bitmap's format has no public Config; that case and
            // HARDWARE both fall back to ARGB_8888 for the copy.
            Bitmap.Config config = source.getConfig();

            // HARDWARE 不能 copy 成 mutable
            if (config == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    config == Bitmap.Config.HARDWARE)) {
                config = Bitmap.Config.ARGB_8888;
            }

            // copy(config, true) allocates a new mutable bitmap and leaves the source as it was;
            // any Exception thrown here becomes a null return.
            return source.copy(config, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /*
     * 回传替换图片保存的位置
     */
    public static String replaceImageUpload(Bitmap source, String fileName, boolean isDelete, AiDetectResult aiDetectResult) {
        // 计算裁剪范围的边界坐标
        AiLocation aiLocation = aiDetectResult.getLocation();
        // The casts truncate the float coordinates to int, so a box at x=10.9 starts at pixel 10.
        Rect rect = new Rect((int) aiLocation.getX(), (int) aiLocation.getY(), (int) aiLocation.getRight(), (int) aiLocation.getBottom());
        // 裁剪并保存图片
        Bitmap bitmap2 = ImageUtil.cropBitmap(rect, source);
        // The remote name is the given code plus a random part and the user id (see buildImageId).
        // The crop uploads asynchronously, and the returned path, such as
        // /images/replace/<account>/<today>/<imageId>, comes back before the upload finishes. A
        // failed upload is only logged and does not change the returned value.
        String imageId = buildImageId(fileName);
        Logger.info("dbg----->本地生成imageId = " + imageId);
        String path = isDelete ? "/images/delete/" : "/images/replace/";
        path = path + RamStatic.loginAccount.getAccount().toLowerCase() + "/" + DateUtil.getToday() + "/";
        uploadBitmap(imageId, path, bitmap2, new UploadCallback() {
            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onComplete(boolean isSuccess, String result) {
                LogRecorder.getInstance().record("替换图片回传结果：" + isSuccess);
                if (!isSuccess) {
                    LogRecorder.getInstance().record("回传失败：" + result);
                }
            }
        });
        return path + imageId;
    }

    /**
     * 上传人脸图片
     *
     * @param source 人脸图片
     */
    public static String saveFaceImage(Bitmap source, String content) {
        // The name is account&content&timestamp.jpg. Two calls that build the same name, with the
        // same content within one timestamp value, upload only once.
        String fileName = RamStatic.loginAccount.getAccount().toLowerCase() + "&" + content + "&" + DateUtil.getTimestamp() + ".jpg";
        // Remote folder for each account and day; the local copy goes to uploadPath under the same
        // file name.
        String path = "/customer_faces/faces/" + RamStatic.loginAccount.getAccount().toLowerCase() + File.separator + DateUtil.getToday() + File.separator;
        String path2 = uploadPath + File.separator + fileName;
        String imageUrl = path + fileName;
        Logger.info("dbg---->imageUrl = " + imageUrl);
        // The URL is compared before the bitmap check and stored right after it. So even a call
        // with a recycled bitmap marks its URL as used, and a repeat with the same name returns at
        // once.
        if (lastFaceImageUrl != null && imageUrl.equals(lastFaceImageUrl)) {
            return imageUrl;
        }
        lastFaceImageUrl = imageUrl;
        if (source == null || source.isRecycled()) {
            Logger.info("dbg---->图片已被回收，无法回传：" + imageUrl);
            return imageUrl;
        }
        // Creates the local upload folder the first time it is needed.
        if (!new File(uploadPath).exists()) {
            new File(uploadPath).mkdirs();
        }
        // The JPEG is written, then uploadFile is queued without a callback; uploadFile deletes
        // the local file on each response branch, success or failure. The URL is returned whatever
        // happens to the upload later, and an IOException is only logged.
        try (FileOutputStream fos = new FileOutputStream(path2)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, fos);//图片回传
            uploadFile(ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiRestApiAuthCode"), fileName, path, path2, null);
        } catch (IOException e) {
            LogRecorder.getInstance().record("facePictureUpload异常：" + e.toString());
            e.printStackTrace();
        }
        return imageUrl;
    }

    //学习图片上传
    public static void uploadStudyImages(Bitmap source, ArrayList<int[]> rectList, ArrayList<String> itemIds, RefundItemDao callback) {
        // rectList and itemIds are parallel lists: index i pairs a crop box {left, top, right,
        // bottom} with its item id, so itemIds must be at least as long as rectList. Each crop
        // uploads separately to /images/study/<account>/. callback.onImageUploaded runs once per
        // box, in completion order, with (item, public URL) on success or ("", "") on failure.
        for (int i = 0; i < rectList.size(); i++) {
            int[] rectInts = rectList.get(i);
            String item = itemIds.get(i);
            // 计算裁剪范围的边界坐标
            Rect rect = new Rect(rectInts[0], rectInts[1], rectInts[2], rectInts[3]);
            // 裁剪并保存图片
            Bitmap bitmap = ImageUtil.cropBitmap(rect, source);
            String imageId = buildImageId(item);
            String path = "/images/study/" + RamStatic.loginAccount.getAccount().toLowerCase() + "/";
            // The public URL is the image host joined with the remote path. It is computed up
            // front because the upload callback receives only a success flag and a message.
            String imageUrl = ApiConfig.joinUrl(ApiConfig.getImageHost(), path + imageId);
            uploadBitmap(imageId, path, bitmap, new UploadCallback() {
                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (isSuccess) {
                        callback.onImageUploaded(item, imageUrl);
                    } else {
                        callback.onImageUploaded("", "");
                        LogRecorder.getInstance().record("uploadStudyPicture 回传失败：" + result);
                    }
                }
            });
        }
    }

    public static boolean isCalculateRodsMode() {
        // The other predicates call equals on a constant, but this one calls equals on
        // AppConfig.recognitionMode, so it needs a non-null mode. isCloseOrFreshMode, isCloseMode,
        // isNaturalCollectMode and isQuickCollectMode need one too.
        return AppConfig.recognitionMode.equals(AiImageUtils.modeCalculateRodsFresh)
                || AppConfig.recognitionMode.equals(AiImageUtils.modeCalculateRods)
                || AppConfig.recognitionMode.equals(AiImageUtils.modeCalculateRods1);
    }

    //校验当前设备序列号是否在限定列表中
    public static void checkSerialLimit(LimitCheckCallback callback) {
        // Permission starts as true. It is taken away only when productConfig sets isLimitBySn to
        // 1; then the device serial must match an entry in the list, ignoring case, and an empty
        // or null list denies every device. The loop continues after a match so that every entry
        // is logged. The callback runs synchronously and gets the serial on denial, or "" when
        // allowed.
        boolean hasPermission = true;
        String serialNumber = "";
        // 当前硬件限定了指定序列号，进行序列号校验
        if (productConfig != null && productConfig.getIsLimitBySn() == 1) {
            List<String> limitSnList = productConfig.getLimitSns();
            serialNumber = ClickUtil.getSerialNumber();
            Logger.info("dbg---->serialNumber = " + serialNumber);
            hasPermission = false;
            if (CollectionUtil.isNotEmpty(limitSnList)) {
                for (String limitSn : limitSnList) {
                    if (limitSn.equalsIgnoreCase(serialNumber)) {
                        hasPermission = true;
                    }
                    Logger.info("dbg---->sn = " + limitSn);
                }
            }
        }
        if (hasPermission) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, serialNumber);
        }
    }

    public static AiMarkXml buildAnnotationXml(FoodBakeAiResult foodBakeAiResult) {
        // Builds the same content as writeVocAnnotation, but as an AiMarkXml object: detected
        // boxes with flag 0, then deleted boxes with flag 1. originalBarcode is filled only when
        // the chosen barcode differs from the model's original category. getDeleteResults is
        // iterated directly, and every result must have at least one AiProduct because get(0) is
        // read without a check.
        List<AiDetectResult> aiDetectResults = foodBakeAiResult.getAiDetectResults();
        List<AiMarkXml.BoxObject> aiObjects = new ArrayList<>();
        Bitmap bitmap = foodBakeAiResult.getFoodBakeAiResponse().getFoodBakeAiRequest().getBitmap();
        for (AiDetectResult aiDetectResult : aiDetectResults) {
            AiProduct aiProduct = aiDetectResult.getAiProducts().get(0);
            String sdkProductId = aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getBarcode();
            String productName = aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getName();
            String originalBarcode = "";
            if (aiProduct.getSdkProduct() != null && !aiProduct.getSdkProduct().getBarcode().equals(aiProduct.getOriginalCategory())) {
                originalBarcode = aiProduct.getOriginalCategory();
            }
            AiMarkXml.BoxObject.Bndbox box = new AiMarkXml.BoxObject.Bndbox(aiDetectResult.getLocation().getX(),
                    aiDetectResult.getLocation().getY(), aiDetectResult.getLocation().getRight(), aiDetectResult.getLocation().getBottom());
            AiMarkXml.BoxObject boxObject = new AiMarkXml.BoxObject(sdkProductId, productName, originalBarcode, box, 0);
            aiObjects.add(boxObject);
        }
        for (AiDetectResult aiDetectResult : foodBakeAiResult.getDeleteResults()) {
            AiProduct aiProduct = aiDetectResult.getAiProducts().get(0);
            String sdkProductId = aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getBarcode();
            String productName = aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getName();
            AiMarkXml.BoxObject.Bndbox box = new AiMarkXml.BoxObject.Bndbox(aiDetectResult.getLocation().getX(),
                    aiDetectResult.getLocation().getY(), aiDetectResult.getLocation().getRight(), aiDetectResult.getLocation().getBottom());
            AiMarkXml.BoxObject boxObject = new AiMarkXml.BoxObject(sdkProductId, productName, "", box, 1);
            aiObjects.add(boxObject);
        }
        // The size comes from the request bitmap's own dimensions with depth 3, not from the
        // resolution fields.
        AiMarkXml.Size size = new AiMarkXml.Size(bitmap.getWidth(), bitmap.getHeight(), 3);
        return new AiMarkXml(foodBakeAiResult.getFileName(), foodBakeAiResult.getPictureSavePath(), size, aiObjects);
    }

    public static ModelHelper createModelHelper(Context context) {
        // The first matching predicate picks the recognizer. Modes with no branch here, such as
        // the closed, collect, tflite and calculate-rods modes, give null. setVersion is applied
        // only to CloudModel instances; RetailRecognizer also receives the stored version through
        // its constructor.
        ModelHelper modelHelper = null;
        if (isDishesMode()) {
            modelHelper = new DishesRecognizer(context);
        } else if (isBakeV4Mode()) {
            modelHelper = new BakeRecognizer(context);
        } else if (isProduceMode()) {
            modelHelper = new BakeProducedRecognizer(context);
        } else if (isPlateMode()) {
            modelHelper = new PlateRecognizer(context);
        } else if (isFreshMode()) {
            modelHelper = new FreshRecognizer(context);
        } else if (isSnackMode()) {
            modelHelper = new SnackRecognizer(context);
        } else if (isRetailMode()) {
            modelHelper = new RetailRecognizer(SettingsStore.getModelVersion(), context);
        } else if (isFlowersMode()) {
            modelHelper = new FlowersRecognizer(context);
        } else if (isCheckBakeMode()) {
            modelHelper = new CheckBakeRecognizer(context);
        } else if (isCheckMode()) {
            modelHelper = new CheckRecognizer(context);
        }
        if (modelHelper instanceof CloudModel) {
            modelHelper.setVersion(SettingsStore.getModelVersion());
        }
        return modelHelper;
    }

    public static String buildBarcodeFileName(List<Product> orderProducts) {
        // Each barcode is repeated once per whole unit of quantity (intValue truncates), each copy
        // followed by "_", and then the timestamp and ".jpg" are added. The 200-character limit is
        // checked before each append, so a name can go over it by up to one barcode plus "_";
        // after that, each remaining inner loop breaks at once. Example: A1 with qty 2 and B2 with
        // qty 1.5 give "A1_A1_B2_<timestamp>.jpg". Products without a barcode are skipped.
        final int maxLength = 200;
        StringBuilder sb = new StringBuilder();
        if (CollectionUtil.isNotEmpty(orderProducts)) {
            for (Product product : orderProducts) {
                String productBarcode = product.getSdkProduct().getBarcode();
                if (!StringUtil2.hasText(productBarcode)) {
                    continue;
                }
                int number = product.getQty().intValue();
                for (int i = 0; i < number; i++) {
                    if (sb.length() >= maxLength) {
                        break;
                    }
                    sb.append(productBarcode);
                    sb.append("_");
                }
            }
        }
        sb.append(DateUtil.getTimestamp());
        sb.append(".jpg");
        return sb.toString();
    }

    public static String buildFileName(List<AiDetectResult> detectResults) {
        // Uses the category of each result's first candidate and skips results with no candidates
        // or an empty category. The 200-character check comes before each append, as in
        // buildBarcodeFileName. Example: categories A1, "", B2 give "A1_B2_<timestamp>.jpg"; with
        // no usable results the name is just "<timestamp>.jpg".
        final int maxLength = 200;
        StringBuilder sb = new StringBuilder();
        if (CollectionUtil.isNotEmpty(detectResults)) {
            for (AiDetectResult detectResult : detectResults) {
                if (!CollectionUtil.isNotEmpty(detectResult.getAiProducts())) {
                    continue;
                }
                String productBarcode = detectResult.getAiProducts().get(0).getCategory();
                if (!StringUtil2.hasText(productBarcode)) {
                    continue;
                }
                if (sb.length() >= maxLength) {
                    break;
                }
                sb.append(productBarcode);
                sb.append("_");
            }
        }
        sb.append(DateUtil.getTimestamp());
        sb.append(".jpg");
        String fileName = sb.toString();
        Logger.info("dbg---->fileName = " + fileName);
        return fileName;
    }

    /**
     * 删除计算棒中的商品
     */
    public static synchronized void deleteRodsProducts(final String id, List<String> barcodeList) {
        // While the device is offline, only status 10 is reported and the LearnedListDao row stays
        // as it is. When online, RodsProductRemover runs with the true flag. Success sets the row
        // to 1 and reports 20; failure reports 20 with the error text and leaves the row
        // unchanged. synchronized covers only the start of the request, not its callbacks.
        if (!CalculateRodsManager.getInstance().isConnected()) {
            AiSyncReporter.reportStatus(id, 10, "计算棒离线，等待计算棒连接后执行");
            return;
        }
        RodsProductRemover.removeProducts(barcodeList, true, new CommonApiListener() {
            @Override
            public void success() {
                LearnedListDao.getInstance().updateStatus(id, 1);
                AiSyncReporter.reportStatus(id, 20, "执行删除成功");
            }

            @Override
            public void error(String msg) {
                AiSyncReporter.reportStatus(id, 20, "执行删除失败：" + msg);
            }
        });
    }

    public static synchronized void downloadHandAddImages(final AiSyncCmd aiSyncCmd, final List<String> urlList, final List<String> localPaths) {
        // Downloads the hand-added images one at a time, recursing through the download callbacks.
        // Each call removes the head of urlList, so the caller's list is used up and must be
        // mutable. A success adds the local path to localPaths, and a failure just moves on. Once
        // urlList is empty, the collected files are zipped and registered, and the row for
        // aiSyncCmd's uid is set to 1 or -1. Example: [a, b] with b failing registers only
        // modelPicturePath/a; an empty list from the start registers nothing and still records 1.
        if (CollectionUtil.isNotEmpty(urlList)) {
            String imgUrl = urlList.remove(0);
            // The remote file sits under calculateRodsPictures/<lower-case account>/handAdd/ on
            // the image host and is stored locally in modelPicturePath under the same name.
            String imgUrl2 = ApiConfig.getImageHost() + "calculateRodsPictures/" + RamStatic.loginAccount.getAccount().toLowerCase() + "/handAdd/" + imgUrl;
            final String localPath = AiImageUtils.modelPicturePath + File.separator + imgUrl;
            Logger.info("dbg---->下载 imgUrl = " + imgUrl2);
            downloadImage(localPath, imgUrl2, new CommonApiListener() {
                @Override
                public void success() {
                    localPaths.add(localPath);
                    downloadHandAddImages(aiSyncCmd, urlList, localPaths);
                }

                @Override
                public void error(String msg) {
                    downloadHandAddImages(aiSyncCmd, urlList, localPaths);
                }
            });
        } else {
            compressAndRegisterImages(localPaths, new CommonApiListener() {
                @Override
                public void success() {
                    LearnedListDao.getInstance().updateStatus(aiSyncCmd.getUid(), 1);
                }

                @Override
                public void error(String msg) {
                    LearnedListDao.getInstance().updateStatus(aiSyncCmd.getUid(), -1);
                }
            });
        }
    }

    public static synchronized void downloadImage(final String localPath, final String imgUrl, final CommonApiListener listener) {
        // Volley's ImageLoader must be used from the main thread, which is why this posts to the
        // application handler. onResponse can first fire immediately with a null bitmap when the
        // image is not cached; that call is ignored, and the later call with the bitmap starts the
        // save. The JPEG is written on a TaskExecutor thread, so success and save errors are
        // reported there, while network errors arrive from Volley on the main thread.
        ManagerApp.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ManagerApp.getImageLoader().get(imgUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(final ImageLoader.ImageContainer container, boolean isImmediate) {
                        if (container.getBitmap() != null) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.info("dbg---->onResponse: " + container.getRequestUrl());
                                    try {
                                        Logger.info("dbg---->currentThread 图片下载成功 = " + Thread.currentThread().getName());
                                        FileOutputStream stream = new FileOutputStream(localPath);
                                        container.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        stream.close();
                                        Logger.info("dbg---->图片本地保存成功：" + localPath);
                                    } catch (Exception e) {
                                        listener.error(e.toString());
                                        return;
                                    }
                                    listener.success();
                                }

                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = "picture download error";
                        if (error != null && error.toString() != null) {
                            errorMsg = error.toString();
                        }

                        Logger.info("dbg---->onErrorResponse error");
                        listener.error(errorMsg);
                    }
                });
            }
        });
    }

    public static void zipAndUploadLocalImages(final String uid) {
        // Only one zip upload runs at a time; a request made while zipUploading is set just
        // records status -1 for its uid.
        if (zipUploading) {
            LearnedListDao.getInstance().updateStatus(uid, -1);
            return;
        }
        zipUploading = true;
        // Status 10 is reported before the work is queued; the later outcome reports 20 or 30.
        AiSyncReporter.reportStatus(uid, 10, "");
        LogRecorder.getInstance().record("aitools=======sync接收到zip包上传指令.....开始上传");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    Logger.info("dbg---->开始压缩");
                    String sourceFolderPath = modelPicturePath;
                    File sourceFolder = new File(sourceFolderPath);
                    // Only the top-level regular files of modelPicturePath go into the archive,
                    // each under its bare name, and subfolders are skipped. The archive is written
                    // to AppPaths.rootDir with java.util.zip and has no password, unlike the zip4j
                    // archives elsewhere in this class.
                    if (sourceFolder.exists() && sourceFolder.isDirectory()) {
                        LogRecorder.getInstance().record("aitools=======客户端正在压缩zip包...");
                        File[] files = sourceFolder.listFiles();
                        if (files.length > 0) {
                            String zipPath = AppPaths.rootDir + "aiImages.zip";
                            // 创建ZipOutputStream对象
                            try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipPath))) {
                            // 将源文件夹中的所有文件添加到ZIP文件中
                            for (File file : files) {
                                if (file.isFile()) {
                                    // 创建ZipEntry对象，并设置其名称
                                    ZipEntry zipEntry = new ZipEntry(file.getName());
                                    // 将文件内容复制到ZipEntry中
                                    try (FileInputStream fis = new FileInputStream(file)) {
                                        zipOut.putNextEntry(zipEntry);
                                        // Copies each file in 4096-byte chunks; read returns -1 at
                                        // the end of the file.
                                        byte[] buffer = new byte[4096];
                                        int len;
                                        while ((len = fis.read(buffer)) != -1) {
                                            zipOut.write(buffer, 0, len);
                                        }
                                    }
                                    zipOut.closeEntry();
                                    Logger.info("dbg---->压缩中 = " + file.getAbsolutePath());
                                }
                            }
                            zipOut.finish();
                            zipOut.close();
                            }
                            LogRecorder.getInstance().record("aitools=======压缩zip包完成，耗时：", System.currentTimeMillis() - startTime);
                            // The archive is uploaded as aiImages.zip to
                            // calculateRodsPictures/<account>/<ClickUtil.getDateFolder()>/. The
                            // callback sets the row to 1 whether or not the upload succeeded,
                            // reports 20 or 30 depending on the outcome, then clears zipUploading
                            // so the next request can run.
                            AiImageUtils.uploadZipFile(true, 180, "aiImages.zip", "/calculateRodsPictures/" + RamStatic.loginAccount.getAccount().toLowerCase() + File.separator + ClickUtil.getDateFolder() + File.separator, zipPath, new UploadCallback() {
                                @Override
                                public void onComplete(boolean isSuccess, String result) {
                                    LearnedListDao.getInstance().updateStatus(uid, 1);
                                    AiSyncReporter.reportStatus(uid, isSuccess ? 20 : 30, isSuccess ? "回传成功" : "回传失败:" + result);
                                    AiImageUtils.zipUploading = false;
                                    LogRecorder.getInstance().record("aitools=======zip包回传成功？", isSuccess, " msg = ", result);
                                }

                                @Override
                                public void onProgress(long progress) {

                                }
                            });
                        } else {
                            // A folder with no entries reports 30 and clears the flag without
                            // touching the LearnedListDao row; a missing folder also sets that row
                            // to -1.
                            AiSyncReporter.reportStatus(uid, 30, "本地学习列表为空");
                            AiImageUtils.zipUploading = false;
                        }
                    } else {
                        LearnedListDao.getInstance().updateStatus(uid, -1);
                        AiSyncReporter.reportStatus(uid, 30, "本地学习列表为空");
                        LogRecorder.getInstance().record("aitools=======找不到zip包");
                        AiImageUtils.zipUploading = false;
                    }
                } catch (Exception e) {
                    // Any exception while zipping sets the row to -1, reports 30 with the message
                    // and clears the flag.
                    e.printStackTrace();
                    LearnedListDao.getInstance().updateStatus(uid, -1);
                    AiSyncReporter.reportStatus(uid, 30, "回传失败:" + e.toString());
                    AiImageUtils.zipUploading = false;
                }
            }
        });
    }

    //获取云端识别配置
    public static SyncApiConfig getCloudApiConfig() {
        // Returns the first stored config with typeNumber "1002", or null when there is none;
        // loadProductConfig parses its custom JSON.
        List<SyncApiConfig> list = ApiConfigDao.getInstance().query("typeNumber=?", new String[]{"1002"});
        if (CollectionUtil.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据配置的比例计算预览裁剪范围，范围几乎没改动时返回null
     *
     * @param width  图片宽度
     * @param height 图片高度
     */
    public static Rect getPreviewCropRect(int width, int height) {
        // The setting holds the ratios "left;top;right;bottom" of the frame, and a value without
        // ";" turns cropping off. Missing trailing values keep the full-frame defaults, extra
        // values are ignored, and a non-numeric value throws NumberFormatException to the caller.
        // Example: 1280x720 with "0.25;0.5;0.75;1" gives Rect(320, 360, 960, 720).
        String cropSetting = SettingsStore.getPreviewCropRect();
        Rect rect = null;
        if (StringUtil2.hasText(cropSetting) && cropSetting.contains(";")) {
            String[] ratios = cropSetting.split(";");
            int right = width;
            int bottom = height;
            int left = 0;
            int top = 0;
            for (int i = 0; i < ratios.length; i++) {
                float ratio = Float.valueOf(ratios[i]);
                if (i == 0) {
                    left = (int) (ratio * width);
                } else if (i == 1) {
                    top = (int) (ratio * height);
                } else if (i == 2) {
                    right = (int) (ratio * width);
                } else if (i == 3) {
                    bottom = (int) (ratio * height);
                }
            }
            Logger.info("dbg---->ProductPreviewByUsb left = " + left + "  top = " + top + "  right = " + right + "  bottom = "
                    + bottom);
            rect = new Rect(left, top, right, bottom);
            // Returns null when the crop would trim at most 2 px on the left and less than 2 px on
            // each other side, as with "0;0;1;1".
            if (left <= 2 && top < 2 && width - right < 2 && height - bottom < 2) {
                Logger.info("dbg---->ProductPreviewByUsb 范围几乎没改动，不裁剪");
                return null;
            }
        }
        return rect;
    }

    public static float getThreshold() {
        if (productConfig != null) {
            return productConfig.getThreshold();
        }
        // 80.0 is the fallback threshold when no cloud config is loaded.
        return 80.0F;
    }

    public static CloudModel createCloudModel() {
        // Follows the same mode order as createModelHelper, without the retail branch and with
        // flowers tested before snack. Other modes give null, and a non-null model gets the stored
        // model version.
        ManagerApp app = ManagerApp.getInstance();
        CloudModel cloudModel;
        if (isDishesMode()) {
            cloudModel = new DishesRecognizer(app);
        } else if (isBakeV4Mode()) {
            cloudModel = new BakeRecognizer(app);
        } else if (isProduceMode()) {
            cloudModel = new BakeProducedRecognizer(app);
        } else if (isPlateMode()) {
            cloudModel = new PlateRecognizer(app);
        } else if (isFreshMode()) {
            cloudModel = new FreshRecognizer(app);
        } else if (isFlowersMode()) {
            cloudModel = new FlowersRecognizer(app);
        } else if (isSnackMode()) {
            cloudModel = new SnackRecognizer(app);
        } else if (isCheckBakeMode()) {
            cloudModel = new CheckBakeRecognizer(app);
        } else if (isCheckMode()) {
            cloudModel = new CheckRecognizer(app);
        } else if (isCheckMode()) {
            cloudModel = new CheckRecognizer(app);
        } else {
            cloudModel = null;
        }
        if (cloudModel != null) {
            cloudModel.setVersion(SettingsStore.getModelVersion());
        }
        return cloudModel;
    }

    //发送云端检测请求
    public static boolean sendImageDetect(String url, Bitmap bitmap) {
        // Returns false on every path, so the result does not say whether a request was sent. When
        // the config has both cloudEngine and modelName, an ImageRequest carrying the bitmap and a
        // copy of the common params is queued to <cloudEngine>/upload_b64/<modelName>, and this
        // method does not wait for it.
        if (productConfig != null) {
            String cloudEngine = productConfig.getCloudEngine();
            String modelName = productConfig.getModelName();

            if (TextUtils.isEmpty(cloudEngine) || TextUtils.isEmpty(modelName)) {
                return false;
            }

            String urlModel = cloudEngine + "/upload_b64/" + modelName;

            Logger.info("imgDetect....url=" + urlModel);

            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);


            ImageRequest<String> request = new ImageRequest<>(urlModel, params, null, url, "");
            request.setBitmap(bitmap);
            ManagerApp.getRequestQueue().add(request);
        }

        return false;
    }

    /**
     * 加载云端识别配置
     */
    public static ProductIdentificationConfig loadProductConfig() {
        // Replaces productConfig on every call. With no stored row it becomes null, which turns
        // picture collection back on through isCollectEnabled.
        SyncApiConfig syncApiConfig = getCloudApiConfig();
        if (syncApiConfig != null) {
            productConfig = JsonParser.fromJson(syncApiConfig.getCustomJson(), ProductIdentificationConfig.class);
        } else {
            productConfig = null;
        }
        return productConfig;
    }

    public static void reloadResolution() {
        // Re-reads the resolution so that later scaleBitmap calls and XML size fields use the new
        // values.
        resolutionWidth = SettingsStore.parseWidth(ManagerApp.getInstance().getString(R.string.default_resolution_width));
        resolutionHeight = SettingsStore.parseHeight(ManagerApp.getInstance().getString(R.string.default_resolution_height));
    }

    /**
     * 加载当天今日菜单
     */
    public static void loadTodayMenuBarcodes() {
        // The stored value has the form "date,code,code,...", and the list is rebuilt only when
        // the first element equals DateUtil.getToday(). Example: "<today>,A,B" gives [A, B]; any
        // other date leaves todayMenuBarcodes untouched.
        String todayMenu = SettingsStore.getTodayMenuBarcodes();
        if (StringUtil2.hasText(todayMenu)) {
            String[] arr = todayMenu.split(",");
            String date = arr[0];
            if (DateUtil.getToday().equals(date)) {
                todayMenuBarcodes = new ArrayList<>(arr.length);
                for (int i = 0; i < arr.length; i++) {
                    if (i != 0) {
                        todayMenuBarcodes.add(arr[i]);
                    }
                }
                Logger.info("dbg---->todayMenubarcodes.size() = " + todayMenuBarcodes.size());
            }
        }
    }

    /**
     * 加载当天售罄商品barcode列表
     */
    public static void loadTodayNoteSells() {
        // Uses the same "date,code,..." format and date check as loadTodayMenuBarcodes; the result
        // feeds filterTodayNoteSells.
        String noteSells = SettingsStore.getTodayNoteSells();
        if (StringUtil2.hasText(noteSells)) {
            String[] arr = noteSells.split(",");
            String date = arr[0];
            if (DateUtil.getToday().equals(date)) {
                todayNoteSells = new ArrayList<>(arr.length);
                for (int i = 0; i < arr.length; i++) {
                    if (i != 0) {
                        todayNoteSells.add(arr[i]);
                    }
                }
                Logger.info("dbg---->todayNoteSells.size() = " + todayNoteSells.size());
            }
        }
    }

    public static String getEngineType(String recognitionMode) {
        // Bake mode gives "1400". Other modes give "2001", except that a call for neither dishes
        // nor plate also gives "1400" while the configured mode is a calculate-rods mode and
        // algorithmType is 6; that check reads AppConfig.recognitionMode, not the argument.
        // useLocalEngine then replaces the result with "1400", and dining-car mode overrides
        // everything with "2004". Example: dishes mode with useLocalEngine true gives "1400".
        boolean isBake = recognitionMode.equals(ManagerApp.getInstance().getString(R.string.recognition_mode_bake_v4));
        String localEngine = "1400";
        String engineType;
        if (!isBake) {
            boolean isDishes = recognitionMode.equals(ManagerApp.getInstance().getString(R.string.recognition_mode_dishes_v4));
            engineType = "2001";
            if (!isDishes && !recognitionMode.equals(ManagerApp.getInstance().getString(R.string.recognition_mode_plate_v4))
                    && isCalculateRodsMode() && AppConfig.algorithmType == 6) {//计算棒
                engineType = "1400";
            }
        } else {//烘焙
            engineType = "1400";
        }
        String result = !AppConfig.useLocalEngine ? engineType : localEngine;
        if (isDiningCarMode(recognitionMode)) {//餐车
            return "2004";
        }
        return result;
    }

    private static boolean isDiningCarMode(String recognitionMode) {
        // Dining car means the device type "aiDiningCar" together with the check mode passed in.
        return "aiDiningCar".equals(AppConfig.deviceType) && modeCheckV4.equals(recognitionMode);
    }

    public static boolean isRecognitionModeSet() {
        // True for any non-null mode other than the closed mode and the two collect modes.
        return AppConfig.recognitionMode != null &&
                (!AppConfig.recognitionMode.equals(AiImageUtils.modeClose)) &&
                (!AppConfig.recognitionMode.equals(AiImageUtils.modeNaturalCollect)) &&
                (!AppConfig.recognitionMode.equals(AiImageUtils.modeQuickCollect));
    }

    //发布一条商品称重事件
    public static void fireWeightEvent(Product product) {
        // The branches are exclusive and tested in order. With algorithmType 7 and an auto-weigh
        // mode, an event with code 0 is posted only for counting or weighing products that are not
        // already being weighed on the scale; otherwise nothing is posted. The scale mode, which
        // is flowers, posts code 0 for every product, but reaches that branch only when
        // algorithmType is not 7. Any other set recognition mode posts code 3 when
        // PosSession.state is 1.
        if (AppConfig.algorithmType == 7 && isAutoWeighMode()) {
            if (product.getSdkProduct().isCountingOrWeighting() && !product.isScaleWeighing()) {
                AiWeightEvent ListWeightEvent = new AiWeightEvent(0);
                ListWeightEvent.setProduct(product);
                BusProvider.getInstance().post(ListWeightEvent);
            }
        } else if (isScaleMode()) {
            AiWeightEvent ListWeightEvent = new AiWeightEvent(0);
            ListWeightEvent.setProduct(product);
            BusProvider.getInstance().post(ListWeightEvent);
        } else if (AiImageUtils.isRecognitionModeSet() && RamStatic.PosSession.state == 1) {
            AiWeightEvent ListWeightEvent = new AiWeightEvent(3);
            ListWeightEvent.setProduct(product);
            BusProvider.getInstance().post(ListWeightEvent);
        }
    }

    /**
     * 保存XML为VOC标准
     *
     * @param bitmap          图片
     * @param resize          是否需要缩放
     * @param aiDetectResults 识别结果
     * @param deleteResults   算法识别出来手动删除的
     * @param manualResults   手动增加的
     * @param annotationName  XML文件名
     * @param dirPath         图片路径
     */
    public static void writeVocAnnotation(Bitmap bitmap, boolean resize, List<AiDetectResult> aiDetectResults, List<AiDetectResult> deleteResults, List<Product> manualResults, String annotationName, String dirPath) {
        // No XML is written when there are no detected boxes, even if deletions or manual
        // additions exist.
        if (!CollectionUtil.isNotEmpty(aiDetectResults)) {
            return;
        }
        if (!isCollectEnabled()) {
            LogRecorder.getInstance().record("开关配置不回传图片：" + annotationName);
            return;
        }
        try {
            // createNewFile needs the parent folder to exist; saveAnnotatedImage calls saveImage
            // first, and saveImage creates it.
            File file = buildImageFile(annotationName, dirPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
            // 创建 XML 序列化器
            XmlSerializer xmlSerializer = Xml.newSerializer();
            // 设置文件输出
            xmlSerializer.setOutput(fos, "UTF-8");

            // 写入 XML 根节点
            xmlSerializer.startTag(null, "annotation");

            // 写入文件夹节点
            xmlSerializer.startTag(null, "folder");
            xmlSerializer.text("JPEGImages");
            xmlSerializer.endTag(null, "folder");

            // 写入文件名节点
            xmlSerializer.startTag(null, "filename");
            // filename records the image name by turning the .xml suffix back into .jpg.
            xmlSerializer.text(annotationName.replace(".xml", ".jpg"));
            xmlSerializer.endTag(null, "filename");

            // 写入大小节点
            xmlSerializer.startTag(null, "size");
            //width
            xmlSerializer.startTag(null, "width");
            // With resize, the configured resolution is written as the size; without it, the
            // bitmap's own dimensions are. In both cases the box coordinates below come straight
            // from each AiLocation.
            int width = AiImageUtils.resolutionWidth;
            int height = AiImageUtils.resolutionHeight;
            if (!resize) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            xmlSerializer.text(width + "");
            xmlSerializer.endTag(null, "width");
            //height
            xmlSerializer.startTag(null, "height");
            xmlSerializer.text(height + "");
            xmlSerializer.endTag(null, "height");
            //depth
            xmlSerializer.startTag(null, "depth");
            xmlSerializer.text("3");
            xmlSerializer.endTag(null, "depth");
            xmlSerializer.endTag(null, "size");

            // 写入分割节点
            xmlSerializer.startTag(null, "segmented");
            xmlSerializer.text("0");
            xmlSerializer.endTag(null, "segmented");

            // 写入模型给出的框节点
            for (AiDetectResult aiDetectResult : aiDetectResults) {
                // Objects are written in this order: detected boxes, then deleted boxes
                // (manuallyDelete 1), then manual additions (manuallyAdd 1, no box).
                // writeObjectXml is called with manualAdd false for every entry here.
                writeObjectXml(xmlSerializer, aiDetectResult, false, false);
            }

            //写入手动删掉的
            if (CollectionUtil.isNotEmpty(deleteResults)) {
                for (AiDetectResult aiDetectResult : deleteResults) {
                    writeObjectXml(xmlSerializer, aiDetectResult, false, true);
                }
            }
            //写入手动添加的
            if (CollectionUtil.isNotEmpty(manualResults)) {
                for (Product product : manualResults) {
                    writeManualObjectXml(xmlSerializer, product.getSdkProduct());
                }
            }

            // 写入 XML 根节点结束标签
            xmlSerializer.endTag(null, "annotation");
            // endDocument flushes the serializer before the stream closes. The XML then gets its
            // own upload row and an immediate upload without a callback. Any exception, including
            // one while starting the upload, is printed and otherwise ignored.
            xmlSerializer.endDocument();
            }
            // 将图片本地记录保存
            AiUploadImage aiUploadImage = AiUploadImageDao.getInstance().insert(annotationName, dirPath);
            uploadLocalImage(aiUploadImage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap 图片
     * @param path   图片路径
     */
    public static synchronized void saveBitmap(Bitmap bitmap, String path) {
        // Plain JPEG write at quality 100: no collection check, no AiUploadImageDao row and no
        // upload. Failures are printed, and the "saved" log line is written in either case.
        FileOutputStream fos;
        if (bitmap != null) {
            try {
                fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("dbg----> picture saved!");
        }
    }

    /**
     * 开启本地图片上传循环
     */
    public static void startLocalUploadLoop() {
        // Runs once per process. Expired local images are removed first, and then the retry chain
        // starts on the caller's thread with a synchronous database query.
        if (initialized) {
            return;
        }
        initialized = true;
        deleteExpiredLocalImages();
        loopLocalImagesUpload();
    }

    /**
     * 内置图片回传
     *
     * @param fileName 文件名
     * @param path     文件路径
     * @param bitmap   图片
     * @param callback 回调
     */
    public static void uploadBitmap(String fileName, String path, Bitmap bitmap, UploadCallback callback) {
        // A null bitmap completes at once with failure. Otherwise the bitmap is compressed to JPEG
        // in memory and an authorization request (code 1214) is sent with FilePath and FileName.
        // CustomerRequests.putBytesObject then PUTs the bytes using the returned upload URL, date
        // and authorization. Each response branch ends in callComplete with the outcome and the
        // Volley error text, and callback may be null.
        if (bitmap == null) {
            callComplete(callback, false, null);
            return;
        }
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiRestApiAuthCode");
        // 将Bitmap转换为byte数组
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            final byte[] data = byteArrayOutputStream.toByteArray();
            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
            params.put("FilePath", path);
            params.put("FileName", fileName);
            ApiRequest<FileAuthSuccessResponse> request = new ApiRequest<FileAuthSuccessResponse>(url, params, null, 1214, new ApiCallback() {

                @Override
                public void success(ApiRespondData apiRespondData) {
                    FileAuthSuccessResponse authSuccessResponse = JsonParser.fromJson(apiRespondData.getRaw(), FileAuthSuccessResponse.class);
                    if (authSuccessResponse != null) {
                        FileAuthSuccessResponse.Result result = authSuccessResponse.getResult();
                        if (result != null) {
                            Logger.debug("dbg---->", "result.getUploadUrl() == " + result.getUploadUrl());
                            CustomerRequests.putBytesObject(result.getUploadUrl(), data, null, result.getGmtDate(),
                                    result.getAuthorization(), new ApiCallback() {

                                        @Override
                                        public void success(ApiRespondData apiRespondData) {
                                            Logger.debug("dbg---->", "上传成功？ == " + apiRespondData.isSuccess());
                                            if (apiRespondData.isSuccess()) {
                                                LogRecorder.getInstance().record("上传成功：" + fileName);
                                            } else {
                                                LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                                            }
                                            callComplete(callback, apiRespondData.isSuccess(), apiRespondData.getVolleyErrorMessage());
                                        }

                                        @Override
                                        public void error(ApiRespondData apiRespondData) {
                                            Logger.debug("dbg---->", "上传成功？ == " + apiRespondData.isSuccess());
                                            LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                                            callComplete(callback, apiRespondData.isSuccess(), apiRespondData.getVolleyErrorMessage());
                                        }
                                    });
                        } else {
                            LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                            callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                        }
                    } else {
                        LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                        callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                    }
                }

                @Override
                public void error(ApiRespondData apiRespondData) {
                    LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                    callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                }
            });
            ManagerApp.getRequestQueue().add(request);
        } catch (IOException e) {
            e.printStackTrace();
            LogRecorder.getInstance().record(fileName + ",上传失败：" + e.toString());
        }
    }

    /**
     * 补传本地图片，每次补传一张，完成后继续下一张
     */
    private static void loopLocalImagesUpload() {
        // The chain stops when collection is off, the network is down or no row qualifies. A row
        // qualifies when uploadCount is below 3 and updateDateTime differs from the current
        // DateUtil.getDateTime() value. One row is fetched and uploaded, and its callback
        // re-enters this method through resumeLocalUploads for the next row.
        if (!isCollectEnabled()) {
            LogRecorder.getInstance().record("开关配置不回传图片loopLocalImagesUpload");
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        List<AiUploadImage> aiUploadImageList = AiUploadImageDao.getInstance().queryImages("uploadCount<? AND updateDateTime!=?", new String[]{"3", DateUtil.getDateTime()}, "1");
        //上传图片
        if (CollectionUtil.isNotEmpty(aiUploadImageList)) {
            AiUploadImage aiUploadImage = aiUploadImageList.get(0);
            LogRecorder.getInstance().record("图片补传：" + aiUploadImage.toString());
            AiImageUtils.uploadLocalImage(aiUploadImage, new UploadCallback() {

                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onComplete(boolean isSuccess, String result) {
                    resumeLocalUploads();
                }
            });
        }
    }

    /**
     * 上传结果回调
     *
     * @param success 是否成功
     * @param image   图片
     */
    static void notifyUploadResult(boolean success, AiUploadImage image, UploadCallback callback) {
        // Success removes the row. Failure increments uploadCount, so after three failures (0, 1,
        // 2, then 3) loopLocalImagesUpload stops selecting it. The method is package-private, so
        // other ai.image classes can call it.
        if (success) {
            AiUploadImageDao.getInstance().delete(image);
        } else {
            AiUploadImageDao.getInstance().incrementUploadCount(image);
        }
        if (callback != null) {
            callback.onComplete(success, "");
        }
    }

    /**
     * 上传文件，完成后删除本地文件
     *
     * @param type     授权地址
     * @param fileName 文件名
     * @param path     上传路径
     * @param path2    本地文件路径
     */
    private static void uploadFile(String type, String fileName, String path, String path2, UploadCallback callback) {
        // Only a non-empty regular file is sent; a missing one fails at once and is not deleted.
        // After the authorization request (code 1212), CustomerRequests.putStringObject PUTs the
        // file by path, and the local file is deleted on every response branch, success or
        // failure. type is the authorization URL, which lets uploadLog use a different endpoint.
        File file = new File(path2);
        if (file.exists() && file.isFile() && file.length() > 0) {
            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
            params.put("FilePath", path);
            params.put("FileName", fileName);
            ApiRequest<FileAuthSuccessResponse> request = new ApiRequest<FileAuthSuccessResponse>(type, params, null, 1212, new ApiCallback() {

                @Override
                public void success(ApiRespondData apiRespondData) {
                    FileAuthSuccessResponse authSuccessResponse = JsonParser.fromJson(apiRespondData.getRaw(), FileAuthSuccessResponse.class);
                    if (authSuccessResponse != null) {
                        FileAuthSuccessResponse.Result result = authSuccessResponse.getResult();
                        if (result != null) {
                            Logger.debug("dbg---->", "result.getUploadUrl() == " + result.getUploadUrl());
                            CustomerRequests.putStringObject(result.getUploadUrl(), path2, null, result.getGmtDate(),
                                    result.getAuthorization(), new ApiCallback() {

                                        @Override
                                        public void success(ApiRespondData apiRespondData) {
                                            Logger.debug("dbg---->", "上传成功？ == " + apiRespondData.isSuccess());
                                            if (apiRespondData.isSuccess()) {
                                                LogRecorder.getInstance().record("上传成功：" + fileName);
                                            } else {
                                                LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                                            }
                                            callComplete(callback, apiRespondData.isSuccess(), apiRespondData.getVolleyErrorMessage());
                                            FileUtil2.deleteFile(path2);
                                        }

                                        @Override
                                        public void error(ApiRespondData apiRespondData) {
                                            Logger.debug("dbg---->", "上传成功？ == " + apiRespondData.isSuccess());
                                            callComplete(callback, apiRespondData.isSuccess(), apiRespondData.getVolleyErrorMessage());
                                            LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                                            FileUtil2.deleteFile(path2);
                                        }
                                    });
                        } else {
                            callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                            LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                            FileUtil2.deleteFile(path2);
                        }
                    } else {
                        callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                        LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                        FileUtil2.deleteFile(path2);
                    }
                }

                @Override
                public void error(ApiRespondData apiRespondData) {
                    LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                    callComplete(callback, false, apiRespondData.getVolleyErrorMessage());
                    FileUtil2.deleteFile(path2);
                }
            });
            ManagerApp.getRequestQueue().add(request);
        } else {
            LogRecorder.getInstance().record(fileName + ",上传失败，文件不存在：" + file.getAbsoluteFile());
            callComplete(callback, false, null);
        }
    }

    /**
     * 上传图片，需要文件存在
     *
     * @param image    图片
     * @param callback 回调
     */
    public static void uploadLocalImage(AiUploadImage image, UploadCallback callback) {
        // callback is optional when the file exists, but the missing-file branch calls it directly
        // after deleting the row. In this class, null is passed only by saveImage and
        // writeVocAnnotation, right after they write the file. An existing file gets an
        // authorization request (code 1213) whose response LocalUploadListener handles.
        File file = buildImageFile(image.getFileName(), image.getSavePath());
        if (file.exists()) {
            String type = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiRestApiAuthCode");
            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
            params.put("FilePath", image.getSavePath());
            params.put("FileName", image.getFileName());
            ApiRequest<FileAuthSuccessResponse> request = new ApiRequest<FileAuthSuccessResponse>(type, params, null, 1213, new LocalUploadListener(file, image, callback));
            ManagerApp.getRequestQueue().add(request);
        } else {
            LogRecorder.getInstance().record(file.getAbsoluteFile() + "，文件不存在");
            AiUploadImageDao.getInstance().delete(image);
            callback.onComplete(false, "");
        }
    }

    /**
     * 内置图片保存
     *
     * @param fileName 文件名
     * @param dirPath  保存路径
     * @param bitmap   图片
     * @param resize   是否需要缩放
     */
    public static void saveImage(String fileName, String dirPath, Bitmap bitmap, boolean resize) {
        // Null bitmaps and disabled collection return silently. With resize, the bitmap is first
        // replaced by a scaled copy. The JPEG goes to sdcardRootPath + dirPath + fileName, with
        // missing folders created, and then gets an AiUploadImageDao row and an immediate upload.
        // Rows are removed by notifyUploadResult on success, by uploadLocalImage when the file is
        // gone, or by deleteExpiredLocalImages.
        if (bitmap == null) {
            return;
        }
        if (!isCollectEnabled()) {
            LogRecorder.getInstance().record("开关配置不回传图片：" + fileName);
            return;
        }
        if (resize) {
            bitmap = scaleBitmap(bitmap);
        }
        File file = buildImageFile(fileName, dirPath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        Logger.info("dbg----->path = " + file.getAbsolutePath());
        if (bitmap != null) {
            try (FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // 将图片本地记录保存
                AiUploadImage aiUploadImage = AiUploadImageDao.getInstance().insert(fileName, dirPath);
                uploadLocalImage(aiUploadImage, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 过滤售罄商品
     *
     * @param aiProducts 识别结果
     */
    public static List<AiProduct> filterTodayNoteSells(List<AiProduct> aiProducts) {
        // Removes in place every product whose category is in today's sold-out list. If that
        // empties the list, a new empty list is returned instead of the emptied input, and a null
        // input comes back as null. Example: [A, B] with sold-out [B] returns the same list, now
        // holding [A].
        if (CollectionUtil.isNotEmpty(aiProducts) && CollectionUtil.isNotEmpty(todayNoteSells)) {
            List<AiProduct> deleteProducts = null;
            for (AiProduct aiProduct : aiProducts) {
                if (todayNoteSells.contains(aiProduct.getCategory())) {
                    if (CollectionUtil.isEmpty(deleteProducts)) {
                        deleteProducts = new ArrayList<>();
                    }
                    deleteProducts.add(aiProduct);
                }
            }
            if (CollectionUtil.isNotEmpty(deleteProducts)) {
                aiProducts.removeAll(deleteProducts);
            }
            if (CollectionUtil.isEmpty(aiProducts)) {
                aiProducts = new ArrayList<>(1);
            }
        }
        return aiProducts;
    }

    /**
     * 自动备份图片，7天内只备份一次
     */
    public static void autoBackupImages() {
        // The network check, the folder check and the 7-day gate all run on the caller's thread.
        // lastBackupTime holds epoch milliseconds, and 604800000 ms is 7 × 24 × 3600 × 1000. A
        // malformed stored value makes Long.parseLong throw here.
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        File dir = new File(modelPicturePath);
        Logger.info("dbg--->autoBackups start");
        if (!dir.exists()) {
            return;
        }
        String lastBackupTime = SettingsStore.getLastBackupTime();
        if (StringUtil2.hasText(lastBackupTime) && System.currentTimeMillis() - Long.parseLong(lastBackupTime) < 604800000L) {
            Logger.info("dbg--->autoBackups 小于7天不自动备份");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // zip4j adds every entry in the folder to an archive on external storage, using
                // DEFLATE at NORMAL level, standard zip encryption with the password literal
                // below, and GBK file-name encoding. The archive is uploaded as aiImages.zip to
                // calculateRodsPictures/<account>/autoBackups. lastBackupTime is set when the
                // upload completes, success or not, so a failed backup also waits the full 7 days.
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    try {
                        String outputZipFile = Environment.getExternalStorageDirectory().toString() + File.separator + "autoBackupsPictures.zip";
                        String path = "/calculateRodsPictures/" + RamStatic.loginAccount.getAccount().toLowerCase() + File.separator + "autoBackups";

                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
                        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
                        zipParameters.setEncryptFiles(true);
                        zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);

                        String password = "zip-password-placeholder";
                        ZipFile zipArchive = new ZipFile(outputZipFile, password.toCharArray());//设置密码

                        // Set filename charset to GBK
                        zipArchive.setCharset(Charset.forName("GBK"));

                        Logger.info("dbg---->autoBackups: 开始压缩");
                        for (File file : files) {
                            Logger.info("dbg---->autoBackups: 压缩中 " + file.getName());
                            zipArchive.addFile(file, zipParameters);
                        }
                        Logger.info("dbg---->autoBackups: 压缩成功");

                        AiImageUtils.uploadZipFile(true, 180, "aiImages.zip", path, outputZipFile, new UploadCallback() {

                            @Override
                            public void onProgress(long progress) {

                            }

                            @Override
                            public void onComplete(boolean isSuccess, String result) {
                                Logger.info("dbg---->autoBackups isSuccess = " + isSuccess + "   result = " + result);
                                SettingsStore.setLastBackupTime(System.currentTimeMillis() + "");
                            }
                        });
                    } catch (ZipException zipException) {
                        Logger.info("dbg---->autoBackups: 异常：" + zipException);
                    }
                }
            }
        });
    }

    /**
     * 上传结果回调
     *
     * @param isSuccess 是否成功
     * @param result    结果
     */
    static synchronized void callComplete(UploadCallback callback, boolean isSuccess, String result) {
        // Relays to onComplete when callback is non-null. Because it is static synchronized, it
        // holds the same class lock as saveBitmap, scaleBitmap, downloadImage,
        // downloadHandAddImages and deleteRodsProducts, so a slow onComplete holds up those
        // methods.
        if (callback != null) {
            callback.onComplete(isSuccess, result);
        }
    }

    public static boolean isBakeMode() {
        // Four modes: bake, bake-produced, dishes and plate. It is null-safe because equals is
        // called on the constants.
        return modeBakeV4.equals(AppConfig.recognitionMode) || modeBakeProducedV4.equals(AppConfig.recognitionMode)
                || modeDishesV4.equals(AppConfig.recognitionMode) || modePlateV4.equals(AppConfig.recognitionMode);
    }

    /**
     * 美术培训模式中，抛出AI人脸检测事件
     */
    public static void postFaceDetectEvent() {
        if ("artTraining".equals(AppConfig.deviceType)) {
            BusProvider.getInstance().post(new FaceDetectEvent());
        }
    }

    //刷新URL缓存
    public static void purgeCdnUrls(String urls) {
        // The whole urls string is sent to the PurgeUrls endpoint together with the login account;
        // the log line shortens it by replacing the image host with "/". DefaultRetryPolicy here
        // means a 5000 ms timeout, up to 2 retries and a backoff multiplier of 0.
        String type = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/PurgeUrls");
        Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("urls", urls);
        Logger.info("dbg---->urls " + urls);
        LogRecorder.getInstance().record("刷新缓存：" + urls.replace(ApiConfig.getImageHost(), "/"));
        ApiRequest<String> request = new ApiRequest<String>(type, params, null, 0, new ApiCallback() {

            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("dbg---->raw = " + apiRespondData.getRaw());
                if (apiRespondData.isSuccess()) {
                    LogRecorder.getInstance().record("刷新缓存成功");
                } else {
                    LogRecorder.getInstance().record("刷新缓存失败：" + apiRespondData.getAllErrorMessage());
                }
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                LogRecorder.getInstance().record("刷新缓存失败：" + apiRespondData.getAllErrorMessage());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 0));
        ManagerApp.getRequestQueue().add(request);
    }

    public static void compressAndRegisterImages(List<String> filePaths, CommonApiListener listener) {
        // A null or empty list counts as success at once, so listener must be non-null. Any
        // earlier aiImages.zip at the storage root is removed first. The files are then zipped
        // with ZipUtil under the password literal and passed to
        // CalculateRodsManager.registerImages, and the archive is deleted after registration
        // whether it succeeded or failed.
        if (CollectionUtil.isEmpty(filePaths)) {
            listener.success();
            return;
        }
        //压缩
        String outputZip = sdcardRootPath + File.separator + "aiImages.zip";
        File fileDelete = new File(outputZip);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        if (ZipUtil.zipFiles(filePaths, outputZip, "zip-password-placeholder")) {
            Logger.info("dbg---->压缩成功");
        } else {
            listener.error("压缩异常");
            return;
        }
        //注册
        File file = new File(outputZip);
        CalculateRodsManager.getInstance().registerImages(file, new CalculateRodsManager.RegisterCallback() {

            @Override
            public void success(AiRespondData aiRespondData) {
                Logger.info("dbg---->批量注册图片计算棒 成功");
                if (file.exists()) {
                    file.delete();
                }
                listener.success();
            }

            @Override
            public void error(String msg) {
                if (file.exists()) {
                    file.delete();
                }
                Logger.info("dbg---->批量注册图片计算棒 失败");
                listener.error(msg);
            }
        });
    }

    public static boolean isBakeOrRecognitionMode() {
        // Ten modes: the four of isBakeMode plus fresh, snack, bake check, check, flowers and loss
        // scan.
        return AiImageUtils.modeBakeV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeBakeProducedV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeDishesV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modePlateV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeFreshV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeSnackV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeBakeCheckV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeCheckV4.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeFlowersV1.equals(AppConfig.recognitionMode)
                || AiImageUtils.modeLossScanV4.equals(AppConfig.recognitionMode);
    }

    /**
     * Receives the result of checkSerialLimit.
     */
    public interface LimitCheckCallback {
        //参数分别为是否有权限，序列号
        void onResult(boolean hasPermission, String sn);
    }

    /**
     * 上传回调接口
     */
    public interface UploadCallback {
        void onProgress(long progress);

        void onComplete(boolean isSuccess, String result);
    }


    /**
     * 上传zip包
     *
     * @param requestFile 是否走文件上传
     * @param maxTry      超时时间
     * @param fileName    文件名
     * @param path        文件路径
     * @param filePath    文件绝对路径
     */
    public static void uploadZipFile(boolean requestFile, int maxTry, String fileName, String path, String filePath, UploadCallback callback) {
        // Only a non-empty regular file is sent; otherwise the callback gets failure with a null
        // message. The authorization request (code 701) has a 15000 ms timeout, 1 retry and no
        // backoff. ZipUploadListener handles its response and is given maxTry, the callback, the
        // file, its remote name, requestFile and the local path.
        String type = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiRestApiAuthCode");
        File file = new File(filePath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
            params.put("FilePath", path);
            params.put("FileName", fileName);
            ApiRequest<FileAuthSuccessResponse> request = new ApiRequest<FileAuthSuccessResponse>(type, params, null, 701, new ZipUploadListener(maxTry, callback, file, fileName, requestFile, filePath));
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 0));
            ManagerApp.getRequestQueue().add(request);
        } else {
            callComplete(callback, false, null);
        }
    }

    //按照分辨率缩放图片
    public static synchronized Bitmap scaleBitmap(Bitmap bitmap) {
        // The scale factors are 960/resolutionWidth and 720/resolutionHeight, applied to the
        // bitmap's own size, so the output is 960x720 only when the bitmap matches the configured
        // resolution. Example: 1280x960 configured and captured gives 0.75 on both axes, so
        // 960x720; a 1280x960 bitmap with 1920x1080 configured gives 0.5 and 0.667, about 640x640.
        // The filter flag asks for bilinear filtering, and the input bitmap is left as it is.
        if (bitmap != null) {
            Matrix newmatrix = new Matrix();// 创建操作图片用的Matrix对象
            float _widthScale = (float) 960 / resolutionWidth;// 宽度缩放比例
            float _heightScale = (float) 720 / resolutionHeight;// 高度缩放比例
            newmatrix.setScale(_widthScale, _heightScale); // 设置缩放比例
            // 建立新的bitmap(位图)，其内容是对原bitmap(位图)以m进行变换
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), newmatrix, true);
        }
        return bitmap;
    }

    /**
     * 断点续传上传文件，完成后删除本地文件
     *
     * @param localPath 本地文件路径
     * @param fileName  文件名
     * @param path      上传路径
     */
    public static void uploadFileResumable(String localPath, String fileName, String path, UploadCallback callback) {
        // Works like uploadFile, except that after the authorization request (code 1211) the file
        // goes through the library's SerialResumeUploader. Progress is only logged, as 100 *
        // current / total in integer math; for example, 512 of 2048 bytes logs 25%. The local file
        // is deleted when the uploader completes, success or not, but kept when authorization
        // fails. callback may be null.
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiRestApiAuthCode");
        File file = new File(localPath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            Map<String, String> params = new HashMap<>(ApiConfig.commonParams);
            params.put("FilePath", path);
            params.put("FileName", fileName);
            ApiRequest<FileAuthSuccessResponse> request = new ApiRequest<FileAuthSuccessResponse>(url, params, null, 1211, new ApiCallback() {
                @Override
                public void success(ApiRespondData apiRespondData) {
                    FileAuthSuccessResponse authSuccessResponse = JsonParser.fromJson(apiRespondData.getRaw(), FileAuthSuccessResponse.class);
                    if (authSuccessResponse != null) {
                        FileAuthSuccessResponse.Result result = authSuccessResponse.getResult();
                        if (result != null) {
                            Logger.debug("dbg---->", "result.getUploadUrl() == " + result.getUploadUrl() + " getGmtDate = " + result.getGmtDate());
                            //按顺序逐块上传
                            SerialResumeUploader uploader = new SerialResumeUploader(result.getUploadUrl(), result.getGmtDate(), result.getAuthorization());
                            uploader.setOnProgressListener(new UpProgressListener() {
                                @Override
                                public void onRequestProgress(long current, long total) {
                                    Logger.info("dbg---->resumeUpload.." + 100 * current / total + "%");
                                    Logger.info("dbg---->resumeUpload.." + current + "::" + total);
                                }

                            });
                            uploader.upload(file, null, new UpCompleteListener() {
                                @Override
                                public void onComplete(boolean isSuccess, String res) {
                                    Logger.info("dbg---->resumeUpload.." + isSuccess + ":" + res);
                                    if (isSuccess) {
                                        LogRecorder.getInstance().record("上传成功：" + fileName);
                                    } else {
                                        LogRecorder.getInstance().record(fileName + ",上传失败：" + res);
                                    }
                                    if (callback != null) {
                                        callback.onComplete(isSuccess, res);
                                    }
                                    FileUtil2.deleteFile(localPath);
                                }
                            });
                        } else {
                            LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                            callComplete(callback, false, null);
                        }
                    } else {
                        LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                        callComplete(callback, false, null);
                    }
                }

                @Override
                public void error(ApiRespondData apiRespondData) {
                    LogRecorder.getInstance().record(fileName + ",上传失败：" + apiRespondData.getVolleyErrorMessage());
                    callComplete(callback, false, null);
                }
            });
            ManagerApp.getRequestQueue().add(request);
        } else {
            LogRecorder.getInstance().record("上传失败，文件不存在：" + file.getAbsoluteFile());
            callComplete(callback, false, null);
        }
    }

    public static boolean alwaysTrue() {
        return true;
    }

    //确保学习图片在本地存在，不存在则下载
    public static void ensureStudyImage(AiImageCloud aiImageCloud, CommonApiListener listener) {
        // The local name is the bare image id inside modelPicturePath. If the file is present the
        // call succeeds at once without checking the content; otherwise downloadImage fetches it
        // from aistudyproductimage/<collectUserId>/<imageId> on the image host.
        final String localPath = modelPicturePath + File.separator + aiImageCloud.getImageId();
        File file = new File(localPath);
        if (!file.exists()) {
            String imgUrl = ApiConfig.getImageHost() + "aistudyproductimage/" + aiImageCloud.getCollectUserId() + File.separator + aiImageCloud.getImageId();
            Logger.info("dbg---->本地不存在 需下载 imgUrl = " + imgUrl);
            downloadImage(localPath, imgUrl, new CommonApiListener() {
                @Override
                public void success() {
                    listener.success();
                }

                @Override
                public void error(String msg) {
                    listener.error(msg);
                }
            });
        } else {
            listener.success();
        }
    }

    //上传日志
    public static void uploadLog(String fileName, String localPath, String path, UploadCallback listener) {
        // Sends through uploadFile with the AiLogRestApiAuthCode endpoint instead of the image
        // endpoint, so the local log file is deleted once the request finishes. The wrapper lets
        // listener be null.
        AiImageUtils.uploadFile(ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1_02/UpyunUpload/AiLogRestApiAuthCode"), fileName,
                path, localPath, new UploadCallback() {
                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (listener != null) {
                            listener.onComplete(isSuccess, result);
                        }
                    }
                });
    }

    //书写单条
    private static void writeObjectXml(XmlSerializer xmlSerializer, AiDetectResult aiDetectResult, boolean manualAdd, boolean manualDelete) {
        // Writes one VOC object: barcode and name (empty when there is no SdkProduct), a constant
        // pose, truncated and difficult set to 0, the optional manual flags, originalBarcode when
        // the barcode was corrected, and then the bndbox corners. The empty catch swallows any
        // failure, so writeVocAnnotation goes on with the next object.
        try {
            AiProduct aiProduct = aiDetectResult.getAiProducts().get(0);
            // 写入object节点
            xmlSerializer.startTag(null, "object");
            xmlSerializer.startTag(null, "barcode");
            xmlSerializer.text(aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getBarcode());
            xmlSerializer.endTag(null, "barcode");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text(aiProduct.getSdkProduct() == null ? "" : aiProduct.getSdkProduct().getName());
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "pose");
            xmlSerializer.text("Unspecified");
            xmlSerializer.endTag(null, "pose");
            xmlSerializer.startTag(null, "truncated");
            xmlSerializer.text("0");
            xmlSerializer.endTag(null, "truncated");
            xmlSerializer.startTag(null, "difficult");
            xmlSerializer.text("0");
            xmlSerializer.endTag(null, "difficult");
            if (manualAdd) {
                xmlSerializer.startTag(null, "manuallyAdd");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "manuallyAdd");
            }
            if (manualDelete) {
                xmlSerializer.startTag(null, "manuallyDelete");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "manuallyDelete");
            }
            if (aiProduct.getSdkProduct() != null && !aiProduct.getSdkProduct().getBarcode().equals(aiProduct.getOriginalCategory())) {
                xmlSerializer.startTag(null, "originalBarcode");
                String originalCategory = aiProduct.getOriginalCategory();
                xmlSerializer.text(originalCategory);
                xmlSerializer.endTag(null, "originalBarcode");
            }
            // 写入框坐标节点
            xmlSerializer.startTag(null, "bndbox");
            xmlSerializer.startTag(null, "xmin");
            xmlSerializer.text(aiDetectResult.getLocation().getX() + "");
            xmlSerializer.endTag(null, "xmin");
            xmlSerializer.startTag(null, "ymin");
            xmlSerializer.text(aiDetectResult.getLocation().getY() + "");
            xmlSerializer.endTag(null, "ymin");
            xmlSerializer.startTag(null, "xmax");
            xmlSerializer.text(aiDetectResult.getLocation().getRight() + "");
            xmlSerializer.endTag(null, "xmax");
            xmlSerializer.startTag(null, "ymax");
            xmlSerializer.text(aiDetectResult.getLocation().getBottom() + "");
            xmlSerializer.endTag(null, "ymax");
            xmlSerializer.endTag(null, "bndbox");
            xmlSerializer.endTag(null, "object");
        } catch (Exception e) {
        }
    }

    //新增手动
    private static void writeManualObjectXml(XmlSerializer xmlSerializer, SdkProduct sdkProduct) {
        // Manual additions have no detection location, so the object holds barcode, name and
        // manuallyAdd 1 but no bndbox. Failures are swallowed as in writeObjectXml.
        try {
            // 写入object节点
            xmlSerializer.startTag(null, "object");
            xmlSerializer.startTag(null, "barcode");
            xmlSerializer.text(sdkProduct.getBarcode());
            xmlSerializer.endTag(null, "barcode");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text(sdkProduct.getName());
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "manuallyAdd");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "manuallyAdd");
            xmlSerializer.endTag(null, "object");
        } catch (Exception e) {
        }
    }

    public static boolean isCloseOrFreshMode() {
        // True for the closed mode or for any auto-weigh mode, not just fresh; it needs a non-null
        // mode.
        return AppConfig.recognitionMode.equals(AiImageUtils.modeClose) || isAutoWeighMode();
    }

    public static boolean isSnackMode() {
        return AiImageUtils.modeSnackV4.equals(AppConfig.recognitionMode);
    }

    /**
     * 判断是否为菜单模式
     *
     * @return Boolean
     */
    public static boolean isDishesMode() {
        return AiImageUtils.modeDishesV4.equals(AppConfig.recognitionMode);
    }

    //通用模块解压
    public static void unzipModel(ModelHelper modelHelper, CommonApiListener listener) {
        // Runs on a TaskExecutor thread and reports to listener from that thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                String fromPath = modelHelper.getPath();
                // The target folder is the archive path with ".zip" removed from every place it
                // appears, so /x/model.zip extracts into /x/model.
                String toFloderPath = modelHelper.getPath().replace(".zip", "");
                Logger.info("dbg---->fromPath = " + fromPath);
                Logger.info("dbg---->toFloderPath = " + toFloderPath);
                Logger.info("dbg---->zik = " + (modelHelper.getPassword() != null));
                Logger.info("dbg---->unZip....path = " + modelHelper.getPath());
                File file = new File(modelHelper.getPath());
                // A missing or empty archive is deleted if present and reported as an error.
                if (!file.exists() || file.length() <= 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                    LogRecorder.getInstance().record("找不到zip包：", file.getAbsolutePath());
                    listener.error("找不到指定zip包：" + file.getAbsolutePath());
                    return;
                }
                File floder = new File(toFloderPath);
                try {
                    ZipFile zipArchive = new ZipFile(file);

                    // Set filename charset to GBK
                    zipArchive.setCharset(Charset.forName("GBK"));

                    // An invalid archive is deleted before the error is reported.
                    if (!zipArchive.isValidZipFile()) {
                        if (file.exists()) {
                            file.delete();
                        }
                        listener.error("压缩文件不合法,可能被损坏.");
                        return;
                    }

                    // An existing target folder is emptied except for the names that
                    // modelHelper.getKeepNames() returns. mkdir creates one level only, so the
                    // parent folder must already exist.
                    if (floder.exists()) {
                        FileUtil2.clearDirectory(floder, modelHelper.getKeepNames());
                    }
                    if (!floder.exists()) {
                        floder.mkdir();
                    }

                    // The password is set only when the archive reports encryption and the helper
                    // supplies a password.
                    if (zipArchive.isEncrypted() && modelHelper.getPassword() != null) {
                        zipArchive.setPassword(modelHelper.getPassword().toCharArray());
                    }
                    zipArchive.extractAll(floder.getAbsolutePath());
                    Logger.info("dbg---->unZip 解压成功 耗时：" + (System.currentTimeMillis() - startTime));
                    File[] childs = floder.listFiles();
                    if (childs != null && childs.length > 0) {
                        for (File child : floder.listFiles()) {
                            Logger.info("dbg---->unZip 解压后文件：" + child.getAbsolutePath());
                            // For a CloudModel, entries matched by CallbackRegistry.matchesEntry
                            // are processed further. Inside a lib folder, each .so file is
                            // extracted with FileUtil2.extractFile into <rootPath>/<abi>/<lib
                            // folder name> under getLibName(), and the other files there are
                            // deleted; any other matched entry is deleted recursively. Unmatched
                            // entries stay where extractAll put them.
                            if (modelHelper instanceof CloudModel && CallbackRegistry.matchesEntry(child.getName())) {
                                if (child.isDirectory() && CallbackRegistry.isLibFolder(child.getName())) {
                                    for (File subChild : child.listFiles()) {
                                        if (subChild.getName().endsWith(".so")) {
                                            CloudModel cloudModel = (CloudModel) modelHelper;
                                            File soFolder = new File(cloudModel.getRootPath() + File.separator + cloudModel.getAbi() + File.separator + CallbackRegistry.getLibFolderName());
                                            if (!soFolder.exists()) {
                                                soFolder.mkdirs();
                                            }
                                            Logger.info("dbg---->soFolder = " + soFolder.getAbsolutePath());
                                            FileUtil2.extractFile(subChild.getAbsolutePath(), soFolder.getAbsolutePath(), cloudModel.getLibName(), true);
                                        } else {
                                            subChild.delete();
                                        }
                                    }
                                } else {
                                    //文件夹和非lib文件要删除
                                    FileUtil2.deleteRecursively(child);
                                }
                            }
                        }
                    }
                    // The archive is deleted after success, and the catch block deletes it after
                    // any exception too.
                    if (file.exists()) {
                        file.delete();
                    }
                    listener.success();
                } catch (Exception e) {
                    if (file.exists()) {
                        file.delete();
                    }
                    LogRecorder.getInstance().record("解压异常：", e.toString());
                    listener.error("解压异常：" + e.toString());
                }
            }
        });
    }

    /**
     * 判断是否为花卉模式
     *
     * @return Boolean
     */
    public static boolean isFlowersMode() {
        return AiImageUtils.modeFlowersV1.equals(AppConfig.recognitionMode);
    }

    /**
     * Flowers recognition on a weighing device: the flowers mode on a terminal whose device type
     * is "flowersWeighing".
     */
    public static boolean isFlowersWeighing() {
        return isFlowersMode() && "flowersWeighing".equals(AppConfig.deviceType);
    }

    public static boolean isFreshMode() {
        return AiImageUtils.modeFreshV4.equals(AppConfig.recognitionMode);
    }

    public static boolean isCalculateRods1Mode() {
        return AiImageUtils.modeCalculateRods1.equals(AppConfig.recognitionMode);
    }

    private static File buildImageFile(String fileName, String dirPath) {
        // Plain concatenation with no separator added: dirPath "/images/study/" with "a.jpg" gives
        // <sdcard>/images/study/a.jpg, while a dirPath without the trailing slash would merge into
        // the file name.
        return new File(AiImageUtils.sdcardRootPath + dirPath + fileName);
    }

    public static boolean isCalculateRodsOnlyMode() {
        return AiImageUtils.modeCalculateRods.equals(AppConfig.recognitionMode);
    }

    public static boolean isTfliteMode() {
        return AiImageUtils.modeTflite.equals(AppConfig.recognitionMode);
    }

    public static boolean isCalculateRodsFreshMode() {
        return AiImageUtils.modeCalculateRodsFresh.equals(AppConfig.recognitionMode);
    }

    public static boolean isRetailMode() {
        return AiImageUtils.modeRetail.equals(AppConfig.recognitionMode);
    }

    //继续补传下一张本地图片
    static void resumeLocalUploads() {
        // Package-private, so other ai.image classes can use it to continue the retry chain.
        loopLocalImagesUpload();
    }

    public static boolean isCollectEnabled() {
        // Collection is on when no config is loaded, and off only when isCollectPicture is exactly
        // 0.
        return productConfig == null || productConfig.getIsCollectPicture() != 0;
    }

    public static boolean isCloseMode() {
        return AppConfig.recognitionMode.equals(AiImageUtils.modeClose);
    }

    public static boolean isScaleMode() {
        // Flowers is the only mode treated as the scale mode.
        return isFlowersMode();
    }

    public static boolean isAutoWeighMode() {
        // Seven modes: calculate-rods fresh, tflite, retail, fresh, snack, flowers and check.
        return isCalculateRodsFreshMode() || isTfliteMode() || isRetailMode() || isFreshMode() || isSnackMode()
                || isFlowersMode() || isCheckMode();
    }

    public static boolean isNaturalCollectMode() {
        return AppConfig.recognitionMode.equals(AiImageUtils.modeNaturalCollect);
    }

    public static boolean isQuickCollectMode() {
        return AppConfig.recognitionMode.equals(AiImageUtils.modeQuickCollect);
    }

    public static boolean isOneMatching() {
        // Compares AppConfig.matchingAlgorithm, not the recognition mode, with the resource
        // string; null-safe.
        return AiImageUtils.matchingAlgorithmOne.equals(AppConfig.matchingAlgorithm);
    }

    public static boolean isTwoMatching() {
        return AiImageUtils.matchingAlgorithmTwo.equals(AppConfig.matchingAlgorithm);
    }

    public static boolean isThreeMatching() {
        return AiImageUtils.matchingAlgorithmThree.equals(AppConfig.matchingAlgorithm);
    }

    /**
     * 判断是否为烘焙检测模式
     *
     * @return Boolean
     */
    public static boolean isCheckBakeMode() {
        return AiImageUtils.modeBakeCheckV4.equals(AppConfig.recognitionMode);
    }

    /**
     * 判断是否为盘子模式
     *
     * @return Boolean
     */
    public static boolean isPlateMode() {
        return AiImageUtils.modePlateV4.equals(AppConfig.recognitionMode);
    }

    /**
     * 抛出AI事件
     *
     * @param number 事件码
     */
    public static void postAiEvent(int number) {
        BusProvider.getInstance().post(new AiEvent(number));
    }

    //判断是否为烘焙出品模式
    public static boolean isProduceMode() {
        return modeBakeProducedV4.equals(AppConfig.recognitionMode);
    }

    public static boolean isBakeV4Mode() {
        return modeBakeV4.equals(AppConfig.recognitionMode);
    }

    /**
     * 检查模型版本
     */
    public static void checkModelVersion(int type, ModelVersionCallback callback) {
        // Reports (true, force) only when the request succeeds, returns a GetCloudVersion, and its
        // latest version is non-null and differs from the one in SettingsStore; force is isForce()
        // == 1. The test is equality, not ordering, so any different server version counts as an
        // update. Every other path reports (false, false). Example: local "A", latest "B", isForce
        // 1 gives (true, true); latest "A" gives (false, false).
        AiSyncReporter.fetchVersion(type, new ApiCallback() {

            @Override
            public void success(ApiRespondData apiRespondData) {
                if (apiRespondData.isSuccess()) {
                    GetCloudVersion getCloudVersion = (GetCloudVersion) apiRespondData.getResult();
                    if (getCloudVersion != null) {
                        String latestVersion = getCloudVersion.getLatestVersion();
                        String currentVersion = SettingsStore.getModelVersion();
                        if (latestVersion == null || latestVersion.equals(currentVersion)) {
                            Logger.info("dbg---->版本一致无需更新");
                        } else {
                            LogRecorder.getInstance().record("模型本地版本：" + currentVersion + " 新版本：" + latestVersion);
                            boolean isForce = getCloudVersion.isForce() == 1;//是否强制更新
                            callback.onVersionChecked(true, isForce);
                            return;
                        }
                    }
                }
                callback.onVersionChecked(false, false);
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                callback.onVersionChecked(false, false);
            }
        });
    }

    public static boolean isCheckMode() {
        return AiImageUtils.modeCheckV4.equals(AppConfig.recognitionMode);
    }

    public static void unzipImagesAsync(final CalculateRodsManager.RegisterCallback callback) {
        // Unpacks AppPaths.zipDir/aiImages.zip into modelPicturePath on a TaskExecutor thread, on
        // top of any files already there. A failed validation is thrown as ZipException so it
        // reaches the same catch block, which deletes the archive and reports the error text.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                Logger.info("dbg---->upZip4j: start");

                File file = new File(AppPaths.zipDir + "aiImages.zip");
                if (!file.exists() || file.length() <= 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                    Logger.info("dbg---->找不到该压缩包：" + file.getAbsolutePath());
                    callback.error("找不到下载的压缩包");
                    return;
                }
                File floder = new File(AiImageUtils.modelPicturePath);
                try {
                    if (!floder.exists()) {
                        floder.mkdir();
                    }

                    ZipFile zipArchive = new ZipFile(file);

                    // Set filename charset to GBK
                    zipArchive.setCharset(Charset.forName("GBK"));

                    if (!zipArchive.isValidZipFile()) {
                        throw new ZipException("压缩文件不合法,可能被损坏.");
                    }

                    if (zipArchive.isEncrypted()) {
                        zipArchive.setPassword("zip-password-placeholder".toCharArray());
                    }
                    zipArchive.extractAll(floder.getAbsolutePath());
                    Logger.info("dbg---->upZip4j: 解压成功 耗时：" + (System.currentTimeMillis() - startTime));
                    //之前检测为false的（图片找不到的）应该重置重新检测
                    for (File f : floder.listFiles()) {
                        // Every file now in the folder loses its ImageCheckDao record, not only
                        // the files just extracted.
                        ImageCheckDao.getInstance().deleteByName(f.getName());
                    }
                    // success(null) is delivered before the archive is deleted.
                    callback.success(null);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (ZipException e) {
                    Logger.info("dbg---->upZip4j: 异常:" + e);
                    if (file.exists()) {
                        file.delete();
                    }
                    callback.error(e.toString());
                }
            }
        });
    }

    public static String buildImageId(String productCode) {
        // Format: <productCode>&<28 random characters>-<user id>.jpg; for example, code 6901 gives
        // 6901&<random>-<userId>.jpg.
        return productCode + "&" + DecimalUtil.randomString(28) + "-" + RamStatic.loginAccount.getUserId() + ".jpg";
    }

}
