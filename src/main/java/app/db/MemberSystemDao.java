/*
 * An eagerly built singleton that creates the memberSystem table when the class loads and answers
 * whether the switch is on.
 */
package app.db;

/** The memberSystem table: whether the store's member system is switched on. */
public class MemberSystemDao extends BaseDao {

    public static final MemberSystemDao INSTANCE = new MemberSystemDao();

    private MemberSystemDao() {
        tableName = "memberSystem";
        createTable();
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, enabled INTEGER);");
        return true;
    }

    public boolean isEnabled() {
        // True when a row holds enabled 1; an empty table, or rows holding 0 or null, give false.
        return exists("enabled=?", new String[]{"1"});
    }
}
