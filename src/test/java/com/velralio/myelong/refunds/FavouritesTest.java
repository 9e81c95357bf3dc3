package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.activity.others.DiscoveryHotelWebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyFavoritesActivity;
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

import java.io.File;

/** My favourites (hotel, global hotel and topic tabs), opened by the host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FavouritesTest {
    private StandInServer server;
    /**
     * The screen opened in setUp. deleteRow reads its header button, and text lookups search its
     * decor view.
     */
    private MyFavoritesActivity favourites;
    private View root;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/favourites"));
        Screens.signIn("190000000001");
        favourites = Screens.open(MyFavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class));
        root = favourites.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Edit mode, then the delete mark of the row showing the text, then the confirm dialog's 确定. */
    private void deleteRow(String shown) {
        // The header must read 编辑 before the tap, so the helper has to be called outside edit
        // mode. The final header tap leaves edit mode again, which lets the next call repeat the
        // same steps.
        String label = String.valueOf(((TextView) favourites.findViewById(R.id.common_head_ok)).getText());
        assertEquals("编辑", label);
        Steps.click(favourites.findViewById(R.id.common_head_ok));
        View row = Screens.withText(root, shown);
        // Climbs from the matched text view to the row that is a direct child of the list, because
        // the delete mark is looked up inside that row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Steps.click(row.findViewById(R.id.hotel_favorites_delete));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("确定要删除吗？"));
        Steps.tapInDialog("确定");
        // Waits for the row to disappear, which happens only after the delete reply is handled.
        assertTrue(Screens.await(() -> Screens.withText(root, shown) == null));
        Steps.click(favourites.findViewById(R.id.common_head_ok));
    }

    @Test
    public void closingTheScreenLetsGoOfItsReceiver() {
        // The receiver count is taken while the setUp screen is still open. A second instance is
        // then built and destroyed, and an unchanged count means the destroyed one left no
        // receiver behind.
        Intent edit = new Intent("com.velralio.myelong.action.showFavoritesEdit");
        int open = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(edit).size();
        Robolectric.buildActivity(MyFavoritesActivity.class).setup().destroy();
        assertEquals(open, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(edit).size());
    }

    @Test
    public void eachTabListsItsFavouritesOpensThemAndDeletesInEditMode() {
        // Hotels.
        assertTrue(Screens.await(() -> Screens.withText(root, "灵隐禅意酒店") != null));
        assertTrue(Steps.last(server, "getHotelFavorites"), Steps.last(server, "getHotelFavorites").contains("\"CardNo\":190000000001"));
        Steps.tap(root, "西湖国宾馆");
        Intent details = shadowOf(favourites).getNextStartedActivity();
        assertEquals(OtherModuleActivity.class.getName(), details.getComponent().getClassName());
        // A hotel row hands off to the hotel module's activity with entrance code 1009 and the
        // hotel id inside its request parameter.
        assertEquals(1009, details.getIntExtra("orderEntrance", 0));
        assertTrue(details.getStringExtra("HotelInfoRequestParam").contains("90100401"));
        deleteRow("灵隐禅意酒店");
        // The delete sends HotelId as a quoted string, while the list request sent CardNo as a
        // bare number. The other hotel stays in the list.
        assertTrue(Steps.last(server, "deleteHotelFavorite"), Steps.last(server, "deleteHotelFavorite").contains("\"HotelId\":\"90100402\""));
        assertNotNull(Screens.withText(root, "西湖国宾馆"));

        // Global hotels: the newest group, then the regions.
        Steps.tap(root, "国际酒店");
        // The global tab loads on first tap. Its text shows the 最新收藏 group heading and a region
        // name alongside the hotels.
        assertTrue(Screens.await(() -> Screens.withText(root, "湄南河畔酒店") != null));
        String shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains("最新收藏") && shown.contains("东京湾海景酒店") && shown.contains("曼谷"));
        deleteRow("东京湾海景酒店");
        // Global hotels are deleted through a different API, with hotelId sent as a number.
        assertTrue(Steps.last(server, "cancelCollectHotel"), Steps.last(server, "cancelCollectHotel").contains("\"hotelId\":501"));

        // Topics: a row opens the discovery page; delete sends the find id.
        Steps.tap(root, "话题");
        assertTrue(Screens.await(() -> Screens.withText(root, "海边的十家小院") != null));
        Steps.tap(root, "海边的十家小院");
        Intent topic = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DiscoveryHotelWebViewActivity.class.getName(), topic.getComponent().getClassName());
        // A topic row opens the discovery web screen with the topic's page in its url extra.
        assertEquals("http://find.example/f01", topic.getStringExtra("url"));
        deleteRow("海边的十家小院");
        assertTrue(Steps.last(server, "deleteFindHotelFavorite"), Steps.last(server, "deleteFindHotelFavorite").contains("\"findId\":\"f01\""));
        // Once that topic is deleted, the tab shows its empty-state message in place of the list.
        assertNull(Screens.withText(root, "海边的十家小院"));
        assertNotNull(Screens.withText(root, "您还没有收藏任何内容"));
    }
}
