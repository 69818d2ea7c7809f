// Stand-in for WCDB, handing on to android.database.sqlite.
package com.tencent.wcdb;

/** WCDB's cursor type: an android.database.Cursor. */
public interface Cursor extends android.database.Cursor {
}
