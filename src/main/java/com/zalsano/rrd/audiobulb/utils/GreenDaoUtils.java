/*
 * Holds one greenDAO session statically; setSession must run before getAllSongs or getSession can
 * be used.
 */
package com.zalsano.rrd.audiobulb.utils;

import com.zalsano.rrd.audiobulb.data.Song;
import com.zalsano.rrd.audiobulb.greendao.DaoSession;
import com.zalsano.rrd.audiobulb.greendao.SongDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GreenDaoUtils
{
    private static DaoSession mDaoSession;

    public static void setSession(DaoSession s)
    {
        mDaoSession = s;
    }

    public static DaoSession getSession()
    {
        return mDaoSession;
    }

    public static List<Song> getAllSongs()
    {
        // Clearing the session's identity cache makes the query read fresh rows from the database
        // instead of returning cached entities.
        mDaoSession.clear();
        QueryBuilder<Song> qb = mDaoSession.getSongDao().queryBuilder();
        // Sorts by descending id, so the highest id comes first.
        qb.orderDesc(SongDao.Properties.Id);
        return qb.build().list();
    }
}
