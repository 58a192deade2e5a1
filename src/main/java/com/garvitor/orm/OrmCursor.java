/*
 * Wraps a Cursor and turns its current row into a new object of a given class by reflection. For
 * each declared field, NameRule.createColumnName picks the column. int, long and String fields are
 * read with the Cursor getter named in sGetterMap, while other object-typed fields get a fresh
 * instance holding only the stored id. Any of the caught reflection failures is logged and gives
 * null rather than a partly filled object.
 */
package com.garvitor.orm;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.garvitor.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * get orm object from a cursor.
 * 
 */
public class OrmCursor extends CursorWrapper {
    private static final String TAG = "OrmCursor";

    /**
     * Creates a cursor wrapper.
     * 
     * @param cursor The underlying cursor to wrap.
     */
    public OrmCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the current row, so the cursor must already be moved onto a row. ormClass and every
     * foreign-key field type need an accessible no-argument constructor, and each foreign type
     * needs a declared field named id.
     */
    public Object getOrmObject(Class ormClass) {
        Field[] fields = ormClass.getDeclaredFields();
        Object ormObj = null;

        try {
            ormObj = ormClass.newInstance();
            for (int i = 0; i < fields.length; i++) {

                Field field = fields[i];
                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                String projection = NameRule.createColumnName(field);
                if (projection != null) {
                    // A null getter name marks a foreign-key field, because sGetterMap covers only
                    // the three base types.
                    String getterName = sGetterMap.get(fieldClass.getName());
                    if (getterName != null) {
                        // The getter is found reflectively on Cursor by name, taking an int column
                        // index. It is then invoked on the wrapped mCursor, and its boxed result
                        // is stored in the field.
                        Method getMethod = Cursor.class.getDeclaredMethod(
                                getterName, int.class);
                        Object value = getMethod.invoke(mCursor,
                                mCursor.getColumnIndex(projection));
                        field.set(ormObj, value);
                    } else {
                        // The foreign-key column holds the linked object's id. A value of -1 means
                        // no linked object, so the field keeps its default null. A value of 7, for
                        // instance, yields a new instance whose id field is 7 and whose other
                        // fields are unset.
                        int key = mCursor.getInt(mCursor
                                .getColumnIndex(projection));
                        if (key != -1) {
                            // if the id is not -1, to instance this foreign
                            // key's object with id.
                            Object foreighObj = fieldClass.newInstance();
                            Field idFiled = fieldClass
                                    .getDeclaredField(NameRule.FIELD_PRIMARY_KEY);
                            idFiled.setAccessible(true);
                            idFiled.set(foreighObj, key);
                            field.set(ormObj, foreighObj);
                        }
                    }
                } else {
                    // the projection is null, let the field use default value.
                }
            }
        } catch (InstantiationException e) {
            // Every caught exception resets ormObj to null, so callers get either the populated
            // object or null, never a half-built one.
            Logger.e(TAG, "Can not create orm object with InstantiationException.");
            ormObj = null;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Can not create orm object with IllegalAccessException.");
            ormObj = null;
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "" + e.getMessage());
            ormObj = null;
        }
        return ormObj;
    }

    /**
     * Maps a field type name to the Cursor method that reads it. The keys are the same three types
     * listed in NameRule.sBaseType.
     */
    private static final HashMap<String, String> sGetterMap = new HashMap<String, String>();
    static {
        sGetterMap.put(int.class.getName(), "getInt");
        sGetterMap.put(String.class.getName(), "getString");
        sGetterMap.put(long.class.getName(), "getLong");
    }

}
