/*
 * Maps one entity class to one table by reflection: fields become columns, writes turn an entity
 * into column values through its Gson tree, and reads build a JSON object from a row for Gson to
 * turn into the entity. createTable, toValues and read all take their columns from columnFields,
 * so they agree on names. Writes are synchronized on the DAO instance and saveAll groups its saves
 * in one transaction; reads take no lock.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;

import cn.valririo.www.util.GsonUtil;

/**
 * Base of the DAOs that keep one entity class per table: one column per field of the class (numbers
 * and flags as numbers, text as text, anything else as JSON text), rows read back into the class.
 */
public abstract class EntityDao<T> extends BaseDao {

    private final Class<T> entityClass;

    protected EntityDao(String tableName, Class<T> entityClass) {
        this.tableName = tableName;
        this.entityClass = entityClass;
    }

    /**
     * For fields long uid, String name, BigDecimal price and boolean enabled this runs CREATE
     * TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER UNIQUE,name
     * TEXT,price NUMERIC,enabled INTEGER); an existing table is left as it is, so a field added
     * later gets no column until one is added, e.g. with DatabaseHelper.addColumn.
     */
    @Override
    public boolean createTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields()) {
            sql.append(',').append(field.getName()).append(' ').append(columnType(field.getType()));
            if ("uid".equals(field.getName())) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(");").toString());
        return true;
    }

    /** Inserts the entity, or replaces the row with the same uid. */
    public synchronized long save(T entity) {
        // CONFLICT_REPLACE deletes the stored row with the same uid and inserts the new one, which
        // gets a new id; rows with a null uid never conflict with each other.
        return db.insertWithOnConflict(tableName, null, toValues(entity),
                com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void saveAll(Iterable<? extends T> entities) {
        // save is synchronized on the same instance, so the nested lock is re-entrant, and the
        // transaction makes the batch all-or-nothing if a save throws.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized int delete(String selection, String[] selectionArgs) {
        return db.delete(tableName, selection, selectionArgs);
    }

    public ArrayList<T> query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }

    public ArrayList<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first matching row, or null. */
    public T queryFirst(String selection, String[] selectionArgs) {
        ArrayList<T> rows = query(selection, selectionArgs, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public T findByUid(long uid) {
        return queryFirst("uid=?", new String[]{String.valueOf(uid)});
    }

    /** The entity held by the cursor's current row. */
    public T read(Cursor cursor) {
        JsonObject json = new JsonObject();
        for (Field field : columnFields()) {
            int index = cursor.getColumnIndex(field.getName());
            // A missing column or a NULL value leaves the property out of the JSON, so Gson does
            // not set that field.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (isText(type)) {
                json.addProperty(field.getName(), cursor.getString(index));
            } else if (isNumber(type) || "NUMERIC".equals(columnType(type))) {
                // Whole numbers and NUMERIC types (BigDecimal, double, float) are read as text and
                // parsed as BigDecimal, so "12.50" becomes 12.50 with no float rounding; blank
                // text is skipped, and other non-numeric text makes BigDecimal throw.
                String text = cursor.getString(index);
                if (text.trim().isEmpty()) {
                    continue;
                }
                json.add(field.getName(), new JsonPrimitive(new BigDecimal(text.trim())));
            } else if (type == boolean.class || type == Boolean.class) {
                // toValues stores booleans as 1 or 0, so any non-zero value reads as true.
                json.addProperty(field.getName(), cursor.getInt(index) != 0);
            } else {
                // Other types were stored as JSON text and are parsed back to a tree here, e.g. a
                // list stored as ["a","b"].
                json.add(field.getName(), GsonUtil.getGson().fromJson(cursor.getString(index), JsonElement.class));
            }
        }
        return GsonUtil.getGson().fromJson(json, entityClass);
    }

    protected ContentValues toValues(T entity) {
        Gson gson = GsonUtil.getGson();
        JsonObject json = gson.toJsonTree(entity).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (Field field : columnFields()) {
            JsonElement value = json.get(field.getName());
            String name = field.getName();
            // A field missing from the tree or holding JSON null is stored as NULL.
            if (value == null || value.isJsonNull()) {
                values.putNull(name);
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                values.put(name, value.getAsBoolean() ? 1 : 0);
            } else if (value.isJsonPrimitive()) {
                // Numbers and text go in as strings; the INTEGER and NUMERIC column types make
                // SQLite store numeric text as a number, e.g. "12.5" in a NUMERIC column.
                values.put(name, value.getAsString());
            } else {
                values.put(name, gson.toJson(value));
            }
        }
        return values;
    }

    private ArrayList<Field> columnFields() {
        // SQLite column names ignore case: of two fields differing only in case (uId, uid), the later one is the column.
        java.util.Map<String, Field> fields = new java.util.LinkedHashMap<>();
        // Walks the entity class and then each superclass; static, transient and id fields are not
        // columns, so id stays the table's own key.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !"id".equals(field.getName())) {
                    // Keys are lower-cased: when a superclass field shares a lower-cased name with
                    // a subclass field, it replaces that field but keeps the position the first
                    // one took.
                    fields.put(field.getName().toLowerCase(java.util.Locale.ROOT), field);
                }
            }
        }
        return new ArrayList<>(fields.values());
    }

    private static String columnType(Class<?> type) {
        if (isNumber(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == BigDecimal.class || type == double.class || type == Double.class
                || type == float.class || type == Float.class) {
            return "NUMERIC";
        }
        return "TEXT";
    }

    private static boolean isNumber(Class<?> type) {
        return type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static boolean isText(Class<?> type) {
        return type == String.class || type == char.class || type == Character.class;
    }
}
