/*
 * Holds either a registration result or a list of AiDetectResult boxes. The one-argument
 * constructor fills only the list and leaves result null, and no method of this class sets result.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiRespondData implements Serializable {
    private AiRegister result;
    private List<AiDetectResult> aiResults;

    public AiRespondData() {
    }

    public AiRespondData(List<AiDetectResult> aiResults) {
        this.aiResults = aiResults;
    }

    /** The boxes a detection found; null when it found none. */
    public List<AiDetectResult> getAiResults() {
        return aiResults;
    }

    public AiRegister getResult() {
        return result;
    }
}
