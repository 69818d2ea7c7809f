package app.db;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

/** The parts of one SELECT (tables, columns, selection and its arguments), kept to run it again with other columns. */
public class SqlQueryBuilder {
    private String tables;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;

    public void setTables(String tables) {
        this.tables = tables;
    }

    public void setColumns(String[] columns) {
        this.columns = columns;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public Cursor query(SQLiteDatabase db) {
        return db.query(tables, columns, selection, selectionArgs, null, null, null);
    }
}
