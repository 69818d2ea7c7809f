package recognition

/**
 * Whether the loaded recognition model still has to fetch its learned data from the server, and
 * which learning commands are still waiting to be applied.
 */
class DataSyncState {
    var isSyncRequired: Boolean = false

    val pendingList: MutableList<String> = ArrayList()
}
