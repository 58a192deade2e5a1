/*
 * Content provider that exposes one SQLite database through URIs under OrmConfig.AUTHORITIES. The
 * first path segment names a table, and an optional trailing number selects a row by _id. A
 * three-segment form, main/sub/id, addresses the relation table main_sub that links one main row
 * to sub rows, with NameRule building those table and key names. All CRUD methods use the
 * DatabaseHelper built in onCreate, and on the first open it creates every schema returned by
 * TableBuilder. Delete, insert and update notify observers only when a row actually changed.
 */
package com.garvitor.orm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.garvitor.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * orm provider to deal database and ormobj crud.
 */
public class OrmProvider extends ContentProvider {

    private static final String TAG = "OrmProvider";

    private static final boolean LOGD = true;

    /**
     * Codes returned by sURIMatcher: user gives TABLE, user/5 gives TABLE_ID, and user/book/5
     * gives MAIN_SUB.
     */
    private static final int MAIN_SUB = 2;
    private static final int TABLE_ID = 1;
    private static final int TABLE = 0;

    /**
     * A UriMatcher instance
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /*
     * Static initializer for the class, executed once and only once the first
     * time any method is called inside of it.
     */
    static {

        // The * pattern matches one segment of any text and # one segment of digits, so the number
        // of segments decides which of the three patterns applies.
        sURIMatcher.addURI(OrmConfig.AUTHORITIES, "*", TABLE);

        sURIMatcher.addURI(OrmConfig.AUTHORITIES, "*/#", TABLE_ID);
        sURIMatcher.addURI(OrmConfig.AUTHORITIES, "*/*/#", MAIN_SUB);

    }

    /**
     * For MAIN_SUB URIs this first segment is the main table, and the relation table name is built
     * from it.
     */
    private static String getMainTableName(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Reads the second segment, which for MAIN_SUB URIs is the sub table. It is only called for
     * URIs with at least two segments.
     */
    private static String getSubTableName(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Parses the last path segment, so user/5 and user/book/5 both give 5.
     */
    private static long getMainId(Uri uri) {
        return ContentUris.parseId(uri);
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] args) {
        // Decode the URI to choose which action to take
        int match = sURIMatcher.match(uri);
        String table = getMainTableName(uri);
        String selection = null;
        String[] selectionArgs = null;
        long id = 0;
        switch (match) {
        // The caller's whereClause and args pick the rows; with no whereClause every row is deleted.
        case TABLE:
            selection = whereClause;
            selectionArgs = args;
            break;
        // Ignores the caller's whereClause and args and deletes only the row whose _id is the
        // URI's number.
        case TABLE_ID:
            id = getMainId(uri);
            selection = BaseColumns._ID + "=" + id;
            break;
        // Deletes from the relation table only. For user/book/5 it removes every user_book row
        // whose user_id is 5, while the book rows themselves stay.
        case MAIN_SUB:
            id = getMainId(uri);
            String subTable = getSubTableName(uri);
            String key = NameRule.createForeignKeyName(table);
            table = NameRule.createRalationTableName(table, subTable);
            selection = key + "=" + id;
            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // Delete the matching rows
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Observers are told about the request URI only when at least one row was deleted.
        int count = db.delete(table, selection, selectionArgs);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /**
     * A null observer argument means no registered observer is excluded from the change
     * notification.
     */
    private void sendNotify(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared, so every URI returns null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String table = null;
        // Validate the requested uri
        switch (sURIMatcher.match(uri)) {
        case TABLE:
            table = getMainTableName(uri);
            break;
        // For user/book/5 the row goes into user_book with user_id forced to 5, overwriting any
        // value already there. The caller's ContentValues object is changed by this put.
        case MAIN_SUB:
            String mainTableName = getMainTableName(uri);
            String subTableName = getSubTableName(uri);
            table = NameRule.createRalationTableName(mainTableName,
                    subTableName);
            String key = NameRule.createForeignKeyName(mainTableName);
            long id = getMainId(uri);
            initialValues.put(key, id);
            break;
        // Row-id URIs such as user/5 also land here, so rows are only inserted through a table or
        // relation URI.
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, which leaves the result null. On success
        // the row id is appended to the request URI, so user plus row 12 gives user/12, and that
        // URI is what observers are notified about.
        long rowId = db.insert(table, null, initialValues);
        Uri insertUri = null;
        if (rowId > 0) {
            insertUri = ContentUris.withAppendedId(uri, rowId);
            sendNotify(insertUri);
        }
        return insertUri;
    }

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Takes the file name and version from OrmConfig. The file is opened only on the first
         * getReadableDatabase or getWritableDatabase call.
         */
        DatabaseHelper(Context context) {
            super(context, OrmConfig.DATABASE_NAME, null,
                    OrmConfig.DATABASE_VERSION);
        }

        /**
         * Creates the tables of all orm classes.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (LOGD)
                Logger.d(TAG, "creating new launcher database");
            // Runs when the database is created for the first time, executing each statement from
            // createSchemas in list order.
            TableBuilder tableBuilder = new TableBuilder();
            ArrayList<String> slist = tableBuilder.createSchemas();
            for (int i = 0; i < slist.size(); i++) {
                String schema = slist.get(i);
                db.execSQL(schema);
            }
        }

        /**
         * The body is empty, so raising DATABASE_VERSION runs nothing and leaves existing tables
         * as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

    }

    /**
     * Copies the asset of the same name into the database directory only if no file exists there
     * yet, so an existing database is never overwritten. IO errors are printed, not thrown, and a
     * partly written file is deleted so that a later call copies it again.
     */
    public void copyFile(String fileName) {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            File f = getContext().getDatabasePath(fileName);
            File dir = new File(f.getParent());
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the parent of the database
                // directory must already exist.
                dir.mkdir();
            }
            if (f.exists()) {
                return;
            }

            in = getContext().getResources().getAssets().open(fileName);
            out = new FileOutputStream(f);

            // Copies in 1024-byte chunks, writing only the c bytes actually read on each pass.
            byte[] b = new byte[1024];
            int c;
            while ((c = in.read(b)) != -1)
                out.write(b, 0, c);
        } catch (IOException e) {
            getContext().getDatabasePath(fileName).delete();
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in onCreate, which the platform runs before query, insert, update or delete, so
     * those methods can rely on it being set.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Generate the body of the query.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = sURIMatcher.match(uri);
        long id = 0;
        String table = null;
        String whereClause = "";
        switch (match) {
        // Limits the result to the URI's _id row. SQLiteQueryBuilder ANDs this with any selection
        // the caller passes.
        case TABLE_ID:
            table = getMainTableName(uri);
            id = getMainId(uri);
            qb.setTables(table);
            qb.appendWhere(BaseColumns._ID + "=" + id);
            break;

        case TABLE:
            table = getMainTableName(uri);
            qb.setTables(table);
            break;
        // Joins the sub table with the relation table. For user/book/5 the tables are
        // "book,user_book" and the where clause is user_book.user_id=5 AND
        // user_book.book_id=book._id, giving the book rows linked to user 5.
        case MAIN_SUB:
            String mainTableName = getMainTableName(uri);
            String subTableName = getSubTableName(uri);
            String relationTableName = NameRule.createRalationTableName(
                    mainTableName, subTableName);

            StringBuilder tables = new StringBuilder(subTableName);
            tables.append(",").append(relationTableName);

            String relationMainTableKey = relationTableName + "."
                    + NameRule.createForeignKeyName(mainTableName);
            String relationSubTableKey = relationTableName + "."
                    + NameRule.createForeignKeyName(subTableName);
            String subTableKey = subTableName + "." + BaseColumns._ID;
            id = getMainId(uri);

            whereClause = relationMainTableKey + "=" + id;
            whereClause += " AND " + relationSubTableKey + "=" + subTableKey;
            qb.setTables(tables.toString());
            qb.appendWhere(whereClause);
            break;
        // Unmatched URIs break out without setting a table here, whereas delete, insert and update
        // throw for them.
        default:
            break;
        }

        // Projection, selection, arguments and sort order all come from the caller, while the URI
        // contributes only the tables and the appended where text.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder, null);
    }

    /**
     * Only a single row uri can be updated, any other uri throws an exception.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        // Decode the URI to choose which action to take
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int match = sURIMatcher.match(uri);

        long id = 0;

        switch (match) {
        case TABLE_ID:
            id = getMainId(uri);
            String table = getMainTableName(uri);
            // The where and whereArgs parameters are ignored, so only the _id from the URI selects
            // the row to change.
            String selection = BaseColumns._ID + "=" + id;
            int count = db.update(table, values, selection, null);
            if (count > 0) {
                sendNotify(uri);
            }
            return count;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

}
