// Stand-in for LitePal 3.x (org.litepal): the base of the saved models; save() inserts or updates the row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import org.litepal.LitePalDb;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {
    private transient long baseObjId;

    public void assignId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row once saved; false on failure. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePalDb.db(getClass());
            ContentValues values = LitePalDb.values(this);
            String table = LitePalDb.table(getClass());
            if (isSaved()) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, "id", values); // "id": a model without fields still gets its row
            if (id > 0) baseObjId = id;
            return id > 0;
        } catch (Exception e) {
            android.util.Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** save() on a worker thread; listen() on the executor hears the result on the main thread. */
    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        new Thread(() -> executor.finish(save()), "litepal-save").start();
        return executor;
    }

    /** Deletes this object's row; the number of rows deleted. */
    public int delete() {
        if (!isSaved()) return 0;
        int n = LitePalDb.db(getClass()).delete(LitePalDb.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
