// Stand-in for the vendor AI SDK's on-device feature table (database.FeatureDao) that offline models match against; the recognition engine is not available to this build, so the table is never filled.
package database;

public class FeatureDao {
    private static final FeatureDao INSTANCE = new FeatureDao();

    private long refreshedAt;

    public static FeatureDao getInstance() {
        return INSTANCE;
    }

    /** Re-reads the stored features after an offline model was loaded. */
    public void refresh() {
        refreshedAt = System.currentTimeMillis();
    }
}
