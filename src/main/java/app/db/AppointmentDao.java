package app.db;

import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.GsonUtil;

/** The appointment table: the shop's appointments (bookings), each kept as JSON under its uid. */
public class AppointmentDao extends BaseDao {

    private static AppointmentDao instance;

    private AppointmentDao() {
        tableName = "appointment";
        createTable();
    }

    public static synchronized AppointmentDao getInstance() {
        if (instance == null) {
            instance = new AppointmentDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS appointment (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER UNIQUE, data TEXT);");
        return true;
    }

    /** The stored appointments with this uid: one, or an empty list when it is not stored. */
    public List<Appointment> findByUid(long uid) {
        List<Appointment> appointments = new ArrayList<>();
        Gson gson = GsonUtil.getGson();
        Cursor cursor = db.query(tableName, new String[]{"data"}, "uid=?", new String[]{String.valueOf(uid)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                appointments.add(gson.fromJson(cursor.getString(0), Appointment.class));
            }
        } finally {
            cursor.close();
        }
        return appointments;
    }

    /** The newest stored appointment of the pet house (its markNumber), or null when the house has none. */
    public Appointment findByHouse(long houseUid) {
        Gson gson = GsonUtil.getGson();
        Cursor cursor = db.query(tableName, new String[]{"data"}, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                Appointment appointment = gson.fromJson(cursor.getString(0), Appointment.class);
                if (appointment.getMarkNumber() == houseUid) {
                    return appointment;
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /** Stores the appointment as JSON under its uid, in place of any stored copy. */
    public void save(Appointment appointment) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("uid", appointment.getUid());
        values.put("data", GsonUtil.getGson().toJson(appointment));
        db.insertWithOnConflict(tableName, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the stored appointment with this uid. */
    public void delete(long uid) {
        db.delete(tableName, "uid=?", new String[]{String.valueOf(uid)});
    }
}
