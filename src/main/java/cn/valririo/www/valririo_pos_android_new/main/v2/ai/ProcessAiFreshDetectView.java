/*
 * Drives camera-based product recognition for a checkout scale and turns each recognition into a
 * cursor of recommended products. initView must run first, since every other step uses the views,
 * activity, callback and handler it sets up. It binds the views and joins the event bus, then
 * schedules the camera preview, loads a detection model, checks that the AI service is active and
 * starts the scale display. Each startAiDetect round captures a frame on a TaskExecutor thread and
 * sends it to PendingOrderManager. It then maps the results to barcodes, using learned mapping
 * rows, similarity matching or the engine's own names depending on the mode, and hands the
 * matching products to the RecommendCallback. When the bus reports a chosen product while the
 * weight is above zero, the picture, log row and learned mapping are saved in the background; the
 * detecting flag, pendingResponse and barcodeResultMap are shared between worker and UI threads.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.ai;

import camera.CameraCallback;
import app.camera.CameraController;

import log.Logger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.ActivityLifeEvent;
import cn.valririo.www.otto.AiEvent;
import cn.valririo.www.otto.AiWeightEvent;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ScaleEvent;
import cn.valririo.www.valririo_pos_android_new.activity.aiCloud.AiDataLoadingView;
import cn.valririo.www.valririo_pos_android_new.activity.aiCloud.learning.AiLearningFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.ai.AiFreshLog;
import cn.valririo.www.vo.ai.AiFreshMapping;
import cn.valririo.www.vo.ai.SimilarityData;

import com.pospalai.bean.AiFreshTwoResult;
import com.pospalai.bean.request.FreshAiRequest;
import com.pospalai.bean.response.BaseAiResponse;
import com.pospalai.bean.response.FreshAiResponse;
import com.serenegiant.usb.widget.UVCCameraTextureView;
import com.squareup.otto.Subscribe;

import app.kds.ScaleHelper;

import task.TaskExecutor;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ai.AiFeatureCache;
import ai.image.AiImageUtils;
import aisync.AiSyncService;
import ai.image.AiStudySync;

import app.config.AppConfig;
import app.config.RamStatic;

import engine.ModelLoadCallback;
import recognition.PendingOrderManager;
import aimodel.RecognizeCallback;

import download.DownloadCallback;

import ai.recognizer.ModelHelper;
import model.DetectModelLoader;
import model.OfflineModel;
import model.SyncModel;

import app.bridge.VipService;

import settings.ServerConfig;
import app.vallador.SettingsStore;

import app.db.AiFreshLogDao;
import app.db.AiFreshMappingDao;
import database.FeatureDao;
import app.db.FreshMappingDao;
import app.db.ProductDao;

import app.debuglog.DebugLog;

import detect.DetectLock;

import display.ResourceUtil;

import helper.AiViewHelper;

import callback.CommonApiListener;

public class ProcessAiFreshDetectView extends RelativeLayout {

    /**
     * Side length in pixels of the hidden square previewImageView, which in TFLite mode redraws
     * each camera frame with CENTER_CROP before it is captured again for recognition.
     */
    public static int PREVIEW_SIZE = 280;

    @BindView(R.id.empty_show_ll)
    LinearLayout emptyShowLl;
    @BindView(R.id.camera_view)
    UVCCameraTextureView cameraView;
    @BindView(R.id.result_name_tv)
    TextView resultNameTv;
    @BindView(R.id.scale_qty_tv)
    TextView scale_qty_tv;
    @BindView(R.id.clear_weight_btn)
    Button clear_weight_btn;
    @BindView(R.id.learn_btn)
    Button learn_btn;
    @BindView(R.id.empty_show_tv)
    TextView empty_show_tv;
    @BindView(R.id.peeling_btn)
    Button peeling_btn;
    @BindView(R.id.camera_view_rl)
    RelativeLayout camera_view_rl;
    @BindView(R.id.content_rl)
    RelativeLayout content_rl;

    ImageView previewImageView;
    /**
     * Caps how many mapping rows each database query returns, and is the point at which the exact
     * and similar mapping loops stop adding more.
     */
    private int maxShowCount = 15;
    private AiDataLoadingView loadingView;
    /**
     * Response of the latest successful recognition. uploadProductPicture attaches a deep copy of
     * it to the chosen product and then clears it; saveMapping falls back to it when the product
     * has no response.
     */
    private FreshAiResponse pendingResponse;
    /**
     * Zero baseline for the weight check: a product picture is saved only when currentWeight is
     * above it, unless the mode is flowers weighing.
     */
    private BigDecimal defaultWeight = BigDecimal.ZERO;
    private BigDecimal currentWeight = defaultWeight;
    /**
     * Keeps recognition to one round at a time. startAiDetect sets it, and each exit path of the
     * worker and of the recognize callbacks resets it, so a path that missed the reset would stop
     * detection for good.
     */
    private boolean detecting = false;
    /**
     * Set while the learning fragment is open so that startAiDetect returns at once; the
     * fragment's result listener clears it.
     */
    private boolean stopDetecting = false;
    /**
     * Becomes true after checkAiActivation succeeds or warns, or at once in flowers-weighing mode;
     * while it is false, startAiDetect only starts a new check.
     */
    public boolean aiReady = false;
    private BaseActivity activity;
    /**
     * Log record filled across one selection and written by uploadProductPicture; it is reset
     * after the insert, or when a null product arrives, so old fields do not leak into the next
     * record.
     */
    private AiFreshLog freshLog = new AiFreshLog();
    /**
     * Mapping rows found with a score at or above the threshold; they are merged into the
     * recommendations before similarMappings.
     */
    private ArrayList<AiFreshMapping> exactMappings = new ArrayList<>(maxShowCount);
    /**
     * Mapping rows found for the top three result names with no score filter; they fill the
     * recommendations after the exact rows.
     */
    private ArrayList<AiFreshMapping> similarMappings = new ArrayList<>(maxShowCount);
    /**
     * Maps each recommended barcode to the recognition result that first produced it, so
     * saveMapping can record which result led to the product the user clicked. It is filled on the
     * recognition thread and read on the upload thread, hence the synchronized wrapper.
     */
    private Map<String, AiFreshTwoResult> barcodeResultMap = Collections.synchronizedMap(new HashMap<String, AiFreshTwoResult>());
    //推荐结果回调
    private RecommendCallback resultCallback;
    private boolean initialized = false;
    private ScaleHelper scaleHelper = null;
    boolean restartRequested = false;
    private WarningDialogFragment warningDialog;

    /**
     * While true, the same-result check is skipped, so the first round, and the first after a
     * refresh, always reach the callback.
     */
    private boolean firstDetect = true;
    private boolean detectEnabled = true;
    /**
     * Created with the looper of the thread that builds the view; the view is built on the main
     * thread, so all posts here run UI work there.
     */
    private Handler handler = new Handler();
    private boolean inBackground = false;
    /**
     * Set while a picture save is queued or running; further save requests are dropped until the
     * worker clears it.
     */
    private boolean processingUpload = false;
    /**
     * Recognized names shown in the result label. They are cleared at the start of each round and
     * then appended with a "、" separator.
     */
    private StringBuilder detectNames = new StringBuilder();
    /**
     * The quoted IN list and the INSTR ordering string for the product query, both rebuilt each
     * round from the recommended barcodes.
     */
    private StringBuilder barcodeQuery = new StringBuilder();
    private StringBuilder barcodeList = new StringBuilder();
    /**
     * Product names from the recommendation cursor, joined with "，" and stored on the response as
     * its recommend log.
     */
    private StringBuilder productNames = new StringBuilder();
    /**
     * Time of the last logTiming mark. It is volatile because the worker thread and the
     * recognition callback both write it.
     */
    volatile long lastDetectTime = System.currentTimeMillis();
    private boolean showResultName = false;
    /**
     * Recommended barcodes of the previous round, compared in order with the new list so that an
     * unchanged result does not redraw the recommendations.
     */
    private List<String> lastResults = new ArrayList<String>(AppConfig.recommendCount);

    /**
     * Only hands the arguments to RelativeLayout; binding and all setup wait for initView.
     */
    public ProcessAiFreshDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 保存图片和映射关系，并释放Bitmap资源
     */
    private synchronized void uploadProductPicture(Product product) {
        // A null product means nothing was chosen, so the pending log record is dropped rather
        // than saved with the next selection.
        if (product == null) {
            freshLog.resetAllData();
            return;
        }
        // The method is synchronized, so this check and the set below happen as one step; a second
        // selection while a save is in progress is ignored.
        if (processingUpload) {
            return;
        }
        processingUpload = true;
        // The product gets its own deep copy of the latest recognition, and pendingResponse is
        // cleared so that the same frame cannot be attached to a later product.
        if (product.getFreshAiResponse() == null && pendingResponse != null) {
            product.setFreshAiResponse(pendingResponse.deepCopy());
            pendingResponse = null;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FreshAiResponse fresh = product.getFreshAiResponse();
                // A recycled bitmap can no longer be saved or learned from, so the whole save is
                // skipped; processingUpload is still cleared below.
                if (fresh != null && !fresh.getBitmap().isRecycled()) {
                    saveMapping(product);
                    DebugLog.i("jcs---->上传图片");
                    // File name is the barcode plus a date-time string, e.g. barcode 1001 gives
                    // "1001_<datetime>.jpg".
                    String pictureName = product.getSdkProduct().getBarcode() + "_" + DateUtil.getDateTimeString() + ".jpg";
                    String path = "";
                    // A click value of 1 marks a scanned selection, which goes to the scan folder;
                    // any other value goes to the modified folder.
                    if (freshLog.getDetectResultClick() == 1) {
                        //扫码
                        path = "/images/scan/";
                    } else {
                        path = "/images/modified/";
                    }
                    // The folder continues with the lower-cased account and the date, e.g.
                    // "/images/modified/shop01/<date>/".
                    path += RamStatic.loginAccount.getAccount().toLowerCase() + File.separator + DateUtil.getDateString() + File.separator;
                    freshLog.setSelectResult(product.getSdkProduct().getBarcode());
                    freshLog.setPictureId(pictureName);
                    freshLog.setUid(DecimalUtil.newUid());
                    freshLog.setDetectResult(fresh.getResults());
                    freshLog.setRecommendResult(fresh.getRecommendLog());
                    // 插入数据库
                    AiFreshLogDao.getInstance().insertLog(freshLog);
                    // In retail mode only selections that were not scanned are sent for review, as
                    // the inline comments state.
                    if (AiImageUtils.isRetailMode()) {
                        if (freshLog.getDetectResultClick() == 1) {
                            //扫码，不进入待审核
                        } else {
                            //非扫码，进入待审核
                            DebugLog.i("jcs---->进入待审核");
                            AiStudySync.registerProductFeature(product.getSdkProduct(), fresh.getBitmap());
                        }
                    }
                    // Reset right after the insert so that fields from this selection cannot carry
                    // into the next log record.
                    freshLog.resetAllData();
                    //生鲜本地图保存
                    AiImageUtils.saveImage(pictureName, path, fresh.getBitmap(), false);
                    if (!fresh.getBitmap().isRecycled()) {
                        fresh.getBitmap().recycle();
                    }
                }
                // Cleared on the worker thread once the work ends, whether or not anything was
                // saved, so the next selection can be processed.
                processingUpload = false;
            }
        });
    }

    private void checkAiActivation() {
        // Flowers-weighing mode needs no service check and is marked ready at once.
        if (AiImageUtils.isFlowersWeighing()) {
            aiReady = true;
            return;
        }
        // The callbacks set aiReady: OnFail makes it false and shows the error, OnSuccess makes it
        // true, and OnWarning makes it true but also shows a warning dialog. UI work is posted
        // because the callbacks may arrive off the main thread.
        VipService.checkServiceStatus("2002",new VipService.VipCallback() {
            @Override
            public void OnFail(String error) {
                aiReady = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast(error);
                        // A warning dialog left open from an earlier check is closed, because the
                        // failure toast replaces it.
                        if (warningDialog != null && warningDialog.isAdded()) {
                            warningDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void OnSuccess() {
                aiReady = true;
                DebugLog.i("jcs---->成功");
            }

            @Override
            public void OnWarning(String error) {
                aiReady = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only one warning dialog is shown at a time; each way it can close resets
                        // the field, so a later warning can open a new one.
                        if (warningDialog == null) {
                            warningDialog = WarningDialogFragment.newInstance(error);
                            warningDialog.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onCancel() {
                                    warningDialog = null;
                                }

                                @Override
                                public void onDismiss() {
                                    warningDialog = null;
                                }

                                @Override
                                public void onConfirm(@Nullable Intent intent) {
                                    warningDialog = null;
                                }
                            });
                            warningDialog.show(activity);
                        }
                    }
                });
            }
        });
    }

    private void updateResultName(boolean refresh) {
        // Nothing happens unless showResultName is set. A refresh clears the collected names
        // before the label is redrawn, so the label shows only its prefix while a new round runs.
        if (showResultName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refresh) {
                        detectNames.setLength(0);
                    }
                    resultNameTv.setText(activity.getString(R.string.detect_result) + detectNames.toString());
                }
            });
        }
    }

    /**
     * Compares the lists in order, element by element. ["a","b"] against ["b","a"] is false, and
     * if either list is null or empty the result is false, so an empty round is never treated as a
     * repeat.
     */
    private boolean isSameResult(List<String> results1, List<String> results2) {
        if (CollectionUtil.isNotEmpty(results1) && CollectionUtil.isNotEmpty(results2) && results1.size() == results2.size()) {
            for (int i = 0; i < results1.size(); i++) {
                String name1 = results1.get(i);
                String name2 = results2.get(i);
                if (!name1.equals(name2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 数据库映射
     */
    private List<String> collectDbRecommendations(List<String> resultNames, List<AiFreshTwoResult> results) {
        // Per-round state is cleared first, so barcodeResultMap and both mapping lists describe
        // only this recognition. Recommendations are appended to the list passed in, which is also
        // returned; the caller relies on the changes made to that list.
        barcodeResultMap.clear();
        exactMappings.clear();
        similarMappings.clear();
        if (!CollectionUtil.isNotEmpty(results)) {
            return resultNames;
        }
        // Only the first three results, indexes 0 to 2, add to the displayed names and are looked
        // up in the mapping table below.
        for (int i = 0; i < results.size() && i <= 2; i++) {
            AiFreshTwoResult aiFreshTwoResult = results.get(i);
            detectNames.append(aiFreshTwoResult.getName() + "、");
        }
        AiFreshTwoResult mostSimilar = results.get(0);
        // Mappings for the top result are trusted only when its own score reaches the threshold.
        // With threshold 0.6 and a top score of 0.72, up to maxShowCount mappings with score at or
        // above 0.6 are loaded for that name.
        if (mostSimilar.getScore() >= AppConfig.freshThresholdValue) {
            List<AiFreshMapping> maxRecommend = AiFreshMappingDao.getInstance().queryMappings("userId=? and detectResult=? and score>=?",
                    new String[]{RamStatic.loginAccount.getUserId() + "", mostSimilar.getName(), AppConfig.freshThresholdValue + ""},
                    maxShowCount + "");
            addExactMappings(maxRecommend, mostSimilar);
        }
        // If no trusted mapping was found and there are other candidates, the newest single
        // mapping for the top name is taken regardless of score. After that, thresholded mappings
        // are tried for each of the first three results until maxShowCount rows are gathered.
        if (CollectionUtil.isEmpty(exactMappings) && results.size() > 1) {
            List<AiFreshMapping> maxRecommend = AiFreshMappingDao.getInstance().queryMappings("userId=? and detectResult=?",
                    new String[]{RamStatic.loginAccount.getUserId() + "", mostSimilar.getName()},
                    1 + "");
            addExactMappings(maxRecommend, mostSimilar);
            for (int i = 0; i < results.size() && i <= 2; i++) {
                AiFreshTwoResult sc = results.get(i);
                maxRecommend = AiFreshMappingDao.getInstance().queryMappings("userId=? and detectResult=? and score>=?",
                        new String[]{RamStatic.loginAccount.getUserId() + "", sc.getName(), AppConfig.freshThresholdValue + ""},
                        maxShowCount + "");
                addExactMappings(maxRecommend, sc);
                if (exactMappings.size() >= maxShowCount) {
                    break;
                }
            }
        }
        // Looser pass: mappings for each of the first three result names with no score filter. It
        // stops once maxShowCount rows have been collected.
        for (int i = 0; i < results.size() && i <= 2; i++) {
            AiFreshTwoResult sc = results.get(i);
            List<AiFreshMapping> mappingList = AiFreshMappingDao.getInstance().queryMappings("userId=? and detectResult=?",
                    new String[]{RamStatic.loginAccount.getUserId() + "", sc.getName()},
                    maxShowCount + "");
            if (CollectionUtil.isNotEmpty(mappingList)) {
                similarMappings.addAll(mappingList);
                recordResultMapping(mappingList, sc);
            }
            if (similarMappings.size() >= maxShowCount) {
                break;
            }
        }
        // Exact rows are merged first and similar rows after them, skipping barcodes already
        // present. With recommendCount 5, exact rows A and B followed by similar rows B, C, D, E,
        // F give A, B, C, D, E.
        if (CollectionUtil.isNotEmpty(exactMappings)) {
            for (AiFreshMapping aiFreshMapping : exactMappings) {
                if (!resultNames.contains(aiFreshMapping.getClickResult())) {
                    resultNames.add(aiFreshMapping.getClickResult());
                    if (resultNames.size() >= AppConfig.recommendCount) {
                        break;
                    }
                }
            }
        }
        if (CollectionUtil.isNotEmpty(similarMappings)) {
            for (AiFreshMapping aiFreshMapping : similarMappings) {
                if (!resultNames.contains(aiFreshMapping.getClickResult())) {
                    resultNames.add(aiFreshMapping.getClickResult());
                    if (resultNames.size() >= AppConfig.recommendCount) {
                        break;
                    }
                }
            }
        }
        return resultNames;
    }

    /**
     * Two-stage matching: every result name, not only the first three, is added to the displayed
     * names. matchSimilar then supplies candidate barcodes in the order it returns them, and they
     * are added without duplicates until recommendCount is reached.
     */
    private List<String> collectSimilarRecommendations(List<String> resultNames, List<AiFreshTwoResult> results) {
        if (!CollectionUtil.isNotEmpty(results)) {
            return resultNames;
        }
        for (AiFreshTwoResult aiFreshTwoResult : results) {
            detectNames.append(aiFreshTwoResult.getName() + "、");
        }
        List<SimilarityData> list = FreshMappingDao.getInstance().matchSimilar(results);
        if (CollectionUtil.isNotEmpty(list)) {
            for (SimilarityData similarityData : list) {
                if (!resultNames.contains(similarityData.recommend)) {
                    resultNames.add(similarityData.recommend);
                    if (resultNames.size() >= AppConfig.recommendCount) {
                        break;
                    }
                }
            }
        }
        return resultNames;
    }

    /**
     * Runs on the UI thread, posted from onAiEvent. The loading view is created only when the sync
     * object reports that a sync is needed and no loading view is already shown, so repeated
     * events do not stack progress views.
     */
    private synchronized void checkDataSync() {
        DebugLog.i("jcs---->recognition_v4_datasync_check");
        if (PendingOrderManager.INSTANCE.getDataSync() != null && PendingOrderManager.INSTANCE.getDataSync().isSyncRequired() && loadingView == null) {
            DebugLog.i("jcs---->recognition_v4_datasync_check  show");
            content_rl.setVisibility(View.VISIBLE);
            content_rl.removeAllViews();
            loadingView = (AiDataLoadingView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_ai_progress_weight, null);
            // Both outcomes post the teardown back to the UI thread, then release the loading view
            // and clear the field so that a later event can show it again. Only success also
            // clears the sync-required flag.
            loadingView.startSync(loadingView, new CommonApiListener() {
                @Override
                public void error(String error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.i("jcs---->recognition_v4_datasync_check  失败：" + error);
                            activity.showToast(error);
                            content_rl.removeAllViews();
                            content_rl.setVisibility(View.GONE);
                            loadingView.release();
                            loadingView = null;
                        }
                    });
                }

                @Override
                public void success() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.i("jcs---->recognition_v4_datasync_check  同步成功");
                            activity.showToast(R.string.sync_success);
                            content_rl.removeAllViews();
                            content_rl.setVisibility(View.GONE);
                            PendingOrderManager.INSTANCE.getDataSync().setSyncRequired(false);
                            loadingView.release();
                            loadingView = null;
                        }
                    });
                }
            });
            content_rl.addView(loadingView);
        }
    }

    /**
     * Null or empty query results are ignored. Otherwise the rows are added and each new barcode
     * is linked to the result that found it.
     */
    private void addExactMappings(List<AiFreshMapping> maxRecommend, AiFreshTwoResult sc) {
        if (CollectionUtil.isNotEmpty(maxRecommend)) {
            exactMappings.addAll(maxRecommend);
            recordResultMapping(maxRecommend, sc);
        }
    }

    /**
     * The first result to reach a barcode keeps it, so exact mappings, which are recorded earlier,
     * take precedence over later similar ones for the same barcode.
     */
    private void recordResultMapping(List<AiFreshMapping> normalMaxShowCount, AiFreshTwoResult bestMatch) {
        if (CollectionUtil.isNotEmpty(normalMaxShowCount)) {
            for (AiFreshMapping aiFreshMapping : normalMaxShowCount) {
                if (!barcodeResultMap.containsKey(aiFreshMapping.getClickResult())) {
                    barcodeResultMap.put(aiFreshMapping.getClickResult(), bestMatch);
                }
            }
        }
    }

    /**
     * 暂停检测
     */
    private void pauseDetect() {
        // Cancels a pending preview start as well as stopping the current preview, so a queued
        // detectRunnable cannot restart the camera after a pause.
        Handler uiHandler = this.handler;
        if (uiHandler != null) {
            Runnable detectTask = this.detectRunnable;
            if (detectTask != null) {
                uiHandler.removeCallbacks(detectTask);
            }
        }
        CameraController controller = CameraController.INSTANCE;
        controller.stopPreview();
    }

    /**
     * 初始化检测引擎
     */
    private void initDetectEngine() {
        // Picks an engine in this order: a ready model helper, then the TFLite model downloaded to
        // its local path, then the default engine. The TFLite model is loaded whether or not the
        // download succeeded; the outcome is stored as "1" or "0".
        Logger.getInstance().write("initDetectEngine");  // 输出调试日志
        ModelHelper model = AiImageUtils.createModelHelper(ManagerApp.getInstance());
        if (model != null) {
            loadDetectModel(model);
        } else if (AiImageUtils.isTfliteMode()) {
            final String localUrl = DetectModelLoader.Companion.getLocalPath();
            final DetectModelLoader loader = new DetectModelLoader(getContext(), localUrl, ServerConfig.modelServer);
            String shopAccount = RamStatic.loginAccount.getAccount().toLowerCase();
            loader.download(SettingsStore.getModelVersion(), shopAccount, new DownloadCallback() {
                @Override
                public void onResult(boolean downloaded) {
                    SettingsStore.setModelDownloaded(downloaded ? "1" : "0");
                    loadDetectModel(loader);
                }
            });
        } else {
            PendingOrderManager.INSTANCE.initDefaultEngine();
        }
    }

    /**
     * 启动AI检测
     */
    public void startAiDetect() {
        // Each gate returns quietly: detection stopped, camera busy, detect lock set, mappings
        // loading, another activity in front, or no recognition mode set.
        if (stopDetecting || CameraController.INSTANCE.isBusy() || DetectLock.locked || FreshMappingDao.getInstance().loading) {
            return;
        }
        if (!isCurrentActivityAi()) {
            return;
        }
        if (!AiImageUtils.isRecognitionModeSet()) {
            return;
        }
        DebugLog.i("jcs---->startAiDetect   AppConfig.freshThresholdValue = " + AppConfig.freshThresholdValue);
        // When the service has not been confirmed, this call only starts the check; the round is
        // skipped, and a later call proceeds once aiReady has been set.
        if (!aiReady) {
            checkAiActivation();
            return;
        }
        // The flag is set before the worker is queued, so calls arriving meanwhile are dropped
        // instead of queuing more rounds.
        if (!detecting) {
            detecting = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Starts the timer that logTiming measures each stage from.
                    lastDetectTime = System.currentTimeMillis();
                    updateResultName(true);
                    Bitmap bitmap = CameraController.INSTANCE.captureBitmap();
                    if (bitmap != null) {
                        logTiming("开始识别");
                        if (AiImageUtils.isTfliteMode()) {
                            // The frame is drawn into the hidden square ImageView on the UI thread
                            // and captured back from it, cropped to PREVIEW_SIZE. The worker
                            // blocks on the latch until this is done, and the finally block counts
                            // down even if drawing throws, so the worker cannot hang. A view not
                            // yet laid out has zero width, and the round is abandoned.
                            if (previewImageView.getWidth() > 0) {
                                final Bitmap frame = bitmap;
                                final Bitmap[] captured = new Bitmap[1];
                                final CountDownLatch latch = new CountDownLatch(1);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            previewImageView.setImageBitmap(frame);
                                            captured[0] = AiViewHelper.captureBitmap(previewImageView);
                                        } finally {
                                            latch.countDown();
                                        }
                                    }
                                });
                                try {
                                    latch.await();
                                } catch (InterruptedException e) {
                                    // An interrupted wait ends the round and clears the flag, so
                                    // the next call can start again.
                                    detecting = false;
                                    return;
                                }
                                bitmap = captured[0];
                            } else {
                                detecting = false;
                                return;
                            }
                        }
                        final FreshAiRequest freshAiRequest = new FreshAiRequest();
                        freshAiRequest.setBitmap(bitmap);
                        // Asks the engine for as many results as there are recommendation slots.
                        freshAiRequest.setShowCount(AppConfig.recommendCount);

                        PendingOrderManager.INSTANCE.recognize(freshAiRequest, new RecognizeCallback() {
                            @Override
                            public void onSuccess(@NonNull BaseAiResponse baseAiResponse) {
                                // The view may have been paused while recognition ran; the result
                                // is then discarded, but the flag is still cleared.
                                if (destroyed) {
                                    detecting = false;
                                    return;
                                }
                                if (!isCurrentActivityAi()) {
                                    detecting = false;
                                    return;
                                }
                                logTiming("detect");
                                DebugLog.i("pospalai---->recognize success");
                                if (!(baseAiResponse instanceof FreshAiResponse)) {
                                    DebugLog.i("pospalai---->recognize success but response type is invalid");
                                    detecting = false;
                                    return;
                                }
                                FreshAiResponse freshAiResponse = (FreshAiResponse) baseAiResponse;
                                if (freshAiResponse == null) {
                                    DebugLog.i("pospalai---->recognize success but response is null");
                                    detecting = false;
                                    return;
                                }
                                // Kept before mapping so that a product chosen after this round
                                // can be saved with this frame and its results.
                                pendingResponse = freshAiResponse;
                                List<AiFreshTwoResult> results = freshAiResponse.getResults();
                                detectNames.setLength(0);
                                barcodeQuery.setLength(0);
                                barcodeList.setLength(0);
                                productNames.setLength(0);
                                // 收集推荐商品条码
                                List<String> resultNames = new ArrayList<String>(AppConfig.recommendCount);

                                if (CollectionUtil.isNotEmpty(results)) {
                                    // Mode decides how results become barcodes.
                                    // Counting-rods-fresh and TFLite modes go through mapping
                                    // tables or similarity matching. Retail mode and fresh,
                                    // flowers or snack modes use the result names directly.
                                    if (AiImageUtils.isCalculateRodsFreshMode() || AiImageUtils.isTfliteMode()) {
                                        if (AiImageUtils.isTwoMatching()) {
                                            collectSimilarRecommendations(resultNames, results);
                                        } else {
                                            collectDbRecommendations(resultNames, results);
                                        }
                                        logTiming("匹配");
                                    } else if (AiImageUtils.isRetailMode()) {
                                        for (AiFreshTwoResult aftr : results) {
                                            detectNames.append(aftr.getName() + "_" + aftr.getScore() + "、");
                                            // Retail keeps the first result whatever its score,
                                            // and later results only at or above the threshold.
                                            // With threshold 0.6, scores 0.4, 0.5 and 0.7 keep the
                                            // first and third.
                                            if (resultNames.size() > 0 && aftr.getScore() < AppConfig.freshThresholdValue) {
                                                continue;
                                            }
                                            if (!resultNames.contains(aftr.getName())) {
                                                resultNames.add(aftr.getName());
                                            }
                                        }
                                    } else if (AiImageUtils.isFreshMode() || AiImageUtils.isFlowersMode() || AiImageUtils.isSnackMode()) {
                                        List<AiFreshTwoResult> deleteList = null;
                                        // Names are taken in result order with no score filter;
                                        // results with empty names are collected and removed after
                                        // the loop, because removing during iteration would fail.
                                        for (AiFreshTwoResult aftr : results) {
                                            detectNames.append(aftr.getName() + "_" + aftr.getScore() + "、");
                                            if (TextUtils.isEmpty(aftr.getName())) {
                                                if (deleteList == null) {
                                                    deleteList = new ArrayList<AiFreshTwoResult>(4);
                                                }
                                                deleteList.add(aftr);
                                            } else if (!resultNames.contains(aftr.getName())) {
                                                resultNames.add(aftr.getName());
                                            }
                                        }
                                        // 移除名称为空的结果
                                        if (null != deleteList) {
                                            results.removeAll(deleteList);
                                        }
                                    }

                                }
                                //刷新识别结果名称
                                updateResultName(false);
                                // An unchanged recommendation list, in the same order, leaves the
                                // shown products as they are and skips the product query.
                                if (!firstDetect && isSameResult(lastResults, resultNames)) {
                                    DebugLog.i("jcs---->两次结果一致不刷新");
                                    detecting = false;
                                    return;
                                }
                                firstDetect = false;
                                lastResults = new ArrayList<String>(resultNames);
                                if (CollectionUtil.isNotEmpty(resultNames)) {
                                    // Builds two strings from the barcodes. For ["1001","20'2"],
                                    // barcodeQuery becomes "'1001','20''2'" for the IN clause and
                                    // barcodeList becomes "'1001,20''2'". INSTR on barcodeList
                                    // orders products by where their barcode appears, keeping the
                                    // recommendation order.
                                    barcodeList.append("'");
                                    for (String resultName : resultNames) {
                                        // 转义单引号，防止拼接SQL出错
                                        String escapedName = resultName == null ? null : resultName.replace("'", "''");
                                        barcodeQuery.append("'").append(escapedName).append("',");
                                        barcodeList.append(escapedName).append(",");
                                    }
                                    // Removes the trailing comma from the last barcode, before the
                                    // closing quote is added.
                                    if (barcodeList.length() > 0) {
                                        barcodeList.deleteCharAt(barcodeList.length() - 1);
                                    }
                                    barcodeList.append("'");
                                    if (barcodeQuery.length() > 0) {
                                        barcodeQuery.deleteCharAt(barcodeQuery.length() - 1);
                                    }
                                    String commonBarcode = "product.barcode IN (" + barcodeQuery + ") AND ";
                                    String commonOrderBy = "INSTR(" + barcodeList + ",product.barcode)";
                                    DebugLog.i("jcs---->common Barcode = " + commonBarcode);
                                    DebugLog.i("jcs---->common orderBy = " + commonOrderBy);
                                    //查询所有推荐商品组成商品名称
                                    Cursor recommendCursor = ProductDao.getInstance().queryProducts("", 0,
                                            commonBarcode,
                                            commonOrderBy,
                                            0, RamStatic.PosSession.mode);
                                    // Column 2 of the product cursor is read as the product name.
                                    // After the names are collected the cursor is moved back to
                                    // the first row, so the callback reads it from the start.
                                    if (recommendCursor != null && recommendCursor.moveToFirst()) {
                                        while (!recommendCursor.isAfterLast()) {
                                            String productName = recommendCursor.getString(2);
                                            DebugLog.i("jcs---->common   name = " + productName);
                                            productNames.append(productName).append("，");
                                            recommendCursor.moveToNext();
                                        }
                                        if (productNames.length() > 0) {
                                            productNames.deleteCharAt(productNames.length() - 1);
                                        }
                                        freshAiResponse.setRecommendLog(productNames.toString());
                                        recommendCursor.moveToFirst();
                                    }

                                    // The cursor is handed to the callback as it is, possibly
                                    // null, and it is not closed here.
                                    resultCallback.onRecommend(recommendCursor, freshAiResponse);
                                    logTiming("UI更新");
                                } else {
                                    // Tells the callback there is nothing to show, which happens
                                    // when no barcode came out of this round.
                                    resultCallback.onEmpty();
                                }
                                detecting = false;
                            }

                            @Override
                            public void error(@Nullable final String msg) {
                                detecting = false;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showToast(msg);
                                    }
                                });
                            }
                        });
                    } else {
                        // No frame means the preview is probably not running, so a preview start
                        // is scheduled again before the round ends.
                        Logger.getInstance().write("获取不到bitmap startDetectCamera");
                        scheduleDetectCamera();
                        detecting = false;
                    }
                }
            });
        }
    }

    private boolean isCurrentActivityAi() {
        // Returns false only when a known current activity is not an AiActivity; a null current
        // activity counts as the AI screen.
        if (ManagerApp.getInstance().currentActivity != null && !(ManagerApp.getInstance().currentActivity instanceof AiActivity)) {
            DebugLog.i("当前Activity = " + ManagerApp.getInstance().currentActivity);
            return false;
        }
        return true;
    }

    /**
     * 识别映射更新
     *
     * @param product 选中的商品
     */
    private void saveMapping(Product product) {

        // Retail mode learns nothing here; its review step is handled in uploadProductPicture.
        // Fresh, snack and flowers modes teach their engine the bitmap under the chosen barcode.
        if (AiImageUtils.isRetailMode()) {
            return;
        }
        if (AiImageUtils.isFreshMode() || AiImageUtils.isSnackMode()) {
            if (product.getFreshAiResponse() != null) {
                PendingOrderManager.INSTANCE.getFreshEngine().learn(product.getFreshAiResponse().getBitmap(), product.getSdkProduct().getBarcode());
            }
            return;
        }
        if (AiImageUtils.isFlowersMode()) {
            if (product.getFreshAiResponse() != null) {
                PendingOrderManager.INSTANCE.getFlowersEngine().learn(product.getFreshAiResponse().getBitmap(), product.getSdkProduct().getBarcode());
            }
            return;
        }
        // Mapping-table modes record the user's choice. With two-stage matching, the similarity
        // store records the hit. Otherwise a mapping row links the recognition result to the
        // clicked barcode and name.
        if (AppConfig.freshMappingEnabled) {
            if (AiImageUtils.isTwoMatching()) {
                if (product.getFreshAiResponse() == null) {
                    product.setFreshAiResponse(pendingResponse);
                }
                FreshMappingDao.getInstance().recordHit(product);
            } else {
                if (product.getFreshAiResponse() != null) {
                    // The result that produced this barcode in the last round is preferred; if the
                    // barcode came from elsewhere, such as a scan, the top recognition result is
                    // used instead.
                    AiFreshTwoResult aiFreshTwoResult = barcodeResultMap.get(product.getSdkProduct().getBarcode());
                    if (aiFreshTwoResult == null && CollectionUtil.isNotEmpty(product.getFreshAiResponse().getResults())) {
                        aiFreshTwoResult = product.getFreshAiResponse().getResults().get(0);
                    }
                    if (aiFreshTwoResult != null) {
                        AiFreshMapping aiFreshMapping = new AiFreshMapping();
                        aiFreshMapping.setDetectResult(aiFreshTwoResult.getName());
                        aiFreshMapping.setScore(aiFreshTwoResult.getScore());
                        aiFreshMapping.setClickResult(product.getSdkProduct().getBarcode());
                        aiFreshMapping.setClickResultName(product.getSdkProduct().getName());
                        AiFreshMappingDao.getInstance().saveMapping(aiFreshMapping);
                    }
                } else if (pendingResponse != null && CollectionUtil.isNotEmpty(pendingResponse.getResults())) {
                    AiFreshTwoResult aiFreshTwoResult = barcodeResultMap.get(product.getSdkProduct().getBarcode());
                    if (aiFreshTwoResult == null) {
                        aiFreshTwoResult = pendingResponse.getResults().get(0);
                    }
                    AiFreshMapping aiFreshMapping = new AiFreshMapping();
                    aiFreshMapping.setDetectResult(aiFreshTwoResult.getName());
                    aiFreshMapping.setClickResult(product.getSdkProduct().getBarcode());
                    aiFreshMapping.setClickResultName(product.getSdkProduct().getName());
                    aiFreshMapping.setScore(aiFreshTwoResult.getScore());
                    AiFreshMappingDao.getInstance().saveMapping(aiFreshMapping);
                }

            }
        }
    }

    /**
     * Binding must come before initScaleViews and the flowers layout change, because both use
     * bound views. activity and resultCallback are set before the preview and the engine start,
     * because their callbacks use them. In flowers-weighing mode the camera area is enlarged.
     */
    public void initView(BaseActivity activity, ProcessAiFreshDetectView aiFreshDetectView, RecommendCallback recommendCallback) {
        ButterKnife.bind(this, aiFreshDetectView);
        BusProvider.getInstance().register(this);
        initialized = true;
        if (AiImageUtils.isFlowersWeighing()) {
            DebugLog.i("jcs----->鲜花识别，摄像头改大");
            ViewGroup.LayoutParams lp = camera_view_rl.getLayoutParams();
            lp.width = ResourceUtil.getDimen(activity, R.dimen.flowers_camera_view_width);
            lp.height = ResourceUtil.getDimen(activity, R.dimen.flowers_camera_view_height);
            camera_view_rl.setLayoutParams(lp);
            empty_show_tv.setText("请对准鲜花然后点击识别按钮");
        }
        // The detect lock is cleared on each setup, so startAiDetect is not blocked by a lock left
        // from before.
        DetectLock.locked = false;
        this.activity = activity;
        this.resultCallback = recommendCallback;
        // The hidden ImageView is added to this layout so that it gets laid out; startAiDetect
        // needs its width to be above zero to capture from it in TFLite mode.
        previewImageView = new ImageView(activity);
        previewImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                PREVIEW_SIZE,
                PREVIEW_SIZE));
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImageView.setVisibility(INVISIBLE);
        addView(previewImageView);
        scheduleDetectCamera();
        initDetectEngine();
        checkAiActivation();
        initScaleViews();
    }

    @Subscribe
    public void onActivityLifeEvent(ActivityLifeEvent event) {
        // Type 1 pauses the camera and blocks scale updates; type 0 clears that state and
        // schedules the preview again.
        if (event.getType() == 1) {
            inBackground = true;
            Logger.getInstance().write("软件切换到后台");
            pauseDetect();
        } else if (event.getType() == 0) {
            inBackground = false;
            Logger.getInstance().write("软件切换回前台");
            scheduleDetectCamera();
        }
    }

    @Subscribe
    public void onAiEvent(AiEvent aiEvent) {
        // Type 7 runs the data-sync check on the UI thread unless the view is paused; type 9 only
        // sets restartRequested.
        if (aiEvent.getType() == 7) {
            if (!destroyed) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkDataSync();
                    }
                });
            }
        } else if (aiEvent.getType() == 9) {
            restartRequested = true;
        }
    }

    @Subscribe
    public void onScaleEvent(ScaleEvent event) {
        if (destroyed || inBackground) {
            return;
        }
        // A null weight leaves the last known weight in place.
        if (event.getWeight() != null) {
            currentWeight = event.getWeight();
        }
    }

    @Subscribe
    public void onAiPictureUploadEvent(AiWeightEvent event) {
        if (event.getType() == 0) {
            Product product = event.getProduct();
            if (product == null) {
                return;
            }
            // compareTo at or above zero means the current weight is zero or less, e.g. 0.000 is
            // skipped while 0.250 is saved. Flowers weighing saves regardless of weight.
            if (defaultWeight.compareTo(currentWeight) >= 0 && !AiImageUtils.isFlowersWeighing()) {
                // 重量不大于零
                return;
            }
            uploadProductPicture(product);
        }
    }

    @OnClick({2131366060, 2131362469, 2131364478, 2131365401, 2131362706})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_weight_btn:
                if (scaleHelper.getScale() != null) {
                    scaleHelper.getScale().zero();
                    activity.showToast(R.string.weighing_confirm_zero);
                }
                break;
            // Detection stays stopped while the learning fragment is open and resumes when the
            // fragment returns any result.
            case R.id.learn_btn:
                setStopDetecting(true);
                BaseFragment learningFragment = AiLearningFragment.newInstance();
                learningFragment.setResultListener(new BaseFragment.FragmentResultListener() {

                    @Override
                    public void onResult(int result, Intent resultData) {
                        setStopDetecting(false);
                    }
                });
                activity.showFragment(learningFragment, false);
                break;
            case R.id.peeling_btn:
                // Tare and zero are sent only when the scale helper found a scale.
                if (scaleHelper.getScale() != null) {
                    scaleHelper.getScale().tare();
                    activity.showToast(R.string.weighing_confirm_peeling);
                }
                break;
            case R.id.refresh_btn:
                refresh();
                break;
        }
    }

    public void refresh() {
        // Taps within 2000 ms of the previous one under this key are ignored. firstDetect is then
        // reset so that the round that follows reaches the callback even if the result has not
        // changed.
        if (ClickUtil.isFastClick("refresh_ll", 2000)) {
            return;
        }
        firstDetect = true;
        resultCallback.onRefresh();
        startAiDetect();
    }

    public void initScaleViews() {
        // Scale controls start hidden. The weight label appears when a scale exists, the peel
        // button when flag 1 is supported and the zero button when flag 2 is supported.
        scale_qty_tv.setVisibility(GONE);
        peeling_btn.setVisibility(GONE);
        clear_weight_btn.setVisibility(GONE);
        scaleHelper = new ScaleHelper();
        scaleHelper.startWeighingDefault(scale_qty_tv);
        if (null != scaleHelper.getScale()) {
            scale_qty_tv.setVisibility(VISIBLE);
        }
        if (scaleHelper.supportsFlag(1)) {
            peeling_btn.setVisibility(VISIBLE);
        }
        if (scaleHelper.supportsFlag(2)) {
            clear_weight_btn.setVisibility(VISIBLE);
        }
    }

    /**
     * Set by onPauseView. While it is true, recognition results, scale events and data-sync events
     * are ignored.
     */
    private boolean destroyed = false;
    /**
     * Starts the camera preview unless the camera is busy. Once the preview is running, the saved
     * visibility setting is applied to the texture view on the UI thread, and camera errors are
     * shown as toasts there.
     */
    private Runnable detectRunnable = new Runnable() {
        @Override
        public void run() {
            CameraController controller = CameraController.INSTANCE;
            if (controller.isBusy()) {
                return;
            }
            controller.startPreview(activity, cameraView, new CameraCallback() {
                @Override
                public void onSupportedSize(@NonNull List<Size> sizes) {
                }

                @Override
                public void onStartPreview() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setCameraViewVisible(AppConfig.cameraViewVisible);
                        }
                    });
                }

                @Override
                public void onFrame(@NonNull byte[] rgb, @NonNull Size frameSize) {

                }

                @Override
                public void onError(@NonNull final String errorInfo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showToast(errorInfo);
                        }
                    });
                }

                @Override
                public void onClosed() {
                }
            });
        }
    };

    public void scheduleDetectCamera() {
        // Removing first means repeated calls within the delay lead to a single preview start, 550
        // ms after the last call.
        handler.removeCallbacks(detectRunnable);
        handler.postDelayed(detectRunnable, 550);
    }

    public void refreshEngineIfChanged() {
        // The engine is reloaded only when a configured version and a loaded model both exist and
        // their versions differ.
        if (AppConfig.modelVersion != null && PendingOrderManager.INSTANCE.getCurrentModel() != null) {
            if (!AppConfig.modelVersion.equals(PendingOrderManager.INSTANCE.getCurrentModel().getVersion())) {
                initDetectEngine();
            }
        }
    }

    private void loadDetectModel(final ModelHelper detectModel) {
        // Errors are posted to the UI thread as toasts. On success an offline model reloads the
        // feature table and cache. A sync model, if the activity is in the foreground, either
        // resets its study list when nothing is pending or asks the user to sync the pending
        // items.
        PendingOrderManager.INSTANCE.loadModel(getContext(), detectModel, true, new ModelLoadCallback() {
            @Override
            public void onModelUpdate(@NonNull ModelHelper model) {
                AiViewHelper.showModelDialog(activity, model, true, null);
            }

            @Override
            public void error(@Nullable final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast(msg);
                    }
                });
            }

            @Override
            public void success() {
                if (detectModel instanceof OfflineModel) {
                    FeatureDao.getInstance().refresh();
                    AiFeatureCache.reload();
                } else if (detectModel instanceof SyncModel && activity.isForeground) {
                    if (PendingOrderManager.INSTANCE.getDataSync() != null) {
                        if (CollectionUtil.isEmpty(PendingOrderManager.INSTANCE.getDataSync().getPendingList())) {
                            AiSyncService.resetStudyList(detectModel);
                        } else {
                            AiViewHelper.showSyncDialog(activity, (SyncModel) detectModel);
                        }
                    }
                }
            }
        });
    }

    public void setCameraViewVisible(boolean visible) {
        // The choice is also stored in AppConfig and the settings store, so the next preview
        // start, which reads AppConfig, applies it again.
        cameraView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        AppConfig.cameraViewVisible = visible;
        SettingsStore.setCameraViewVisible(visible);
    }

    public void onPauseView() {
        // Teardown order: release the scale, mark the view destroyed so late callbacks are
        // dropped, cancel the pending preview start, pause the texture view, then stop the
        // preview.
        if (scaleHelper != null) {
            scaleHelper.release();
        }
        destroyed = true;
        handler.removeCallbacks(detectRunnable);
        if (cameraView != null) {
            cameraView.onPause();
        }
        pauseDetect();
    }

    public synchronized void logTiming(String timing) {
        // Logs the milliseconds since the previous mark and starts a new mark; if recognition
        // begins 120 ms after the round starts, "开始识别" is logged with 120.
        DebugLog.i("jcs---->" + timing + " 耗时：" + (System.currentTimeMillis() - lastDetectTime));
        lastDetectTime = System.currentTimeMillis();
    }

    public AiFreshLog getAiFreshLog() {
        return freshLog;
    }

    public void setStopDetecting(boolean stopDetecting) {
        this.stopDetecting = stopDetecting;
    }

    public boolean getStopDetecting() {
        return stopDetecting;
    }


    /**
     * Receives the outcome of each recognition round from the worker or engine thread, so
     * implementations must post any UI work themselves.
     */
    public interface RecommendCallback {

        /**
         * Gets the product cursor, possibly null or otherwise positioned on its first row,
         * together with the response whose recommend log holds the joined product names.
         */
        void onRecommend(Cursor recommendCursor, FreshAiResponse freshAiResponse);

        /**
         * Called when a round produced no barcodes to recommend.
         */
        void onEmpty();

        /**
         * Called by refresh before the new detection round starts.
         */
        void onRefresh();

    }


}
