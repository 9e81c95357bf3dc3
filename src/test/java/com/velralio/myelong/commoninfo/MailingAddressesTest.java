/*
 * Drives the mailing-address flow under Robolectric against a local server that answers from the
 * addresses resource folder, with a signed-in account and fine location already granted. The first
 * test goes from the account home to the address tab and adds an address through the province
 * picker and then the map picker. It checks the save request, then reopens the common-info screen
 * in select mode and reads back the address it returns. The second test opens the province picker
 * on its own with a restored province and city. Each picker's result is read with getResultIntent
 * and passed back to the calling screen with receiveResult.
 */
package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongAddressSelectProvinceActivity;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.activity.UserCenterActivity;
import com.velralio.myelong.activity.invoice.MyElongAddressAddOrModifyActivity;
import com.velralio.myelong.activity.invoice.MyElongAddressMapLocationActivity;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Mailing addresses: list, add through the province and map pickers, pick one for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class MailingAddressesTest {
    /**
     * Created in setUp and stopped in tearDown for every test; the assertions count the requests
     * it has received through Steps.sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/commoninfo/addresses"));
        Screens.signIn("190000000001");
        // Granted before any screen opens, so screens that read the device location find the
        // permission already held; the province picker's starting province below depends on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addAnAddressWithBothPickersThenPickOne() {
        // From the account home's service grid, then the tab.
        UserCenterActivity home = Screens.open(UserCenterActivity.class, new Intent());
        final View homeRoot = home.getWindow().getDecorView();
        // The service grid fills in after the screen opens, so the test waits for the label to
        // exist before tapping it.
        Steps.waitFor(() -> Screens.withText(homeRoot, "常用信息") != null);
        Steps.tapLabel(Screens.withText(homeRoot, "常用信息"));
        final MyElongGeneralInfoActivity info = Steps.follow(home, MyElongGeneralInfoActivity.class).get();
        Steps.click(info.findViewById(R.id.tv_general_info_address_tab));
        final View root = info.getWindow().getDecorView();
        // The address tab loads its list from the server; an address from the resource folder
        // showing means the list has arrived.
        Steps.waitFor(() -> Screens.visibleText(root).contains("文三路90号"));

        Steps.click(info.findViewById(R.id.rtv_add));
        MyElongAddressAddOrModifyActivity edit = Steps.follow(info, MyElongAddressAddOrModifyActivity.class).get();
        // The form starts with the area code "+86"; the save request later carries it as "86",
        // without the plus.
        assertEquals("+86", ((TextView) edit.findViewById(R.id.area_code)).getText().toString());
        ((EditText) edit.findViewById(R.id.customer_name)).setText("林小雨");
        ((EditText) edit.findViewById(R.id.phone_number)).setText("1380013800");
        // Submitting with this ten-digit phone number must not reach the server, so the save path
        // still has no requests.
        Steps.click(edit.findViewById(R.id.tv_submit));
        assertEquals(0, Steps.sent(server, "/myelong/saveOrUpdateAddressV2").size());

        // Province, city and area: the picker starts at the located province.
        Steps.click(edit.findViewById(R.id.select_localization));
        MyElongAddressSelectProvinceActivity areas = Steps.follow(edit, MyElongAddressSelectProvinceActivity.class).get();
        // The province extra comes from the located position, because nothing has been chosen yet.
        assertEquals("北京市", areas.getIntent().getStringExtra("province"));
        // firstNamed matches the row whether the province appears in the item's text or in its
        // JSON "name" field.
        Steps.tapRow((ListView) areas.findViewById(R.id.lv_select_province), firstNamed(areas, R.id.lv_select_province, "浙江省"));
        Steps.tapRow((ListView) areas.findViewById(R.id.lv_select_county), "西湖区");
        // Tapping an area finishes the picker even though no city row was tapped; the result still
        // names the city.
        assertTrue(areas.isFinishing());
        Intent picked = shadowOf(areas).getResultIntent();
        assertEquals("杭州市", picked.getStringExtra("city"));
        // Robolectric does not deliver results between activities itself, so the picker's result
        // is handed to the form here.
        shadowOf(edit).receiveResult(areas.getIntent(), Activity.RESULT_OK, picked);
        // The form joins province, city and area with single spaces.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.select_localization)).getText().toString());

        // The map picker: the located place, then a search that finds it once.
        Steps.click(edit.findViewById(R.id.tv_map_choose));
        MyElongAddressMapLocationActivity map = Steps.follow(edit, MyElongAddressMapLocationActivity.class).get();
        final ListView places = (ListView) map.findViewById(R.id.lv_location_list);
        // Before any search, the map list holds exactly one place, the located one.
        Steps.waitFor(() -> places.getAdapter().getCount() == 1);
        EditText search = (EditText) map.findViewById(R.id.et_input_search);
        search.requestFocus();
        search.setText("东长安");
        // settle(300) lets the search's work finish before the rows are counted; the search still
        // yields exactly one row.
        Screens.settle(300);
        assertEquals(1, places.getAdapter().getCount());
        Steps.tapRow(places, places.getAdapter().getItem(0));
        Intent located = shadowOf(map).getResultIntent();
        shadowOf(edit).receiveResult(map.getIntent(), Activity.RESULT_OK, located);
        // The map result replaces the province picker's choice and shows only the province and the
        // district.
        assertEquals("北京市 东城区", ((TextView) edit.findViewById(R.id.select_localization)).getText().toString());
        // The expected address repeats the street text, exactly as the form fills it from the
        // chosen place.
        assertEquals("东长安街1号东长安街1号", ((TextView) edit.findViewById(R.id.address)).getText().toString());

        ((EditText) edit.findViewById(R.id.phone_number)).setText("13800138000");
        Steps.click(edit.findViewById(R.id.tv_submit));
        assertTrue(edit.isFinishing());
        // The earlier submit sent nothing, so index 0 is this save. It must carry the map's
        // province and district, the corrected phone number, and the area code without its plus.
        String saved = Steps.sent(server, "/myelong/saveOrUpdateAddressV2").get(0);
        assertTrue(saved, saved.contains("\"province\":\"北京市\"") && saved.contains("\"area\":\"东城区\"")
                && saved.contains("\"phoneNo\":\"13800138000\"") && saved.contains("\"areaCode\":\"86\""));
        // Back on the list, the saved address reloads it.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        Screens.settle(300);
        assertEquals(2, Steps.sent(server, "/myelong/getAddressListV2").size());

        // Picking an address for an invoice returns it.
        MyElongGeneralInfoActivity pick = Screens.open(MyElongGeneralInfoActivity.class, new Intent()
                .putExtra("PageType", 2).putExtra("SelectPage", true).putExtra("AddressId", 701L));
        final View pickRoot = pick.getWindow().getDecorView();
        Steps.waitFor(() -> Screens.visibleText(pickRoot).contains("文三路90号"));
        ListView list = (ListView) pick.findViewById(R.id.slv_address_list);
        // Adapter positions include header rows, so the item at getHeaderViewsCount() is the first
        // real address.
        Steps.tapRow(list, list.getAdapter().getItem(list.getHeaderViewsCount()));
        assertTrue(pick.isFinishing());
        // The picked address comes back as a JSON string under "invoiceAddresses" and is parsed
        // back into the entity with fastjson.
        MyElongInvoiceAddressEntity address = JSON.parseObject(
                shadowOf(pick).getResultIntent().getStringExtra("invoiceAddresses"), MyElongInvoiceAddressEntity.class);
        assertEquals(701, address.getId());
        assertEquals("文三路90号", address.getAddressContent());
    }

    @Test
    public void aRestoredProvinceWithAnUnknownCityOffersItsOwnAreas() {
        // The city extra does not match the county list the picker offers. Tapping 西湖区 still
        // returns Zhejiang and Hangzhou along with that area.
        MyElongAddressSelectProvinceActivity areas = Screens.open(MyElongAddressSelectProvinceActivity.class,
                new Intent().putExtra("province", "浙江省").putExtra("city", "温州市").putExtra("area", ""));
        final ListView counties = (ListView) areas.findViewById(R.id.lv_select_county);
        // The county list fills in after the screen opens; tapping before it has rows would find
        // nothing.
        Steps.waitFor(() -> counties.getAdapter().getCount() > 0);
        Steps.tapRow(counties, "西湖区");
        Intent picked = shadowOf(areas).getResultIntent();
        assertEquals("浙江省", picked.getStringExtra("province"));
        assertEquals("杭州市", picked.getStringExtra("city"));
        assertEquals("西湖区", picked.getStringExtra("area"));
    }

    /**
     * Returns the first adapter item whose text contains the name, or whose JSON form has a "name"
     * field equal to it. When no row matches, it throws an AssertionError that names the missing
     * item, failing the test.
     */
    private static Object firstNamed(Activity screen, int listId, String name) {
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains(name) || name.equals(JSON.parseObject(JSON.toJSONString(item)).getString("name"))) {
                return item;
            }
        }
        throw new AssertionError("no " + name);
    }
}
