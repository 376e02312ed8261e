package com.zalsano.rrd.audiobulb.greendao;

import com.zalsano.rrd.audiobulb.data.Song;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session. Its DaoConfig is a clone of the master's, so each session has
 * its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig songDaoConfig;

    private final SongDao songDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        songDao = new SongDao(songDaoConfig, this);

        registerDao(Song.class, songDao);
    }

    /**
     * Empties the identity scope, so later queries build new entities from the stored rows.
     */
    public void clear() {
        songDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }
}
