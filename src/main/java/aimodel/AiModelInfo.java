package aimodel;

import java.util.ArrayList;
import java.util.List;

/** Which kind of AI model is loaded (its type number), and the categories it can recognize. */
public class AiModelInfo {
    private final int type;
    private final List<String> categories = new ArrayList<>();

    public AiModelInfo(int type) {
        this.type = type;
    }

    public AiModelInfo(int type, List<String> categories) {
        this.type = type;
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    public List<String> getCategories() {
        return categories;
    }

    public int getType() {
        return type;
    }
}
