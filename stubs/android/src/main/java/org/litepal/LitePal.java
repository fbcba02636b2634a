// Stands in for LitePal's LitePal: initialize(Context) from Application.onCreate, then one SQLite
// database, litepal.db, for every entity. There is no litepal.xml: each entity's table is made
// from its fields the first time the entity is used (see DataSupport).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context c) {
        if (helper != null) helper.close();
        helper = null;
        context = c.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (helper == null) {
            // The name and version 1 are fixed here, where LitePal reads both from litepal.xml;
            // tables come from DataSupport rather than onCreate.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
