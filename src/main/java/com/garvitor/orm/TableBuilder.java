package com.garvitor.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * create table schemas of the orm classes (OrmConfig.sOrmClassList), one table a class named by
 * its simple name, one column a field named by NameRule.
 */
public class TableBuilder {

    public ArrayList<String> createSchemas() {
        ArrayList<String> schemas = new ArrayList<String>();
        for (Class ormClass : OrmConfig.sOrmClassList) {
            StringBuilder sb = new StringBuilder("CREATE TABLE ");
            sb.append(ormClass.getSimpleName()).append(" (");
            sb.append(NameRule.COLUMN_PRIMARY_KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : ormClass.getDeclaredFields()) {
                String column = NameRule.createColumnName(field);
                if (column == null || Modifier.isStatic(field.getModifiers())
                        || NameRule.COLUMN_PRIMARY_KEY.equals(column)) {
                    continue;
                }
                boolean text = String.class.equals(field.getType());
                sb.append(", ").append(column).append(text ? " TEXT" : " INTEGER");
            }
            schemas.add(sb.append(")").toString());
        }
        return schemas;
    }
}
