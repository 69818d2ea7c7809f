// Stand-in for the vendor AI SDK's on-device recognizer (com.pospalai.AIRecognizer); the engine is not available to this build, so no feature can be extracted. Recognition answers from a data file (stubs/ai-data/recognitions.json, or the ai.data setting's folder): the entry whose image has the same pixels as the picture asked about says which products it shows.
package com.pospalai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pospalai.bean.AiFreshTwoResult;
import com.pospalai.bean.request.BaseAiRequest;
import com.pospalai.bean.request.FoodBakeAiRequest;
import com.pospalai.bean.request.FreshAiRequest;
import com.pospalai.bean.response.BaseAiResponse;
import com.pospalai.bean.response.FoodBakeAiResponse;
import com.pospalai.bean.response.FreshAiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AIRecognizer {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_ENGINE = -1;
    private static final int FEATURE_LENGTH = 512;

    private final FeatureExtractor featureExtractor = new FeatureExtractor();
    private volatile boolean busy;

    public static class FeatureExtractor {
        public int getByteFeatureLength() {
            return FEATURE_LENGTH;
        }

        public int extractFeature(Bitmap bitmap, byte[] feature) {
            return ERROR_NO_ENGINE;
        }
    }

    public FeatureExtractor getFeatureExtractor() {
        return featureExtractor;
    }

    public int getFeatureLength() {
        return FEATURE_LENGTH;
    }

    public int extractFeature(Bitmap bitmap, byte[] feature) {
        return featureExtractor.extractFeature(bitmap, feature);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The categories the model knows: every category named in the data file. */
    public List<String> getCategories() {
        Set<String> categories = new LinkedHashSet<>();
        JSONArray images = readImages();
        for (int i = 0; i < images.length(); i++) {
            JSONArray boxes = images.optJSONObject(i).optJSONArray("boxes");
            for (int j = 0; boxes != null && j < boxes.length(); j++) {
                JSONArray names = boxes.optJSONObject(j).optJSONArray("categories");
                for (int k = 0; names != null && k < names.length(); k++) {
                    categories.add(names.optString(k));
                }
            }
        }
        return new ArrayList<>(categories);
    }

    /**
     * Recognizes the request's picture: the data file's entry whose image has the same pixels gives the boxes (a bakery
     * request) or the first box's candidates (a fresh request); a picture the file does not know shows nothing. Null
     * for a request of another kind or without a picture.
     */
    public BaseAiResponse recognize(BaseAiRequest request) {
        Bitmap bitmap = request.getBitmap();
        if (bitmap == null || !(request instanceof FoodBakeAiRequest || request instanceof FreshAiRequest)) {
            return null;
        }
        JSONArray boxes = findBoxes(bitmap);
        if (request instanceof FreshAiRequest) {
            FreshAiResponse response = new FreshAiResponse();
            response.setBitmap(bitmap);
            JSONObject first = boxes.optJSONObject(0);
            if (first != null) {
                JSONArray names = first.optJSONArray("categories");
                JSONArray scores = first.optJSONArray("scores");
                for (int k = 0; names != null && k < names.length(); k++) {
                    response.getResults().add(new AiFreshTwoResult(names.optString(k), scores == null ? 0f : (float) scores.optDouble(k)));
                }
            }
            return response;
        }
        FoodBakeAiResponse response = new FoodBakeAiResponse((FoodBakeAiRequest) request);
        for (int j = 0; j < boxes.length(); j++) {
            JSONObject item = boxes.optJSONObject(j);
            FoodBakeAiResponse.RecBox box = new FoodBakeAiResponse.RecBox();
            JSONArray corners = item.optJSONArray("box");
            for (int k = 0; corners != null && k < 4; k++) {
                box.box[k] = (float) corners.optDouble(k);
            }
            JSONArray names = item.optJSONArray("categories");
            JSONArray scores = item.optJSONArray("scores");
            box.scores = new float[names == null ? 0 : names.length()];
            for (int k = 0; names != null && k < names.length(); k++) {
                box.categories.add(names.optString(k));
                box.scores[k] = scores == null ? 0f : (float) scores.optDouble(k);
            }
            response.getRecBoxes().add(box);
        }
        return response;
    }

    private static JSONArray findBoxes(Bitmap bitmap) {
        JSONArray images = readImages();
        for (int i = 0; i < images.length(); i++) {
            JSONObject entry = images.optJSONObject(i);
            Bitmap known = BitmapFactory.decodeFile(new File(dataDir(), entry.optString("image")).getPath());
            if (known != null && samePixels(known, bitmap)) {
                JSONArray boxes = entry.optJSONArray("boxes");
                return boxes == null ? new JSONArray() : boxes;
            }
        }
        return new JSONArray();
    }

    private static boolean samePixels(Bitmap a, Bitmap b) {
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        int[] pa = new int[a.getWidth() * a.getHeight()];
        int[] pb = new int[pa.length];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.equals(pa, pb);
    }

    /** The data file's images, each with the boxes it shows. */
    public static JSONArray readImages() {
        File file = new File(dataDir(), "recognitions.json");
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("images");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The data folder: the ai.data setting, else stubs/ai-data under the working directory or its parent. */
    public static File dataDir() {
        String configured = System.getProperty("ai.data");
        if (configured != null) {
            return new File(configured);
        }
        File here = new File("stubs", "ai-data");
        return here.isDirectory() ? here : new File(new File("..", "stubs"), "ai-data");
    }

    /** Learns the picture as the given barcode; without the engine this fails. */
    public int learn(Bitmap bitmap, String barcode) {
        return ERROR_NO_ENGINE;
    }
}
