/*
 * Static entry points for pushed AI sync commands. Study sync and study reset both need a
 * ModelHelper; they clear AiImageDao's sync state when asked to and hand over to
 * AiStudySync.syncStudyList. Picture learning downloads each URL in turn into the model picture
 * folder, recursing through downloadNext, then compresses and registers whatever arrived as one
 * batch.
 */
package aisync;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ai.image.AiImageUtils;
import ai.image.AiStudySync;
import ai.recognizer.ModelHelper;
import app.db.AiImageDao;
import callback.CommonApiListener;
import cn.valririo.www.mo.AiSyncCmd;
import cn.valririo.www.mo.ParamV4;
import log.Logger;

/** Carries out the AI sync commands the server pushes: study-list sync and reset, and adding or deleting training pictures. */
public class AiSyncService {

    public static void syncStudyData(boolean fullSync, ModelHelper modelHelper, CommonApiListener listener) {
        // Without a helper, the listener gets an error and neither the stored state nor the server
        // is touched.
        if (modelHelper == null) {
            listener.error("当前识别模式不支持学习同步");
            return;
        }
        if (fullSync) {
            AiImageDao.getInstance().resetSyncState();
        }
        AiStudySync.syncStudyList(listener);
    }

    public static void resetStudyList(ModelHelper modelHelper) {
        // Unlike syncStudyData, a missing helper is silently ignored, and the outcome is only
        // logged.
        if (modelHelper == null) {
            return;
        }
        AiImageDao.getInstance().resetSyncState();
        AiStudySync.syncStudyList(new CommonApiListener() {
            @Override
            public void success() {
                Logger.info("AiSyncService.resetStudyList done");
            }

            @Override
            public void error(String msg) {
                Logger.info("AiSyncService.resetStudyList failed: " + msg);
            }
        });
    }

    public static void deleteTrainData(List<String> imageIds, CommonApiListener listener) {
        // Passes a copy of the ids, so the caller's list is not the one handed on.
        AiStudySync.deleteStoreAiImages(new ArrayList<>(imageIds), true, listener);
    }

    public static void downloadAndLearnPictures(AiSyncCmd aiSyncCmd, List<ParamV4> pictures, CommonApiListener listener) {
        File folder = new File(AiImageUtils.modelPicturePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Works on copies: the picture list is emptied as downloads proceed, and local paths
        // collect in a second list.
        downloadNext(new ArrayList<>(pictures), new ArrayList<String>(pictures.size()), listener);
    }

    private static void downloadNext(final List<ParamV4> pictures, final List<String> localPaths, final CommonApiListener listener) {
        // Runs once every picture has been taken. Zero downloads is an error; otherwise all
        // downloaded files are registered together. Example: with three pictures, one blank URL
        // and one failed download, one path remains and registration goes ahead.
        if (pictures.isEmpty()) {
            if (localPaths.isEmpty()) {
                listener.error("图片下载失败");
            } else {
                AiImageUtils.compressAndRegisterImages(localPaths, listener);
            }
            return;
        }
        String url = pictures.remove(0).getUrl();
        // A picture with no URL is skipped rather than failing the whole batch.
        if (url == null || url.isEmpty()) {
            downloadNext(pictures, localPaths, listener);
            return;
        }
        // The local name is the text after the URL's last slash, so two URLs ending in the same
        // name write to the same file.
        final String localPath = AiImageUtils.modelPicturePath + File.separator + url.substring(url.lastIndexOf('/') + 1);
        AiImageUtils.downloadImage(localPath, url, new CommonApiListener() {
            @Override
            public void success() {
                localPaths.add(localPath);
                downloadNext(pictures, localPaths, listener);
            }

            @Override
            public void error(String msg) {
                // A failed download is skipped. Only a total of zero downloads is reported as an
                // error.
                downloadNext(pictures, localPaths, listener);
            }
        });
    }
}
