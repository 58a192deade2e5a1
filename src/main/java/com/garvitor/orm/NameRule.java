/*
 * Builds the names the ORM layer uses in SQL: foreign-key columns, relation-table names, qualified
 * projections and per-field column names. createColumnName uses sBaseType to decide whether a
 * reflected field maps to a plain column, the renamed primary key, a foreign key or no column at
 * all. OrmCursor and OrmProvider both derive their table and column names from these helpers, so
 * changing a separator changes every name they read and query.
 */
package com.garvitor.orm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * table name, column name, projection, sql key word regular.
 * 
 */
public class NameRule {
    private static final String SEPARATOR_UNDER_LINE = "_";
    private static final String SEPARATOR_DOT = ".";
    private static final String SEPARATOR_BLANK = " ";
    private static final String KEY_WORD_AS = " as ";

    public static final String FIELD_PRIMARY_KEY = "id";
    // android class must contain a "_id" primary key.
    public static final String COLUMN_PRIMARY_KEY = "_id";

    /**
     * For example, base name "user" gives "user_id".
     */
    public static String createForeignKeyName(String baseName) {
        return baseName + SEPARATOR_UNDER_LINE + FIELD_PRIMARY_KEY;
    }

    /**
     * For example, main "user" and sub "book" give the relation table "user_book".
     */
    public static String createRalationTableName(String mainTableName,
            String subTableName) {
        return mainTableName + SEPARATOR_UNDER_LINE + subTableName;
    }

    /**
     * Column "name" and table "user" give "user.name as name", so a joined query still returns an
     * unqualified result column.
     */
    public static String createProjectionName(String columnName,
            String tableName) {
        return tableName + SEPARATOR_DOT + columnName + KEY_WORD_AS
                + columnName;
    }

    /**
     * Matches on the exact type name. An int, long or String field keeps its name, except a field
     * named id, which becomes _id. An ArrayList field gets null, meaning no column. Any other
     * type, including Integer or Long, becomes a foreign key, so a field owner becomes owner_id.
     */
    public static String createColumnName(Field field) {
        String columnName = null;
        String filedType = field.getType().getName();
        String filedName = field.getName();
        if (sBaseType.contains(filedType)) {
            columnName = filedName;
            if (FIELD_PRIMARY_KEY.equals(filedName)) {
                columnName = COLUMN_PRIMARY_KEY;
            }
        } else {
            if (!ArrayList.class.getName().equals(filedType)) {
                columnName = createForeignKeyName(filedName);
            }
        }

        return columnName;
    }

    /**
     * Only the three type names added below count as plain columns.
     */
    public static final HashSet<String> sBaseType = new HashSet<String>();

    static {
        sBaseType.add(int.class.getName());
        sBaseType.add(long.class.getName());
        sBaseType.add(String.class.getName());
    }
}
