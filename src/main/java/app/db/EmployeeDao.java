/*
 * Creates and reads the employee table through the db handle and tableName inherited from BaseDao.
 * The constructor sets tableName before anything else, so createTable and queryEmployees both
 * address the employee table. createTable must have run once before any query. queryEmployees maps
 * every matching row to a SyncEmployee by column position, converting decimal and datetime text
 * with DecimalUtil and DateUtil.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncEmployee;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;

import java.util.ArrayList;

public class EmployeeDao extends BaseDao {

    /**
     * Private, so getInstance is the only way to obtain the DAO, and tableName is set before any
     * method can use it.
     */
    private EmployeeDao() {
        tableName = "employee";
    }

    private static EmployeeDao instance;

    public synchronized static EmployeeDao getInstance() {
        if (instance == null) {
            instance = new EmployeeDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) makes SQLite reject a second row with an existing uid unless the writer
        // picks a conflict strategy. sysCreateTime and sysUpdateTime default to 0 when an insert
        // omits them.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INT(10) NOT NULL," +
                "uid BIGINT(19) NOT NULL," +
                "jobNumber VARCHAR(100) NOT NULL," +
                "type INT(2) NOT NULL," +
                "name VARCHAR(100) NULL DEFAULT NULL," +
                "password VARCHAR(100) NULL DEFAULT NULL," +
                "tel VARCHAR(100) NULL DEFAULT NULL," +
                "lowestDiscount INT(10) NULL DEFAULT NULL," +
                "lowestDiscountPrice DECIMAL(10,2) NULL DEFAULT NULL," +
                "employeeRoleUid BIGINT(19) NULL DEFAULT NULL," +
                "cashierUid BIGINT(19) NULL DEFAULT NULL," +
                "guiderUid BIGINT(19) NULL DEFAULT NULL," +
                "enable INT(10) NULL DEFAULT NULL," +
                "createdDatetime DATETIME NULL DEFAULT NULL," +
                "updatedDatetime DATETIME NULL DEFAULT NULL," +
                "sysCreateTime BIGINT DEFAULT 0," + "sysUpdateTime BIGINT DEFAULT 0," +
                "UNIQUE(uid)" +
                ");";

        db.execSQL(sql);

        return true;
    }

    public ArrayList<SyncEmployee> queryEmployees(String selection, String[] selectionArgs) {
        ArrayList<SyncEmployee> employees = new ArrayList<>();

        // A null selection returns all employees; selectionArgs fill each ? in selection in order.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    SyncEmployee employee = new SyncEmployee();
                    // Index 0 is the id and is skipped. Indexes 1 to 17 match the CREATE order, so
                    // these positions must be updated whenever the table definition changes.
                    employee.setUserId(cursor.getInt(1));
                    employee.setUid(cursor.getLong(2));
                    employee.setJobNumber(cursor.getString(3));
                    employee.setType(cursor.getInt(4));
                    employee.setName(cursor.getString(5));
                    employee.setPassword(cursor.getString(6));
                    employee.setTel(cursor.getString(7));
                    employee.setLowestDiscount(cursor.getLong(8));
                    // lowestDiscountPrice is stored as text-convertible DECIMAL and parsed with
                    // DecimalUtil.fromDbString; the column may be NULL.
                    employee.setLowestDiscountPrice(DecimalUtil.fromDbString(cursor.getString(9)));
                    employee.setEmployeeRoleUid(cursor.getLong(10));
                    employee.setCashierUid(cursor.getLong(11));
                    employee.setGuiderUid(cursor.getLong(12));
                    employee.setEnable(cursor.getInt(13));
                    // createdDatetime and updatedDatetime are read as strings and parsed by
                    // DateUtil; both columns allow NULL.
                    employee.setCreatedDatetime(DateUtil.parseDatetime(cursor.getString(14)));
                    employee.setUpdatedDatetime(DateUtil.parseDatetime(cursor.getString(15)));
                    employee.setSysCreateTime(cursor.getLong(16));
                    employee.setSysUpdateTime(cursor.getLong(17));

                    employees.add(employee);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return employees;
    }

}
