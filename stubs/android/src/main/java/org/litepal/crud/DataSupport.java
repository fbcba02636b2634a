// Stands in for LitePal 1.x's DataSupport, the base class of entities, on Android's SQLite. An
// entity's table is named after its class and has an id key plus one column per non-static,
// non-transient field of a simple type (String, numbers, boolean), made when it is first used.
// Conditions are {"where clause with ?", args...}; values always go in as bound parameters.
// As in LitePal, updateAll(conditions) on an instance writes only its fields that do not hold
// their type's default (null, 0, false); save() writes all of them.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSupport {
    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> MADE = new HashSet<>();
    private static SQLiteDatabase madeIn;
    private long baseObjId;

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = values(false);
        if (isSaved()) {
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(getClass().getSimpleName(), null, values);
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public int updateAll(String... conditions) {
        return updateAll(getClass(), values(true), conditions);
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = db(getClass()).delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    private ContentValues values(boolean setOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(getClass()).entrySet()) {
                Object v = e.getValue().get(this);
                if (setOnly && (v == null || Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0)) continue;
                if (v == null) values.putNull(e.getKey());
                else if (v instanceof Boolean) values.put(e.getKey(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(e.getKey(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(e.getKey(), ((Number) v).longValue());
                else values.put(e.getKey(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The entity's persisted fields by lower-case column name. */
    static synchronized Map<String, Field> columns(Class<?> type) {
        Map<String, Field> map = COLUMNS.get(type);
        if (map != null) return map;
        map = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                map.put(f.getName().toLowerCase(), f);
            }
        }
        COLUMNS.put(type, map);
        return map;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        // Other types, including java.util.Date, which LitePal stores in a column, get no column
        // here, so such fields are never written or read back.
        return null;
    }

    /** The database, with the entity's table made if it is not there yet. */
    static synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != madeIn) {
            madeIn = db;
            MADE.clear();
        }
        if (MADE.add(type)) createTable(db, type);
        return db;
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        // IF NOT EXISTS leaves a table that is already there unchanged, so a field added later
        // never gets a column; LitePal adds columns when the version in litepal.xml goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type).values()) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        db.execSQL(sql.append(")").toString());
    }

    /** Makes an entity from the cursor's current row; columns it does not have are left alone. */
    static <T> T read(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T item = ctor.newInstance();
            Map<String, Field> columns = columns(type);
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i).toLowerCase();
                if (name.equals("id")) {
                    ((DataSupport) item).baseObjId = cursor.getLong(i);
                    continue;
                }
                Field f = columns.get(name);
                if (f == null || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(item, cursor.getString(i));
                else if (t == double.class || t == Double.class) f.set(item, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(item, cursor.getFloat(i));
                else if (t == long.class || t == Long.class) f.set(item, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(item, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(item, cursor.getInt(i) != 0);
                else f.set(item, cursor.getInt(i));
            }
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
