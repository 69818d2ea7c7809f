package app.db;

import java.util.ArrayList;
import java.util.List;

/** Splits long lists of SQL arguments into batches that stay under SQLite's limit of bound variables. */
public final class BatchUtil {

    /** SQLite's default maximum number of ? in one statement is 999; batches keep well below it. */
    public static final int BATCH_SIZE = 500;

    private BatchUtil() {
    }

    public static <T> List<List<T>> partition(List<T> values) {
        List<List<T>> batches = new ArrayList<>();
        for (int start = 0; start < values.size(); start += BATCH_SIZE) {
            batches.add(new ArrayList<>(values.subList(start, Math.min(start + BATCH_SIZE, values.size()))));
        }
        return batches;
    }
}
