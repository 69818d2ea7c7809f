package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class FoodBakeAiResult implements Serializable {
    private List<AiDetectResult> aiDetectResults;
    private List<AiDetectResult> deleteResults;
    private String fileName;
    private String foodBakeAiResponse;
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

    public String getFoodBakeAiResponse() {
        return foodBakeAiResponse;
    }

    public String getPictureSavePath() {
        return pictureSavePath;
    }
}
