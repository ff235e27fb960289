// Stand-in for LitePal 3.x (org.litepal): a query built by LitePal.where(...).order(...), run by find().
package org.litepal;

import android.text.TextUtils;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    /** Sorts by [column] ("createDate", "createDate desc"). */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** The rows matching the conditions, as instances of [modelClass]. */
    public <T> List<T> find(Class<T> modelClass) {
        String where = null;
        String[] args = null;
        // conditions[0] is the clause with ? placeholders, the rest are its values; a blank clause selects all rows
        if (conditions != null && conditions.length > 0 && !TextUtils.isEmpty(conditions[0].trim())) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        String order = TextUtils.isEmpty(orderBy) || orderBy.trim().isEmpty() ? null : orderBy;
        return LitePalDb.read(modelClass, LitePalDb.db(modelClass)
                .query(LitePalDb.table(modelClass), null, where, args, null, null, order));
    }
}
