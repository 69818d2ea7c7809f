package aimodel;

/** Which kind of AI model is loaded (its type number). */
public class AiModelInfo {
    private final int type;

    public AiModelInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
