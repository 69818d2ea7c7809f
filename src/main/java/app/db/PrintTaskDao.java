package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.valririo.www.hardware.printer.oject.PrintSettings;
import cn.valririo.www.hardware.printer.oject.PrintTaskEntity;

/**
 * The printTask table: the print history, one row per job sent to a printer. The history screens
 * read a row as a PrintSettings: startTime is the uid, fontSize the print type (1 receipt, 2 label,
 * 3 kitchen), title the print time, footer the job's abstract, note the printer, alignment the print
 * state (1 printing, 2 done, 3 failed, 4 retrying), header the result message and subtitle the
 * printed lines as a JSON array.
 */
public class PrintTaskDao extends BaseDao {

    private static PrintTaskDao instance;

    private PrintTaskDao() {
        tableName = "printTask";
        createTable();
    }

    public static synchronized PrintTaskDao getInstance() {
        if (instance == null) {
            instance = new PrintTaskDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS printTask (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER,"
                + " printType INTEGER, printTime TEXT, printAbstract TEXT, printer TEXT, printState INTEGER,"
                + " resultMsg TEXT, printData TEXT);");
        return true;
    }

    /** Records a job the printer layer has sent: state 2 when it printed, 3 when it failed. */
    public synchronized long save(PrintTaskEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.getCreatedTime());
        values.put("printType", 1);
        values.put("printTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(entity.getCreatedTime())));
        values.put("printAbstract", entity.getJobName());
        values.put("printState", entity.getStatus() == 3 ? 2 : 3);
        values.put("printer", entity.getPrinterName());
        if (entity.getPrintLines() != null) {
            values.put("printData", cn.valririo.www.util.GsonUtil.gson().toJson(entity.getPrintLines()));
        }
        return db.insert(tableName, null, values);
    }

    /** The matching rows, newest first, with the uid as the row id (_id) that list adapters read. */
    public Cursor queryCursor(String selection, String[] selectionArgs) {
        return db.rawQuery("SELECT uid AS _id, * FROM printTask" + (selection == null ? "" : " WHERE " + selection)
                + " ORDER BY uid DESC", selectionArgs);
    }

    public List<PrintSettings> queryTasks(String selection, String[] selectionArgs) {
        List<PrintSettings> tasks = new ArrayList<>();
        Cursor cursor = queryCursor(selection, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor));
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    /** The task in the cursor's current row. */
    public PrintSettings readTask(Cursor cursor) {
        PrintSettings task = new PrintSettings();
        task.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
        task.setFontSize(cursor.getInt(cursor.getColumnIndexOrThrow("printType")));
        task.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("printTime")));
        task.setFooter(cursor.getString(cursor.getColumnIndexOrThrow("printAbstract")));
        task.setNote(cursor.getString(cursor.getColumnIndexOrThrow("printer")));
        task.setAlignment(cursor.getInt(cursor.getColumnIndexOrThrow("printState")));
        task.setHeader(cursor.getString(cursor.getColumnIndexOrThrow("resultMsg")));
        task.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("printData")));
        return task;
    }
}
