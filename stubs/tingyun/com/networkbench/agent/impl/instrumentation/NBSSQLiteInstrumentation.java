// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation): a small replacement written
// from the app's calls. The calls hand on to SQLiteDatabase.
package com.networkbench.agent.impl.instrumentation;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQL execution, as the monitoring agent wraps it.
 */
public final class NBSSQLiteInstrumentation {

    private NBSSQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase database, String sql) throws SQLException {
        database.execSQL(sql);
    }
}
