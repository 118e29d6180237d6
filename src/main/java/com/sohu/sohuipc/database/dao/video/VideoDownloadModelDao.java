/*
 * Maps VideoDownloadModel objects to rows of the video_download table and back for greenDAO.
 * Properties gives each column an ordinal, and that ordinal is at once the column's position in
 * createTable, its cursor offset in readEntity and its statement index minus one in bindValues, so
 * all four must change together. The result list is stored as one TEXT value through
 * StringListConvert. Entities that greenDAO attaches are given the owning VideoDaoSession.
 */
package com.sohu.sohuipc.database.dao.video;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.convert.StringListConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the Integer _id column, which SQLite treats as an alias of the rowid.
 */
public class VideoDownloadModelDao extends AbstractDao<VideoDownloadModel, Integer> {

    public static final String TABLENAME = "video_download";

    /**
     * Converts the List<String> result property to and from its single TEXT column; both
     * bindValues overloads and both readEntity overloads use it.
     */
    private final StringListConvert stringListConverter = new StringListConvert();

    /**
     * Set once in the constructor and handed to each attached entity in attachEntity.
     */
    private VideoDaoSession daoSession;

    /**
     * Properties of entity VideoDownloadModel.
     */
    public static class Properties {
        public final static Property id = new Property(0, Integer.class, "id", true, "_id");
        public final static Property sn = new Property(1, String.class, "sn", false, "sn");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "videoId");
        public final static Property startTime = new Property(3, long.class, "startTime", false, "startTime");
        public final static Property length = new Property(4, long.class, "length", false, "length");
        public final static Property imageUrl = new Property(5, String.class, "imageUrl", false, "imageUrl");
        public final static Property url = new Property(6, String.class, "url", false, "url");
        public final static Property localPath = new Property(7, String.class, "localPath", false, "localPath");
        /**
         * The constant is named DownloadStatus, but the entity property and the column are both
         * downloadState; queries reach that column through this constant.
         */
        public final static Property DownloadStatus = new Property(8, int.class, "downloadState", false, "downloadState");
        public final static Property cameraName = new Property(9, String.class, "cameraName", false, "cameraName");
        public final static Property createTime = new Property(10, long.class, "createTime", false, "createTime");
        public final static Property currentBytes = new Property(11, long.class, "currentBytes", false, "currentBytes");
        public final static Property totalBytes = new Property(12, long.class, "totalBytes", false, "totalBytes");
        public final static Property encrypt = new Property(13, int.class, "encrypt", false, "encrypt");
        public final static Property packageArgs = new Property(14, String.class, "packageArgs", false, "packageArgs");
        /**
         * Stored as the text that StringListConvert produces, not as separate rows.
         */
        public final static Property result = new Property(15, String.class, "result", false, "result");
    }


    public VideoDownloadModelDao(DaoConfig config, VideoDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so an insert with a NULL _id gets a fresh id.
        // videoId is UNIQUE, so a second row with the same non-null videoId is rejected, while
        // SQLite allows several NULLs. Columns backed by Java primitives are NOT NULL because
        // readEntity reads them without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"video_download\" (" +
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"sn\" TEXT," + // 1: sn
                "\"videoId\" TEXT UNIQUE ," + // 2: videoId
                "\"startTime\" INTEGER NOT NULL ," + // 3: startTime
                "\"length\" INTEGER NOT NULL ," + // 4: length
                "\"imageUrl\" TEXT," + // 5: imageUrl
                "\"url\" TEXT," + // 6: url
                "\"localPath\" TEXT," + // 7: localPath
                "\"downloadState\" INTEGER NOT NULL ," + // 8: downloadState
                "\"cameraName\" TEXT," + // 9: cameraName
                "\"createTime\" INTEGER NOT NULL ," + // 10: createTime
                "\"currentBytes\" INTEGER NOT NULL ," + // 11: currentBytes
                "\"totalBytes\" INTEGER NOT NULL ," + // 12: totalBytes
                "\"encrypt\" INTEGER NOT NULL ," + // 13: encrypt
                "\"packageArgs\" TEXT," + // 14: packageArgs
                "\"result\" TEXT);"); // 15: result
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoDownloadModel entity) {
        // The statement is reused between entities, so clearing first makes every parameter
        // skipped below for a null value bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, one above the property ordinal; leaving _id unbound
            // lets SQLite choose the rowid on insert.
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
        // Primitive getters are bound unconditionally, matching the NOT NULL columns.
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getLength());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getDownloadState());

        String cameraName = entity.getCameraName();
        if (cameraName != null) {
            stmt.bindString(10, cameraName);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getCurrentBytes());
        stmt.bindLong(13, entity.getTotalBytes());
        stmt.bindLong(14, entity.getEncrypt());

        String packageArgs = entity.getPackageArgs();
        if (null != packageArgs) {
            stmt.bindString(15, packageArgs);
        }

        List<String> result = entity.getResult();
        if (null != result) {
            // A non-null list, even an empty one, is encoded into one string; a null list leaves
            // parameter 16 NULL.
            stmt.bindString(16, stringListConverter.convertToDatabaseValue(result));
        }

    }

    /**
     * Makes the same bindings as the DatabaseStatement overload above, but for a raw Android
     * SQLiteStatement; the two must stay in step so both paths write identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoDownloadModel entity) {
        stmt.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getLength());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getDownloadState());

        String cameraName = entity.getCameraName();
        if (cameraName != null) {
            stmt.bindString(10, cameraName);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getCurrentBytes());
        stmt.bindLong(13, entity.getTotalBytes());
        stmt.bindLong(14, entity.getEncrypt());

        String packageArgs = entity.getPackageArgs();
        if (null != packageArgs) {
            stmt.bindString(15, packageArgs);
        }

        List<String> result = entity.getResult();
        if (null != result) {
            stmt.bindString(16, stringListConverter.convertToDatabaseValue(result));
        }
    }

    @Override
    protected final void attachEntity(VideoDownloadModel entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's own attach step and stores the session on the entity, so each
        // entity attached through this DAO carries a reference to the session that produced it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset; a NULL there yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    @Override
    public VideoDownloadModel readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at cursor index offset + i, so the same method works when
        // the entity's columns start partway into a wider row. Nullable columns are checked with
        // isNull first, and primitive ones are read directly. The argument order must match the
        // parameter order of the VideoDownloadModel constructor.
        VideoDownloadModel entity = new VideoDownloadModel( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
                cursor.getLong(offset + 3), // startTime
                cursor.getLong(offset + 4), // length
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
                cursor.getInt(offset + 8), // downloadState
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cameraName
                cursor.getLong(offset + 10), // createTime
                cursor.getLong(offset + 11), // currentBytes
                cursor.getLong(offset + 12), // totalBytes
                cursor.getInt(offset + 13), // encrypt
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // packageArgs
                cursor.isNull(offset + 15) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 15)) //result 
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoDownloadModel entity, int offset) {
        // Refills an existing instance in place with the same offset rules as the constructor form
        // above, so an object can be reloaded without allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setLength(cursor.getLong(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadState(cursor.getInt(offset + 8));
        entity.setCameraName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setCurrentBytes(cursor.getLong(offset + 11));
        entity.setTotalBytes(cursor.getLong(offset + 12));
        entity.setEncrypt(cursor.getInt(offset + 13));
        entity.setPackageArgs(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A NULL result column, as in rows that existed before VideoOpenHelper added the column in
        // schema version 3, gives a null list, not an empty one.
        entity.setResult(cursor.isNull(offset + 15) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    protected final Integer updateKeyAfterInsert(VideoDownloadModel entity, long rowId) {
        // _id is the rowid alias, so the insert's rowId becomes the new key; for example, rowId 42
        // sets id 42. The narrowing cast keeps only the low 32 bits of rowId.
        entity.setId((int) rowId);
        return entity.getId();
    }

    @Override
    public Integer getKey(VideoDownloadModel entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoDownloadModel entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument. It returns
        // true only once an id is set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because VideoDownloadModel has setters, which the in-place readEntity
        // overload depends on.
        return true;
    }
}
