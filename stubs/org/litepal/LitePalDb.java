// Stand-in for LitePal 3.x (org.litepal, not served by any registry): the SQLite database behind it. Each model
// class is a table of the same name, one column per field (found by reflection), made when first used.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.blankj.utilcode.util.Utils;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.litepal.crud.LitePalSupport;

public final class LitePalDb {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private LitePalDb() {
    }

    public static synchronized SQLiteDatabase db(Class<?> model) {
        if (helper == null) {
            // The file name and version 1 are fixed here, where LitePal takes the database name
            // and version from its litepal.xml configuration.
            helper = new SQLiteOpenHelper(Utils.getApp(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(model))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(model)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            // Tables are only created, never altered, and onUpgrade is empty: a field added after
            // its table exists gets no column, so save() fails and read() leaves it unset, unlike
            // LitePal, which upgrades the schema when the configured version rises.
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static String table(Class<?> model) {
        return model.getSimpleName();
    }

    public static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // No annotation is read, so LitePal's @Column(ignore = true) does not keep a field
                // out of the table here.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object o = f.get(model);
            String k = f.getName();
            if (o == null) v.putNull(k);
            else if (o instanceof Boolean) v.put(k, (Boolean) o ? 1 : 0);
            else if (o instanceof Date) v.put(k, ((Date) o).getTime());
            else if (o instanceof Number && (o instanceof Float || o instanceof Double)) v.put(k, ((Number) o).doubleValue());
            else if (o instanceof Number) v.put(k, ((Number) o).longValue());
            else v.put(k, o.toString());
        }
        return v;
    }

    /** Reads the rows of [cursor] into new instances of [model]. */
    static <T> List<T> read(Class<T> model, Cursor cursor) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(model);
        try {
            java.lang.reflect.Constructor<T> ctor = model.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = ctor.newInstance();
                if (item instanceof LitePalSupport) {
                    ((LitePalSupport) item).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, cursor.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(item, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, cursor.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(item, cursor.getShort(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, cursor.getInt(i) != 0);
                    else if (t == Date.class) f.set(item, new Date(cursor.getLong(i)));
                    else if (t == float.class || t == Float.class) f.set(item, cursor.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(item, cursor.getDouble(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + model.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
