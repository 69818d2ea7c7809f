/*
 * Defines the schema of a local table whose rows link a uid to a rule through ruleUserId and
 * ruleUid and carry a required value text plus creation and update times; nothing here reads or
 * writes rows.
 */
package app.db

object StockPositionRuleValueRangeDao : BaseDao() {
    init {
        tableName = "productstockpositionrulevaluerange"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid BIGINT(19) NOT NULL," +
                "ruleUserId INT(10) NOT NULL," +
                "ruleUid BIGINT(19) NOT NULL," +
                "value VARCHAR(32) NOT NULL," +
                "createDatetime DATETIME," +
                "sysUpdateDatetime DATETIME" +
                ");"
        )
        return true
    }
}
