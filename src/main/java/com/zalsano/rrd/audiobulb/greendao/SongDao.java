/*
 * Maps Song entities to the SONG table for greenDAO. Each Property's ordinal fixes the column's
 * position. createTable declares the columns in that order, bindValues writes field i to statement
 * parameter i+1, and readEntity reads field i from cursor column offset+i. The Long _id key is
 * autoincremented. A null id is left unbound so the database assigns one, and updateKeyAfterInsert
 * copies the new rowid back onto the entity.
 */
package com.zalsano.rrd.audiobulb.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalsano.rrd.audiobulb.data.Song;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SongDao extends AbstractDao<Song, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SONG";

   
    /**
     * The first argument is the ordinal that the bind and read positions depend on. The fourth
     * marks the primary key, and the last is the column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Singer = new Property(1, String.class, "singer", false, "SINGER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        /**
         * Primitive fields map to NOT NULL columns. Boxed and String fields map to nullable ones.
         */
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property IsLast = new Property(5, boolean.class, "isLast", false, "IS_LAST");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
    }


    public SongDao(DaoConfig config) {
        super(config);
    }
    
    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with the Property ordinals and with the index arithmetic
        // in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SINGER\" TEXT," + // 1: singer
                "\"NAME\" TEXT," + // 2: name
                "\"PATH\" TEXT," + // 3: path
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"IS_LAST\" INTEGER NOT NULL ," + // 5: isLast
                "\"SIZE\" INTEGER NOT NULL );"); // 6: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // The statement is reused across entities. Clearing first makes each skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets the AUTOINCREMENT primary key assign a
        // new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(2, singer);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getDuration());
        // The boolean is stored as 1 or 0 because the column is INTEGER NOT NULL.
        stmt.bindLong(6, entity.getIsLast() ? 1L: 0L);
        stmt.bindLong(7, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type. The two
        // overloads must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(2, singer);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getIsLast() ? 1L: 0L);
        stmt.bindLong(7, entity.getSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, for example 0 for a
        // plain query on this table, and the key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. NOT NULL columns are read
        // directly.
        Song entity = new Song(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // singer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4), // duration
            cursor.getShort(offset + 5) != 0, // isLast
            cursor.getLong(offset + 6) // size
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refills an existing entity in place with the same positional reads as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSinger(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setIsLast(cursor.getShort(offset + 5) != 0);
        entity.setSize(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Writes the insert's rowid into the entity, so later updates and deletes on the same
        // object address the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        // Gives null for a null entity, whereas hasKey dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Song entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets existing rows be updated through this DAO.
        return true;
    }
    
}
