/*
 * Covers the older favourites screens, each opened on its own, and the old two-level album picker.
 * The hotel, global-hotel and topic screens load from the same favourites data as the tabbed
 * screen. The hotel screen enters edit mode only through a broadcast that the test sends itself.
 * One test hands a row view back to the hotel adapter to check recycling, and another destroys
 * each screen to check its receiver is gone. The album test registers the Pictures provider under
 * the media authority, so the picker finds one album holding one picture.
 */
package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.FavoriteGlobalHotelActivity;
import com.velralio.myelong.activity.FavoriteHotelActivity;
import com.velralio.myelong.activity.FavoriteTopicActivity;
import com.velralio.myelong.activity.PhotoAlbumFirstLevelActivity;
import com.velralio.myelong.activity.PhotoAlbumSecondLevelActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/** The first-version favourites (on ListFrameworkActivity) and the old album picker, opened by the host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OlderVersionsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/favourites"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens an activity of the given class with an intent that carries no extras.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void firstVersionFavouritesLoadTheirListsAndDeleteARow() {
        FavoriteHotelActivity hotels = open(FavoriteHotelActivity.class);
        final View root = hotels.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "灵隐禅意酒店") != null));
        assertTrue(Steps.last(server, "getHotelFavorites"), Steps.last(server, "getHotelFavorites").contains("\"CardNo\":190000000001"));
        // Edit mode comes from the host, as the favourites host sends it to its tabs.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.velralio.myelong.action.editFavorites").putExtra("edit", true));
        // Lets the main looper deliver the edit broadcast before the row is tapped.
        Screens.settle(100);
        // In edit mode, tapping the row brings up the delete confirmation.
        Steps.tap(root, "灵隐禅意酒店");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定要删除吗？"));
        Steps.tapInDialog("确定");
        assertTrue(Screens.await(() -> Screens.withText(root, "灵隐禅意酒店") == null));
        assertTrue(Steps.last(server, "deleteHotelFavorite"), Steps.last(server, "deleteHotelFavorite").contains("\"HotelId\":\"90100402\""));
        assertNotNull(Screens.withText(root, "西湖国宾馆"));

        // Each older screen is a separate activity, opened after the hotel screen and reading the
        // same server data.
        final View global = open(FavoriteGlobalHotelActivity.class).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(global, "湄南河畔酒店") != null));
        assertNotNull(Screens.withText(global, "东京湾海景酒店"));
        assertNotNull(Screens.withText(global, "最新收藏"));

        final View topics = open(FavoriteTopicActivity.class).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(topics, "海边的十家小院") != null));
        // The topic data holds at least one topic, so the empty message must not be shown.
        assertFalse(Screens.visibleText(topics).contains("您还没有收藏任何内容"));
    }

    @Test
    public void aRecycledBargainRowShowsNoBargainTagOnTheNextHotel() {
        final View root = open(FavoriteHotelActivity.class).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "灵隐禅意酒店") != null));
        ListView list = Screens.first(root, ListView.class);
        // Row 0 is built with no view to reuse and shows the bargain tag. Passing that same view
        // as convertView for row 1 must hide the tag, so it does not carry over to the next hotel.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.hotel_listeitem_bargain).getVisibility());
        list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.hotel_listeitem_bargain).getVisibility());
    }

    @Test
    public void firstVersionFavouritesLetGoOfTheirReceiverWhenClosed() {
        // Builds, sets up and destroys each of the three screens in turn. After each destroy, no
        // receiver for the edit action may remain in the application.
        for (Class<? extends Activity> type : Arrays.asList(FavoriteHotelActivity.class, FavoriteGlobalHotelActivity.class, FavoriteTopicActivity.class)) {
            Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().destroy();
            assertFalse(type.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .hasReceiverForIntent(new Intent("com.velralio.myelong.action.editFavorites")));
        }
    }

    /** The device's pictures: one album with one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs exactly one value per projection column, so this answers
            // only a query asking for four columns. The path names a real drawable file, and 相机 is
            // the album label that shows as 相机(1).
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"1", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath(), "b1", "相机"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; the other operations report nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theOldAlbumPickerOpensAnAlbumsPictures() {
        // Registers the provider under the media authority, where the album screen's picture query
        // is answered from the single row above.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        PhotoAlbumFirstLevelActivity albums = open(PhotoAlbumFirstLevelActivity.class);
        assertNotNull(Screens.withText(albums.getWindow().getDecorView(), "相机(1)"));
        GridView grid = (GridView) albums.findViewById(R.id.photo_album_gridview);
        // Tapping the first album starts its picture screen for a result, with a limit of five
        // pictures.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult next = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumSecondLevelActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5, next.intent.getIntExtra("MaxPictureCount", 0));
        PhotoAlbumSecondLevelActivity pictures = Screens.open(PhotoAlbumSecondLevelActivity.class, next.intent);
        // The picture screen opens with nothing selected, so the counter reads 0 of 5 and not 1.
        assertNotNull(Screens.withText(pictures.getWindow().getDecorView(), "完成(0/5)"));
        assertNull(Screens.withText(pictures.getWindow().getDecorView(), "完成(1/5)"));
    }
}
