package ai;

import com.pospalai.AIRecognizer;

import recognition.PendingOrderManager;

/** The on-device AI engine once it has been set up: the recognizer PendingOrderManager holds, or null. */
public class AiEngineManager {
    public static final AiEngineManager instance = new AiEngineManager();

    public AIRecognizer getEngine() {
        return PendingOrderManager.INSTANCE.getRecognizer();
    }
}
