/*
 * Bundles the output of one detection: the detected boxes, a second list under deleteResults, the
 * image file name and save path, and the library's FoodBakeAiResponse. There is no constructor or
 * setter, so every getter returns null until the fields are filled from outside the class.
 */
package cn.valririo.www.vo.ai;

import com.pospalai.bean.response.FoodBakeAiResponse;

import java.io.Serializable;
import java.util.List;

public class FoodBakeAiResult implements Serializable {
    private List<AiDetectResult> aiDetectResults;
    private List<AiDetectResult> deleteResults;
    private String fileName;
    private FoodBakeAiResponse foodBakeAiResponse;
    private String pictureSavePath;

    public List<AiDetectResult> getAiDetectResults() {
        return aiDetectResults;
    }

    public List<AiDetectResult> getDeleteResults() {
        return deleteResults;
    }

    public String getFileName() {
        return fileName;
    }

    public FoodBakeAiResponse getFoodBakeAiResponse() {
        return foodBakeAiResponse;
    }

    public String getPictureSavePath() {
        return pictureSavePath;
    }
}
