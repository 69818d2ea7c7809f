/*
 * Reads restaurant area maps from a local SQLite table and turns each row into an
 * SdkRestaurantMap. toRestaurantMap copies a row by column position into a SyncRestauranMap.
 * findByKeywords then parses that object's mapJson text with Gson and passes on only the parsed
 * objects list, leaving out id and userId.
 */
package app.dao

import android.database.Cursor
import app.db.BaseDao
import cn.leapad.valririo.sync.entity.SyncRestauranMap
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.evvovel.SdkRestaurantMap
import cn.valririo.www.vo.evvovel.TableMapEntityGroup

/**
 * 餐饮区域桌台地图的数据表
 */
object RestaurantMapDao : BaseDao() {
    init {
        tableName = "restaurantMap"
    }

    /**
     * Positions 0 to 8 follow the column order in createTable, so reordering columns there changes
     * what lands in each field.
     */
    private fun toRestaurantMap(it: Cursor): SyncRestauranMap {
        val syncRestauranMap = SyncRestauranMap()
        syncRestauranMap.id = it.getInt(0)
        syncRestauranMap.userId = it.getInt(1)
        syncRestauranMap.uid = it.getLong(2)
        syncRestauranMap.mapName = it.getString(3)
        syncRestauranMap.areaType = it.getInt(4)
        syncRestauranMap.mapJson = it.getString(5)
        syncRestauranMap.mapThumbnail = it.getString(6)
        syncRestauranMap.sysCreateTime = it.getString(7)
        syncRestauranMap.sysUpdateTime = it.getString(8)
        return syncRestauranMap
    }

    /**
     * UNIQUE(uid) allows at most one stored map per uid.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            """CREATE TABLE IF NOT EXISTS $tableName(
            	id INTEGER PRIMARY KEY AUTOINCREMENT,
            	userId INT(10) NOT NULL,
            	uid BIGINT(19) NOT NULL,
            	mapName VARCHAR(100) NOT NULL,
            	areaType SMALLINT(4) DEFAULT NULL,              
            	mapJson TEXT DEFAULT NULL,                     
            	mapThumbnail VARCHAR(255) DEFAULT NULL ,        
            	sysCreateTime DATETIME,
            	sysUpdateTime DATETIME,
                UNIQUE(uid));
           """.trimIndent()
        )

        return true
    }

    /**
     * searchKeywords is a where clause whose ? placeholders are bound from keywords; null for both
     * returns every map.
     */
    fun findByKeywords(
        searchKeywords: String?,
        keywords: Array<String>?
    ): List<SdkRestaurantMap> {
        val list = mutableListOf<SdkRestaurantMap>()
        val cursor = db.query(tableName, null, searchKeywords, keywords, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val restaurantMap = toRestaurantMap(cursor)
                    // Null or empty mapJson gives a null objects list without any parsing.
                    // Non-empty text is parsed as a TableMapEntityGroup, and only its objects are
                    // passed to SdkRestaurantMap.
                    val mapJson =
                        if (restaurantMap.mapJson.isNullOrEmpty()) null
                        else GsonUtil.gson()
                            .fromJson(restaurantMap.mapJson, TableMapEntityGroup::class.java)
                    list.add(
                        SdkRestaurantMap(
                            restaurantMap.uid,
                            restaurantMap.mapName,
                            restaurantMap.areaType,
                            mapJson?.objects,
                            restaurantMap.mapThumbnail,
                            restaurantMap.sysCreateTime,
                            restaurantMap.sysUpdateTime,
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return list
    }

}
