/*
 * Stand-in written for this project for MigrationHelper of the GreenDaoUpgradeHelper library
 * (com.github.yuweiguocn:GreenDaoUpgradeHelper), which no package registry reachable here serves.
 * It keeps the library's package and only the members that greendao/MySQLiteOpenHelper calls.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Recreates every table while keeping the rows of the given DAOs: each table is copied to a
 * temporary table, all tables are dropped and created anew through the listener, and the columns
 * that both the old and the new table have are copied back.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {}

    /**
     * Called by migrate to drop and then create all tables of the schema.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * A DAO whose table does not exist yet only gets its new, empty table. A column of the new
     * table that the old one lacks gets its default, so a new NOT NULL column without a default
     * makes the copy fail.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        String[] tempTables = new String[daoClasses.length];
        for (int i = 0; i < daoClasses.length; i++) {
            String table = new DaoConfig(db, daoClasses[i]).tablename;
            if (tableExists(db, table)) {
                String tempTable = table + TEMP_SUFFIX;
                db.execSQL("DROP TABLE IF EXISTS " + quote(tempTable));
                db.execSQL("CREATE TEMP TABLE " + quote(tempTable) + " AS SELECT * FROM " + quote(table));
                tempTables[i] = tempTable;
            }
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (int i = 0; i < daoClasses.length; i++) {
            String tempTable = tempTables[i];
            if (tempTable == null) {
                continue;
            }
            // Read again after the tables were recreated, so the columns are the new schema's.
            DaoConfig config = new DaoConfig(db, daoClasses[i]);
            List<String> oldColumns = getColumns(db, tempTable);
            StringBuilder columns = new StringBuilder();
            for (Property property : config.properties) {
                if (containsIgnoreCase(oldColumns, property.columnName)) {
                    if (columns.length() > 0) {
                        columns.append(", ");
                    }
                    columns.append(quote(property.columnName));
                }
            }
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                        + columns + " FROM " + quote(tempTable));
            }
            db.execSQL("DROP TABLE " + quote(tempTable));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Column names of a table, from PRAGMA table_info. */
    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /** SQLite matches identifiers regardless of case. */
    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Quotes an identifier, doubling any double quote inside it. */
    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
