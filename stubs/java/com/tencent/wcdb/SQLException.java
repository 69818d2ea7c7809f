// Stand-in for WCDB, handing on to android.database.sqlite.
package com.tencent.wcdb;

/** WCDB's SQL error; an android.database.SQLException so either catch sees it. */
public class SQLException extends android.database.SQLException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
