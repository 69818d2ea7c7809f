package app.db;

/** Results of checking that learning images exist on this device, one row per image file name. */
public class ImageCheckDao extends BaseDao {
    private static ImageCheckDao instance;

    private ImageCheckDao() {
        tableName = "imageCheck";
    }

    public static synchronized ImageCheckDao getInstance() {
        if (instance == null) {
            instance = new ImageCheckDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS imageCheck (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,result INTEGER,UNIQUE(name));");
        return true;
    }

    public void deleteByName(String name) {
        db.delete(tableName, "name=?", new String[]{name});
    }
}
