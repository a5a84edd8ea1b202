/*
 * Maps UserAction objects to the 21-column USER_ACTION table: Properties numbers each field from 0
 * to 20, createTable declares the columns in that order, bindValues writes field n to parameter n
 * + 1, and readEntity reads it from cursor column offset + n. All four lists must agree, so a
 * field added or moved has to change each of them. Since onCreate runs only for a new database
 * file, an existing one sees a changed table only through onUpgrade. The id written back by
 * updateKeyAfterInsert is what later updates and deletes use.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ACTION", in the form greenDAO's generator gives it.
 */
public class UserActionDao extends AbstractDao<UserAction, Long> {

    /**
     * Kept equal to the quoted name inside createTable and dropTable; a rename must touch all
     * three.
     */
    public static final String TABLENAME = "USER_ACTION";

    /**
     * Properties of entity UserAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property; the true flag and ordinal 0 tie it to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PhoneCompany = new Property(1, String.class, "phoneCompany", false, "PHONE_COMPANY");
        public final static Property PhoneModel = new Property(2, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property PhonePlatform = new Property(3, String.class, "phonePlatform", false, "PHONE_PLATFORM");
        public final static Property PhoneVersion = new Property(4, String.class, "phoneVersion", false, "PHONE_VERSION");
        public final static Property Imei = new Property(5, String.class, "imei", false, "IMEI");
        /**
         * int.class for the primitive width and height; ordinals 6 and 7 are the only non-TEXT
         * columns besides id and duration.
         */
        public final static Property ScreenWidth = new Property(6, int.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(7, int.class, "screenHeight", false, "SCREEN_HEIGHT");
        public final static Property PhoneOperator = new Property(8, String.class, "phoneOperator", false, "PHONE_OPERATOR");
        public final static Property TenementId = new Property(9, String.class, "tenementId", false, "TENEMENT_ID");
        public final static Property RoleId = new Property(10, String.class, "roleId", false, "ROLE_ID");
        public final static Property RoleType = new Property(11, String.class, "roleType", false, "ROLE_TYPE");
        public final static Property ProductCode = new Property(12, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property ProductVersion = new Property(13, String.class, "productVersion", false, "PRODUCT_VERSION");
        /**
         * Ordinals 1 to 13 match those of InstallInfoDao, and these two share LoginInfoDao's
         * column names, but nothing links the tables; each holds a separate copy.
         */
        public final static Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property NetType = new Property(16, String.class, "netType", false, "NET_TYPE");
        public final static Property StatisticalIndexCode = new Property(17, String.class, "statisticalIndexCode", false, "STATISTICAL_INDEX_CODE");
        public final static Property StartTime = new Property(18, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(19, String.class, "endTime", false, "END_TIME");
        /**
         * long.class, matching the primitive field and the NOT NULL DURATION column.
         */
        public final static Property Duration = new Property(20, long.class, "duration", false, "DURATION");
    }

    public UserActionDao(DaoConfig config) {
        super(config);
    }

    public UserActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True lets this run against a database that already has the table without error; false,
        // as onCreate passes, fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column refers to another table, so this table can be created or dropped independently
        // of the other two.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE_COMPANY\" TEXT ," + // 1: phoneCompany
                "\"PHONE_MODEL\" TEXT ," + // 2: phoneModel
                "\"PHONE_PLATFORM\" TEXT ," + // 3: phonePlatform
                "\"PHONE_VERSION\" TEXT ," + // 4: phoneVersion
                "\"IMEI\" TEXT ," + // 5: imei
                "\"SCREEN_WIDTH\" INTEGER NOT NULL ," + // 6: screenWidth
                "\"SCREEN_HEIGHT\" INTEGER NOT NULL ," + // 7: screenHeight
                "\"PHONE_OPERATOR\" TEXT ," + // 8: phoneOperator
                "\"TENEMENT_ID\" TEXT ," + // 9: tenementId
                "\"ROLE_ID\" TEXT ," + // 10: roleId
                "\"ROLE_TYPE\" TEXT ," + // 11: roleType
                "\"PRODUCT_CODE\" TEXT ," + // 12: productCode
                "\"PRODUCT_VERSION\" TEXT ," + // 13: productVersion
                "\"USER_ID\" TEXT ," + // 14: userId
                "\"USER_NAME\" TEXT ," + // 15: userName
                "\"NET_TYPE\" TEXT ," + // 16: netType
                "\"STATISTICAL_INDEX_CODE\" TEXT ," + // 17: statisticalIndexCode
                "\"START_TIME\" TEXT ," + // 18: startTime
                "\"END_TIME\" TEXT ," + // 19: endTime
                "\"DURATION\" INTEGER NOT NULL );"); // 20: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored action; with ifExists false a missing table raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAction entity) {
        // The statement may be reused across entities, and the null checks below skip binding;
        // clearing first turns every skipped parameter into NULL, so a field that is null here
        // never inherits the value of the previously inserted action.
        stmt.clearBindings();

        // Parameters count from 1, so each field binds at its ordinal plus one: id at 1, userId
        // (ordinal 14) at 15, duration (ordinal 20) at 21.
        Long id = entity.getId();
        if (id != null) {
            // Unbound on a new entity, so SQLite fills _id with the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }

        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(2, phoneCompany);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(3, phoneModel);
        }

        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(4, phonePlatform);
        }

        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(5, phoneVersion);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(6, imei);
        }
        // Width and height are primitive, so they are bound unconditionally, widened to long.
        stmt.bindLong(7, entity.getScreenWidth());
        stmt.bindLong(8, entity.getScreenHeight());

        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(9, phoneOperator);
        }

        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            stmt.bindString(10, tenementId);
        }

        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(11, roleId);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(12, roleType);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(13, productCode);
        }

        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(14, productVersion);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }

        // netType, statisticalIndexCode, startTime and endTime follow at parameters 17 to 20, each
        // skipped when null.
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(17, netType);
        }

        String statisticalIndexCode = entity.getStatisticalIndexCode();
        if (statisticalIndexCode != null) {
            stmt.bindString(18, statisticalIndexCode);
        }

        // The times are bound as given; nothing here checks their format or order.
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(19, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(20, endTime);
        }
        // Always bound as the last parameter, 21; with no value set it stores 0, meeting the NOT
        // NULL constraint.
        stmt.bindLong(21, entity.getDuration());
    }

    /**
     * Same bindings for Android's own SQLiteStatement; the two overloads must be changed together
     * or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAction entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(2, phoneCompany);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(3, phoneModel);
        }

        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(4, phonePlatform);
        }

        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(5, phoneVersion);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(6, imei);
        }
        stmt.bindLong(7, entity.getScreenWidth());
        stmt.bindLong(8, entity.getScreenHeight());

        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(9, phoneOperator);
        }

        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            stmt.bindString(10, tenementId);
        }

        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(11, roleId);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(12, roleType);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(13, productCode);
        }

        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(14, productVersion);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }

        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(17, netType);
        }

        String statisticalIndexCode = entity.getStatisticalIndexCode();
        if (statisticalIndexCode != null) {
            stmt.bindString(18, statisticalIndexCode);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(19, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(20, endTime);
        }
        stmt.bindLong(21, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column so the row can be checked against the identity cache before a
        // full entity is built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserAction readEntity(Cursor cursor, int offset) {
        UserAction entity = new UserAction();
        // Offset is where this entity's columns start in the cursor: 0 for a plain query, later
        // when other columns come first.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserAction entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 2, id comes from column 2
        // and duration from column 22. isNull guards every nullable column so SQL NULL comes back
        // as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneCompany(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhonePlatform(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImei(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Primitive fields in NOT NULL columns are read without an isNull test.
        entity.setScreenWidth(cursor.getInt(offset + 6));
        entity.setScreenHeight(cursor.getInt(offset + 7));
        entity.setPhoneOperator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTenementId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRoleType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // From here the columns are the user and action fields that InstallInfoDao's table lacks,
        // ordinals 14 to 20.
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNetType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStatisticalIndexCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStartTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEndTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Read with getLong to keep the full range of the long field.
        entity.setDuration(cursor.getLong(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserAction entity, long rowId) {
        // Copies the row id SQLite assigned into the object, so its later update or delete reaches
        // that row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAction entity) {
        // Accepts a null entity and gives null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAction entity) {
        // Needs a non-null entity; false means the object was never inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
