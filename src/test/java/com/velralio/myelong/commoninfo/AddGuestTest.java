package com.velralio.myelong.commoninfo;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.AddCustomerActivity;
import com.velralio.myelong.testing.Screens;
import com.dp.android.elong.Utils;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

/** The old guest form: the ID-card check, then a passport guest sent as "customer" with type code 4. */
@RunWith(RobolectricTestRunner.class)
public class AddGuestTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The relative path is resolved against the test's working directory.
        server = Screens.serve(new File("src/test/resources/commoninfo/guest"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBadIdCardIsRefusedAPassportGuestIsAdded() {
        AddCustomerActivity form = Screens.open(AddCustomerActivity.class, new Intent());
        assertEquals("身份证", ((TextView) form.findViewById(R.id.paper_text)).getText().toString());
        EditText name = (EditText) form.findViewById(R.id.add_customer_editname);
        EditText number = (EditText) form.findViewById(R.id.paper_no_text);
        name.setText("王小明");
        // Under the ID-card type this number fails the form's own check, so a dialog appears, and
        // it has to be answered before the form can be used again.
        number.setText("110105194912310021");
        Steps.click(form.findViewById(R.id.awt_guest_btn));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("身份证格式不正确"));
        Steps.answerDialog("确定");

        Steps.click(form.findViewById(R.id.paper_type));
        // The type list opens as a popup window, reached through the application shadow's latest
        // popup rather than the activity's views.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = Screens.first(types.getContentView(), ListView.class);
        Steps.tapRow(list, "护照");
        assertEquals("护照", ((TextView) form.findViewById(R.id.paper_text)).getText().toString());
        number.setText("E12345678");
        Steps.click(form.findViewById(R.id.awt_guest_btn));

        // The JSON body starts at the first '{', after the request line that Steps.sent returns
        // with it.
        String sent = Steps.sent(server, "/myelong/customer").get(0);
        JSONObject body = JSON.parseObject(sent.substring(sent.indexOf('{')));
        assertEquals(4, body.getIntValue("IdType"));
        assertEquals("护照", body.getString("IdTypeName"));
        assertEquals("王小明", body.getString("Name"));
        // The number travels encoded, and Utils.decodingAndDecrypt turns it back into what was
        // typed.
        assertEquals("E12345678", Utils.decodingAndDecrypt(body.getString("IdNumber")));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("提交成功"));
        Steps.answerDialog("确定");
        assertTrue(form.isFinishing());
        // The result carries the added guest as a HashMap. Its Id of 901 was never typed on the
        // form.
        HashMap<?, ?> added = (HashMap<?, ?>) shadowOf(form).getResultIntent().getSerializableExtra("addedGuestInfo");
        assertEquals(901, added.get("Id"));
        assertEquals(4, added.get("IdType"));
    }
}
