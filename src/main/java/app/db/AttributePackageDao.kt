package app.db

/**
 * The produceCipherAttributePackage table: the attribute packages whose attributes carry production
 * ciphers of their own (type 2), so they take no part in a product's cipher for a set of
 * attributes (type 3).
 */
class AttributePackageDao private constructor() : BaseDao() {

    init {
        tableName = "produceCipherAttributePackage"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productAttributePackageUid INTEGER, UNIQUE(productAttributePackageUid));"
        )
        return true
    }

    companion object {
        @JvmStatic
        val instance: AttributePackageDao by lazy { AttributePackageDao().also { it.createTable() } }
    }
}
