/*
 * Static settings shared by the ORM layer: the classes mapped to tables, the authority under which
 * OrmProvider matches its URIs, and the database file name and version passed to its open helper.
 */
package com.garvitor.orm;

import com.garvitor.entity.MyMessage;

import java.util.ArrayList;

/**
 * config infos of ormprovider.
 * 
 */
public class OrmConfig {
    // classes to orm.
    public static final ArrayList<Class> sOrmClassList = new ArrayList<Class>();
    static {
        sOrmClassList.add(MyMessage.class);
    }

    public static final String AUTHORITIES = "com.garvitor.orm.OrmProvider";

    public static final String DATABASE_NAME = "bxzj.db";
    // 升级设备数据准备，每次版本有数据库的添加请在这里同步升级一下
    public static final int DATABASE_VERSION = 1;

}
