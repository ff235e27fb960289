// Stand-in for LitePal 3.x (org.litepal, not served by any registry): the queries the app runs, on SQLite.
package org.litepal;

import android.database.DatabaseUtils;
import java.util.List;

public class LitePal {

    /** Starts a query: conditions[0] is the clause ("videoId=?"), the rest its values. */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    /** The number of rows of [modelClass]. */
    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePalDb.db(modelClass), LitePalDb.table(modelClass));
    }

    /** The first saved row of [modelClass], or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalDb.read(modelClass, LitePalDb.db(modelClass)
                .query(LitePalDb.table(modelClass), null, null, null, null, null, "id", "1"));
        return list.isEmpty() ? null : list.get(0);
    }
}
