package ai.image;

import android.graphics.Bitmap;

import java.util.ArrayList;

import callback.CommonApiListener;
import cn.valririo.www.vo.ai.AiRegister;

/** Saves the pictures a stick registration answered with, cut from the registered image. */
public class AiRegisterSaver {

    public static void save(AiRegister register, Bitmap source, CommonApiListener listener) {
        if (register.getPictures() == null || source == null) {
            listener.success();
            return;
        }
        AiProductSync.cropAndSavePictures(new ArrayList<>(register.getPictures()), source, listener);
    }
}
