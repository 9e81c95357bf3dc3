package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dp.android.elong.mantis.OtherModuleActivity;
import com.velralio.android.myelong.R;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.activity.MyElongApplyFullRefundFillInActivity;
import com.velralio.myelong.activity.MyElongApplyFullRefundProcessListActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Special full refund, opened by the host (nothing in the module opens it). */
@RunWith(RobolectricTestRunner.class)
public class SpecialFullRefundTest {
    /**
     * Replaced in the paging test, so tearDown stops the server that test started, not the one
     * from setUp.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/refunds/fullrefund"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Stopping the server does not reset JVM-wide system properties, so the picked image path
        // is cleared here to keep it from leaking into the next test.
        System.clearProperty("myelong.images");
    }

    @Test
    public void aReasonAndAPhotoMakeARequestAndTheListShowsItsProgress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongApplyFullRefundFillInActivity.class);
        // The order id goes in as an int, but the addComplaint body checked below must carry it as
        // the string "30301".
        intent.putExtra("orderId", 30301);
        intent.putExtra("productCategory", 1);
        intent.putExtra("backAllorUnfreeze", 0);
        MyElongApplyFullRefundFillInActivity fill = Screens.open(MyElongApplyFullRefundFillInActivity.class, intent);
        View root = fill.getWindow().getDecorView();
        assertTrue(Screens.visibleText(root).contains("特殊申请全额退款"));
        View submit = fill.findViewById(R.id.myelong_btn_apply_full_refund_fill_in_submit);
        EditText reason = (EditText) fill.findViewById(R.id.myelong_et_apply_full_refund_fill_in_reason);

        // This reason is shorter than the length rule, so the first submit must end with the
        // length toast rather than the photo toast, which shows that the reason is checked first.
        reason.setText("太吵了");
        Steps.click(submit);
        assertEquals("取消理由的内容10~500字", ShadowToast.getTextOfLatestToast());
        // A long enough reason moves validation on to the photo rule, which still fails because
        // nothing has been picked yet.
        reason.setText("酒店临时停水停电，无法入住，请全额退款");
        Steps.click(submit);
        assertEquals("请至少传一张取消的图片凭证", ShadowToast.getTextOfLatestToast());

        // The permission is granted up front so the add-photo click goes straight to the picker
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path of an existing drawable is put in the property before the picker opens, so
        // there is a real file to pick.
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        GridView grid = (GridView) fill.findViewById(R.id.myelong_gv_apply_full_refund_fill_in_pic);
        // The add cell is the last child of the photo grid, and the click goes to the first
        // ImageView inside it.
        Steps.click(Screens.first(grid.getChildAt(grid.getChildCount() - 1), ImageView.class));
        // The picker is started for a result, so its intent is captured here and replayed by hand.
        ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are delivered to the fill-in screen explicitly.
        shadowOf(fill).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Steps.click(submit);
        // The replies arrive on background threads, so await keeps running the main looper for up
        // to 5 s until the confirmation dialog shows.
        assertTrue(Screens.await(() -> Steps.dialogText().contains("申请已提交，客服将在3个工作日内处理")));
        // The logged line is also the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(Steps.last(server, "uploadComplaintPic"), Steps.last(server, "uploadComplaintPic").startsWith("POST /myelong/uploadComplaintPic"));
        String sent = Steps.last(server, "addComplaint");
        // All four fields are checked in the same request line, which ties the uploaded
        // attachment, the order and the typed reason to one complaint.
        assertTrue(sent, sent.contains("\"attachments\":\"881\"") && sent.contains("\"orderId\":\"30301\"")
                && sent.contains("酒店临时停水停电") && sent.contains("\"complaintFrom\":\"2\""));
        // Confirming the dialog is what finishes the fill-in screen with RESULT_OK.
        Steps.tapInDialog("确定");
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());

        MyElongApplyFullRefundProcessListActivity list = Screens.open(MyElongApplyFullRefundProcessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongApplyFullRefundProcessListActivity.class));
        final View rows = list.getWindow().getDecorView();
        // Rows load asynchronously, so the test waits for the hotel name before it reads any
        // status text.
        assertTrue(Screens.await(() -> Screens.withText(rows, "山间小筑酒店") != null));
        assertTrue(Screens.visibleText(rows).contains("处理中"));
        // Steps.tap climbs from the label to the clickable view around it, or sends an item click
        // to the row that holds it.
        Steps.tap(rows, "进度详情");
        Intent progress = shadowOf(list).getNextStartedActivity();
        // The progress detail lives in another module, so it is reached through
        // OtherModuleActivity, which is told which screen to show through EXTRA_SCREEN.
        assertEquals(OtherModuleActivity.class.getName(), progress.getComponent().getClassName());
        assertTrue(progress.getStringExtra(OtherModuleActivity.EXTRA_SCREEN).endsWith("CustomerServiceComplaintProgressDetailActivity"));
        assertEquals(5501, progress.getIntExtra("complaintId", 0));
        assertEquals(1, progress.getIntExtra("processDetailType", 0));
    }

    @Test
    public void aPhotoUploadToAnUnreachableServerFailsOnce() {
        // Only the order id is passed here; the category and freeze extras are left at their
        // defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongApplyFullRefundFillInActivity.class);
        intent.putExtra("orderId", 30301);
        MyElongApplyFullRefundFillInActivity fill = Screens.open(MyElongApplyFullRefundFillInActivity.class, intent);
        ((EditText) fill.findViewById(R.id.myelong_et_apply_full_refund_fill_in_reason)).setText("酒店临时停水停电，无法入住，请全额退款");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        GridView grid = (GridView) fill.findViewById(R.id.myelong_gv_apply_full_refund_fill_in_pic);
        Steps.click(Screens.first(grid.getChildAt(grid.getChildCount() - 1), ImageView.class));
        ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(fill).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The server stops only after the photo has been picked, so the submit itself is what
        // meets the unreachable server.
        server.stop();
        // Toasts from earlier steps are counted first, so that only the messages caused by this
        // submit are measured.
        int shown = ShadowToast.shownToastCount();
        Steps.click(fill.findViewById(R.id.myelong_btn_apply_full_refund_fill_in_submit));
        assertTrue(Screens.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
        // The looper keeps running for another 500 ms, so a second, late failure toast would still
        // be counted.
        Screens.settle(500);
        assertEquals("one failed upload, one message", 1, ShadowToast.shownToastCount() - shown);
    }

    @Test
    public void afterTheOrderDetailAFullListReloadsItsFirstPage() {
        // The setUp server is stopped and replaced by one serving the paged data folder.
        server.stop();
        // A full first page of 20 rows, so pageIndex moves on to 2.
        server = Screens.serve(new File("src/test/resources/refunds/fullrefund-page"));
        MyElongApplyFullRefundProcessListActivity list = Screens.open(MyElongApplyFullRefundProcessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongApplyFullRefundProcessListActivity.class));
        final View root = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(root, "酒店0") != null));
        Steps.tap(root, "酒店0");
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        // The list reacts to the detail screen's result even when it is RESULT_CANCELED and no
        // data comes back.
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        // Exactly two requests reach the fresh server: the first load and the reload after the
        // detail screen.
        assertTrue(Screens.await(() -> server.requests().size() == 2));
        // The reload must ask for page 1 again, even though the full first page had moved the page
        // index on.
        assertTrue(Steps.last(server, "getComplaintList"), Steps.last(server, "getComplaintList").contains("\"pageIndex\":\"1\""));
    }
}
