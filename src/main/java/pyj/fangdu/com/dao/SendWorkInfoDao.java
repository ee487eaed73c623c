/*
 * Maps SendWorkInfo objects to rows of SEND_WORK_INFO through the hooks that AbstractDao calls on
 * insert, update and load. One column order ties everything together: createTable's nine columns,
 * the Properties ordinals, the bind positions (ordinal + 1) and the cursor offsets (offset +
 * ordinal). The _id auto-increment column is the Long key and is copied into the entity after
 * insert, and imgUrl passes through one StringListConverter in both directions.
 */
package pyj.fangdu.com.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import pyj.fangdu.com.utils.StringListConverter;

/**
 * DAO for table "SEND_WORK_INFO".
 */
public class SendWorkInfoDao extends AbstractDao<SendWorkInfo, Long> {

    public static final String TABLENAME = "SEND_WORK_INFO";

    /**
     * Properties of entity SendWorkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and SQL column name; only
         * Id is marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property LaneId = new Property(2, String.class, "laneId", false, "LANE_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SendText = new Property(5, String.class, "sendText", false, "SEND_TEXT");
        /**
         * Typed String because the list is stored as converted text, so query conditions on it
         * match that text.
         */
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property VideoImg = new Property(8, String.class, "videoImg", false, "VIDEO_IMG");
    }

    private final StringListConverter imgUrlConverter = new StringListConverter();

    public SendWorkInfoDao(DaoConfig config) {
        super(config);
    }

    public SendWorkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, which does nothing when the table exists;
        // DaoMaster.OpenHelper passes false, so execSQL fails if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEND_WORK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"LANE_ID\" TEXT," + // 2: laneId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"TYPE\" TEXT," + // 4: type
                "\"SEND_TEXT\" TEXT," + // 5: sendText
                "\"IMG_URL\" TEXT," + // 6: imgUrl
                "\"URL\" TEXT," + // 7: url
                "\"VIDEO_IMG\" TEXT);"); // 8: videoImg
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SendWorkInfo entity) {
        // Clearing first matters because the same statement is reused for many rows; a null field
        // is skipped, which leaves that column NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Positions are 1-based: url, ordinal 7, binds at 8, and videoImg, ordinal 8, binds at
            // 9; a null id leaves the key unbound so SQLite assigns the next one.
            stmt.bindLong(1, id);
        }
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
        String laneId = entity.getLaneId();
        if (laneId != null) {
            stmt.bindString(3, laneId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        String sendText = entity.getSendText();
        if (sendText != null) {
            stmt.bindString(6, sendText);
        }
        List<String> imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrlConverter.convertToDatabaseValue(imgUrl));
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
        String videoImg = entity.getVideoImg();
        if (videoImg != null) {
            stmt.bindString(9, videoImg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SendWorkInfo entity) {
        // Adapts the raw SQLite statement so that both overloads run the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; it is non-zero when columns
        // from other tables come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SendWorkInfo readEntity(Cursor cursor, int offset) {
        SendWorkInfo entity = new SendWorkInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SendWorkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLaneId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Only a non-null IMG_URL value goes through the converter; NULL yields a null list, not
        // an empty one.
        entity.setImgUrl(cursor.isNull(offset + 6) ? null : imgUrlConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SendWorkInfo entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so later update or delete calls
        // address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SendWorkInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SendWorkInfo entity) {
        // An entity without an id is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() to write an entity's changed fields back to its existing row.
        return true;
    }

}
