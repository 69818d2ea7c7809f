package app.db

/** The DAOs of synced tables, reached by name. */
object SyncDataSource {
    val categoryPrinterDao: CategoryPrinterDao
        get() = CategoryPrinterDao.getInstance()
}
