/*
 * Exercises MainActivity's music tab against a fake MediaStore. AudioProvider serves its rows
 * under the authority "media" and registers each path's duration with ShadowMediaPlayer, so the
 * media query and MediaPlayer see the same songs. setUp clears the MusicManager singleton, grants
 * storage access and loads four rows, of which only "Song One" and "Plain" reach the song list.
 * The tests read the fragment's views by the tag "music" and reach MusicManager's private player
 * by reflection. The last test replays a restart over the same greenDAO database and runs its
 * upgrade.
 */
package com.zalsano.rrd.audiobulb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.data.Song;
import com.zalsano.rrd.audiobulb.greendao.DaoMaster;
import com.zalsano.rrd.audiobulb.greendao.MySQLiteOpenHelper;
import com.zalsano.rrd.audiobulb.greendao.SongDao;
import com.zalsano.rrd.audiobulb.ui.SongListDialog;
import com.zalsano.rrd.audiobulb.utils.GreenDaoUtils;
import com.zalsano.rrd.audiobulb.utils.MediaPlayerUtil;
import com.zalsano.rrd.audiobulb.utils.MusicManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The music jobs through MainActivity's Music tab: loading, playback controls, the song list and
 * a restart over the same database.
 */
public class MusicTest extends AppTest {
    /**
     * A and B are the paths of the two rows that pass the list filter; C is added by individual
     * tests.
     */
    static final String A = "/music/a.mp3", B = "/music/b.mp3", C = "/music/c.mp3";

    /** MediaStore's audio table, served for authority "media". */
    public static class AudioProvider extends ContentProvider {
        /**
         * This list is static, so it is shared by every provider instance and outlives a test
         * until setUp clears it.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        static void add(String displayName, String artist, String path, int duration, long size) {
            ROWS.add(new Object[]{displayName, artist, path, duration, size});
            // The duration in milliseconds is registered for the path's data source, so preparing
            // that path reports this length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column order matches the value order in add.
            MatrixCursor cursor = new MatrixCursor(new String[]{Media.DISPLAY_NAME, Media.ARTIST, Media.DATA, Media.DURATION, Media.SIZE});
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the launch, so the new activity builds a fresh MusicManager
        // instead of reusing one from an earlier test.
        resetMusicManager();
        agreedBefore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider is registered before any launch, so the first load already queries it.
        Robolectric.buildContentProvider(AudioProvider.class).create("media");
        AudioProvider.ROWS.clear();
        // "Alice-Song One.mp3" with artist "<unknown>" is shown as name "Song One" and singer
        // "Alice": the text before the dash becomes the singer and the extension is dropped.
        AudioProvider.add("Alice-Song One.mp3", "<unknown>", A, 185000, 3000000);
        // "short" (9999 ms) and "small" (800000 bytes) never appear in the list. Plain's size of
        // 800001 is one byte larger than small's.
        AudioProvider.add("short.mp3", "X", "/music/short.mp3", 9999, 2000000);
        AudioProvider.add("small.mp3", "X", "/music/small.mp3", 60000, 800000);
        AudioProvider.add("Plain.mp3", "Bob", B, 125000, 800001);
    }

    /** A new process starts without the singleton. */
    private static void resetMusicManager() throws Exception {
        Field instance = MusicManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field "instance" to null lets getInstance build a new manager, as a
        // new process would.
        instance.set(null, null);
    }

    private Fragment openMusic() {
        activity = launch();
        activity.findViewById(R.id.rb_music).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("music");
    }

    private View view(int id) {
        // The fragment is looked up again on every call, so a relaunch in the same test reads the
        // current screen.
        return activity.getSupportFragmentManager().findFragmentByTag("music").requireView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int image(int id) {
        // The icon is compared by the resource id its drawable was created from.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private static MediaPlayer player() throws Exception {
        // mPlayer holds a MediaPlayerUtil, and the MediaPlayer inside it is what the shadow
        // checks.
        Field field = MusicManager.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return ((MediaPlayerUtil) field.get(MusicManager.getInstance())).getPlayer();
    }

    private void assertShows(String name, String singer, String duration) {
        assertEquals(name, text(R.id.music_name));
        assertEquals(singer, text(R.id.music_sub_title));
        assertEquals(duration, text(R.id.duration));
    }

    private static void assertPlays(String path) throws Exception {
        assertTrue(player().isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(player()).getDataSource());
    }

    @Test
    public void firstOpenLoadsSongsAndControlsReachThePlayer() throws Exception {
        openMusic();
        // 185000 ms is 185 s, which shows as 3:05.
        assertShows("Song One", "Alice", "3:05");
        assertEquals(R.drawable.music_play, image(R.id.toggle));

        click(R.id.toggle);
        assertPlays(A);
        assertEquals(R.drawable.music_pause, image(R.id.toggle));
        click(R.id.toggle);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.music_play, image(R.id.toggle));

        // Only two rows pass the filter: next goes to the second and wraps back to the first.
        click(R.id.next);
        assertPlays(B);
        assertShows("Plain", "Bob", "2:05");
        click(R.id.next);
        assertPlays(A);
        click(R.id.prev);
        assertPlays(B);

        // Each click on mode advances to single, then random, then circle. Only single makes the
        // player loop.
        int[] icons = {R.drawable.mode_single, R.drawable.mode_random, R.drawable.mode_circle};
        for (int i = 0; i < icons.length; i++) {
            click(R.id.mode);
            assertEquals(icons[i], image(R.id.mode));
            assertEquals(i == 0, player().isLooping());
        }

        SeekBar seekBar = (SeekBar) view(R.id.seekbar);
        // The bar's maximum is B's duration in milliseconds.
        assertEquals(125000, seekBar.getMax());
        seekBar.setProgress(30000);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly to
        // seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(30000, player().getCurrentPosition());

        // Deleting the playing song makes the first one current, and the toggle starts that one.
        MusicManager.getInstance().delete(MusicManager.getInstance().getPlayingSong());
        idle();
        assertShows("Song One", "Alice", "3:05");
        click(R.id.toggle);
        assertPlays(A);
        // After the delete, exactly one stored song is flagged as the last played.
        assertEquals(1, GreenDaoUtils.getSession().getSongDao().queryBuilder().where(SongDao.Properties.IsLast.eq(true)).count());
    }

    @Test
    public void songListHighlightsPlaysAndRefreshes() throws Exception {
        Fragment music = openMusic();
        click(R.id.list);
        // The list dialog is a child fragment of the music fragment, with the tag
        // "SongListDialog".
        SongListDialog dialog = (SongListDialog) music.getChildFragmentManager().findFragmentByTag("SongListDialog");
        ListView list = dialog.requireView().findViewById(R.id.listView);
        // Row 0 is highlighted at first, because Song One is the current song.
        assertRows(list, 0, "Song One", "Plain");

        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertPlays(B);
        assertShows("Plain", "Bob", "2:05");
        // Playing row 1 moves the highlight to it.
        assertRows(list, 1, "Song One", "Plain");

        // C is added to MediaStore only after the first load, so it reaches the list only through
        // refresh.
        AudioProvider.add("Carol-New Tune.mp3", "Carol", C, 200000, 4000000);
        dialog.requireView().findViewById(R.id.refresh).performClick();
        idle();
        // Reloaded from the database, newest first.
        assertRows(list, 1, "New Tune", "Plain", "Song One");
        // After refresh, row 0 holds C.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertPlays(C);
    }

    @Test
    public void refreshSkipsAPathStoredTwiceAndReadsANameEndingInADash() throws Exception {
        // MediaStore lists A twice on the first load, so it is stored twice.
        AudioProvider.add("Alice-Song One.mp3", "<unknown>", A, 185000, 3000000);
        Fragment music = openMusic();
        click(R.id.list);
        SongListDialog dialog = (SongListDialog) music.getChildFragmentManager().findFragmentByTag("SongListDialog");
        AudioProvider.add("Dave-.mp3", "<unknown>", C, 200000, 4000000);
        dialog.requireView().findViewById(R.id.refresh).performClick();
        idle();
        ListView list = dialog.requireView().findViewById(R.id.listView);
        // The list holds two copies of A, then B and C, so refresh added C and added no further
        // copy of A.
        assertEquals(4, list.getAdapter().getCount());
        Song added = (Song) list.getAdapter().getItem(0);
        // "Dave-.mp3" splits into singer "Dave" and an empty name.
        assertEquals("Dave", added.getSinger());
        assertEquals("", added.getName());
    }

    /**
     * The row count and each name must match, and only the highlighted row is drawn in the song
     * list's blue; every other row is white.
     */
    private void assertRows(ListView list, int highlighted, String... names) {
        assertEquals(names.length, list.getAdapter().getCount());
        int blue = ContextCompat.getColor(activity, R.color.song_list_blue);
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            assertEquals(names[i], name.getText().toString());
            assertEquals(i == highlighted ? blue : Color.WHITE, name.getCurrentTextColor());
        }
    }

    @Test
    public void restartShowsTheLastPlayedSongAndUpgradeKeepsTheSongs() throws Exception {
        // C is present from the first load, so the reloaded list starts with it.
        AudioProvider.add("Carol-New Tune.mp3", "Carol", C, 200000, 4000000);
        openMusic();
        click(R.id.next);
        assertPlays(B);
        player().stop();
        // Stopping the player and destroying the activity ends this run before the restart.
        controller(activity).pause().stop().destroy();

        // The reloaded list starts with C (newest first), but the stored current song is B.
        resetMusicManager();
        openMusic();
        // The screen shows B, the song stored as last played, even though the list starts with C.
        assertShows("Plain", "Bob", "2:05");
        click(R.id.toggle);
        assertPlays(B);

        // The helper opens the same "audiobulb.db" file the app uses, and onUpgrade from 1 to 2
        // runs on the stored rows.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(activity, "audiobulb.db", null);
        Database db = helper.getWritableDb();
        helper.onUpgrade(db, 1, 2);
        List<Song> songs = new DaoMaster(db).newSession().getSongDao().loadAll();
        String[] paths = {A, B, C};
        assertEquals(paths.length, songs.size());
        for (int i = 0; i < paths.length; i++) {
            assertEquals(paths[i], songs.get(i).getPath());
            // The rows keep their order A, B, C, and only B keeps its last-played flag.
            assertEquals(i == 1, songs.get(i).getIsLast());
        }
        // Plain's size, 800001, survives the copy.
        assertEquals(800001, songs.get(1).getSize());
    }
}
