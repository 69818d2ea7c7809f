package aimodel;

/** The parameters the loaded AI model came with. */
public class AiModelParams {
    private final AiModelInfo modelInfo;

    public AiModelParams(AiModelInfo modelInfo) {
        this.modelInfo = modelInfo;
    }

    public AiModelInfo getModelInfo() {
        return modelInfo;
    }
}
