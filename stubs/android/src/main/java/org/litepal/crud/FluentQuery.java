// Stands in for LitePal's FluentQuery (ClusterQuery in 1.x): a query built from select, where
// and order, run by find or sum.
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String[] columns;
    private String[] conditions;
    private String order;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    /** The matching rows; with select, only the chosen columns (and the id) are filled. */
    public <T> List<T> find(Class<T> modelClass) {
        String[] cols = null;
        if (columns != null) {
            cols = new String[columns.length + 1];
            cols[0] = "id";
            System.arraycopy(columns, 0, cols, 1, columns.length);
        }
        List<T> list = new ArrayList<>();
        try (Cursor c = DataSupport.db(modelClass).query(modelClass.getSimpleName(), cols,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, order)) {
            while (c.moveToNext()) list.add(DataSupport.read(modelClass, c));
        }
        return list;
    }

    /** The sum of the column over the matching rows (0 for none), as columnType. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor c = DataSupport.db(modelClass).query(modelClass.getSimpleName(), new String[]{"total(" + columnName + ")"},
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, null)) {
            c.moveToFirst();
            double total = c.getDouble(0);
            if (columnType == Integer.class || columnType == int.class) return (T) Integer.valueOf((int) total);
            if (columnType == Long.class || columnType == long.class) return (T) Long.valueOf((long) total);
            if (columnType == Float.class || columnType == float.class) return (T) Float.valueOf((float) total);
            return (T) Double.valueOf(total);
        }
    }
}
