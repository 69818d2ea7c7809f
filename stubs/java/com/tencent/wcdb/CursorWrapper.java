// Stand-in for WCDB, handing on to android.database.sqlite.
package com.tencent.wcdb;

/** Wraps a cursor of android.database.sqlite as a WCDB cursor. */
public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
