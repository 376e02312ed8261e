package com.zalsano.rrd.audiobulb.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalsano.rrd.audiobulb.data.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

    /** 获取手机歌曲数据 */
    public static List<Song> getMusicData(Context context) {
        // A row is skipped if it has no display name, lasts under 10000 ms, or is 800000 bytes or
        // smaller. The name drops its last extension, so "a-b.mp3" becomes singer "a", name "b".
        // With more dashes, "a-b-c" gives singer "a", name "b". "a-" gives singer "a", name "".
        List<Song> songs = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                String displayName =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                if (displayName == null || displayName.isEmpty()) {
                    continue;
                }
                int dotIndex = displayName.lastIndexOf(".");
                song.setName(dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName);
                song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));

                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                if (duration < 10000) {
                    //过滤10s以内的音乐
                    continue;
                }

                song.setDuration(duration);

                song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));

                if (song.getSize() > 400 * 2000) { //获取size > 800000 的Song
                    if (song.getName().contains("-")){
                        String[] str = song.getName().split("-", -1);
                        song.setSinger(str[0]);
                        song.setName(str[1]);
                    }
                    songs.add(song);
                }
            }
            cursor.close();
        }
        return songs;
    }

    /** 格式化时间，将毫秒转换为分:秒格式 */
    public static String formatTime(int time) {

        // Truncates to whole seconds and never caps the minutes: 3725000 ms gives "62:05".
        int s = time / 1000;
        int second = s % 60;
        if (second < 10)
            return s / 60 + ":0" + second;
        else
            return s / 60 + ":" + second;
    }
}
