/*
 * One detected box from AI recognition: its location, the ranked products found in it, and
 * optional further candidates.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiDetectResult implements Serializable {
    private List<AiProduct> aiProducts;
    private AiLocation location;
    private List<AiProduct> candidateProducts;

    /**
     * Leaves both lists and the location null.
     */
    public AiDetectResult() {
    }

    /**
     * Sets location and aiProducts only; candidateProducts stays null until its setter is called.
     */
    public AiDetectResult(AiLocation location, List<AiProduct> aiProducts) {
        this.location = location;
        this.aiProducts = aiProducts;
    }

    public List<AiProduct> getAiProducts() {
        return aiProducts;
    }

    public AiLocation getLocation() {
        return location;
    }

    /** Alternative candidates of this box besides its ranked products; may be null. */
    public List<AiProduct> getCandidateProducts() {
        return candidateProducts;
    }

    public void setCandidateProducts(List<AiProduct> candidateProducts) {
        this.candidateProducts = candidateProducts;
    }
}
