package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.activity.MyElongRefundAndTransferActivity;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.UploadImagesActivity;
import com.velralio.myelong.activity.order.IndemnityDetailActivity;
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

/** Compensation claims, the 赔付 tab of refunds and transfers. */
@RunWith(RobolectricTestRunner.class)
public class CompensationClaimsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Replies come from files in this folder. Signing in afterwards puts the card number into
        // request bodies, which the list assertion checks.
        server = Screens.serve(new File("src/test/resources/refunds/indemnity"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
        // The upload steps set this image-path property. Clearing it keeps a picked picture from
        // carrying into a later test in the same JVM.
        System.clearProperty("myelong.images");
    }

    /**
     * Counts logged request lines that contain "/" + api + " ". The leading slash and trailing
     * space mean getIndemnityList matches only that exact path segment, not a longer name that
     * starts with it. The result is 0 if the API was never called.
     */
    private int count(String api) {
        int n = 0;
        for (String line : server.requests()) {
            n += line.contains("/" + api + " ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aClaimShowsItsStepsAndTakesVouchersThenTheListReloads() {
        MyElongRefundAndTransferActivity refunds = Screens.open(MyElongRefundAndTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElongRefundAndTransferActivity.class));
        final View root = refunds.getWindow().getDecorView();
        // Switching tabs sends the list request. The await polls because the reply is rendered
        // asynchronously.
        Steps.tap(root, "赔付");
        assertTrue(Screens.await(() -> Screens.withText(root, "江南水乡酒店") != null));
        String list = Screens.visibleText(root);
        assertTrue(list, list.contains("预订时间：2026-11-20") && list.contains("请上传入住凭证"));
        assertTrue(Steps.last(server, "getIndemnityList"), Steps.last(server, "getIndemnityList").contains("\"cardNo\":\"190000000001\""));
        // The row's upload button, in the row's tip-and-button part, opens the voucher upload.
        Steps.tap(root, "上传凭证");
        // getNextStartedActivity removes the intent it returns, so the row tap below reads its own
        // intent and not this upload start.
        assertEquals(UploadImagesActivity.class.getName(), shadowOf(refunds).getNextStartedActivity().getComponent().getClassName());

        // The row opens the claim's detail: status, steps, amounts, and the upload button.
        Steps.tap(root, "江南水乡酒店");
        Intent open = shadowOf(refunds).getNextStartedActivity();
        assertEquals(IndemnityDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is started with the intent the row produced, so it carries that row's claim,
        // which the request check expects as prId 7001.
        IndemnityDetailActivity detail = Screens.open(IndemnityDetailActivity.class, open);
        final View page = detail.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.withText(page, "80元") != null));
        String shown = Screens.visibleText(page);
        assertTrue(shown, shown.contains("待上传凭证") && shown.contains("返现") && shown.contains("30201")
                && shown.contains("赔付金额"));
        assertTrue(Steps.last(server, "getIndemnityDetail"), Steps.last(server, "getIndemnityDetail").contains("\"prId\":\"7001\""));
        // A voucher thumbnail opens the full-size pictures at that one.
        GridView thumbnails = (GridView) detail.findViewById(R.id.gd_indemnity_certificate_images);
        // Position 1 is the second thumbnail. The viewer receives idx 1 and shows its counter
        // one-based, as "2/2".
        thumbnails.performItemClick(null, 1, 1);
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotosWithDiscriptionActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("idx", -1));
        assertTrue(photos.getStringExtra("imageList").contains("bill-big.jpg"));
        PhotosWithDiscriptionActivity viewer = Screens.open(PhotosWithDiscriptionActivity.class, photos);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.hotel_photoview_index)).getText().toString());

        // Unlike the list row's button, the detail's button starts the upload for a result, so it
        // is read with getNextStartedActivityForResult.
        Steps.click(detail.findViewById(R.id.tv_upload_btn));
        ShadowActivity.IntentForResult toUpload = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(UploadImagesActivity.class.getName(), toUpload.intent.getComponent().getClassName());

        // Upload: nothing chosen is refused; one picture is uploaded, then submitted.
        UploadImagesActivity upload = Screens.open(UploadImagesActivity.class, toUpload.intent);
        // With nothing chosen, the tap only shows a toast. The later count of exactly one image
        // upload confirms this tap sent nothing.
        Steps.click(upload.findViewById(R.id.tv_upload_btn));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // The picker needs read-storage permission. The myelong.images property names one drawable
        // file before the picker opens, and tearDown clears it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        GridView grid = Screens.first(upload.getWindow().getDecorView(), GridView.class);
        // Tapping the last grid cell opens the picker, capped at six pictures.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(6, pick.intent.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back to the upload screen by hand.
        shadowOf(upload).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Steps.click(upload.findViewById(R.id.tv_upload_btn));
        // The upload runs asynchronously: one image upload, then a voucher submit carrying the
        // claim id and the image name from the upload reply.
        assertTrue(Screens.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, count("uploadIndemnityImage"));
        String sent = Steps.last(server, "submitIndemnityVoucher");
        assertTrue(sent, sent.contains("\"prId\":\"7001\"") && sent.contains("voucher-big.jpg"));
        // On success the upload screen finishes with RESULT_OK. The list is then requested again,
        // so the getIndemnityList count goes from 1 to 2.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertTrue(upload.isFinishing());
        assertTrue(Screens.await(() -> count("getIndemnityList") == 2));
    }

    @Test
    public void anUploadReplyWithoutItsImageFailsTheUpload() {
        // Replaces setUp's server with one whose upload reply lacks the image. The sign-in done in
        // setUp still applies.
        server.stop();
        server = Screens.serve(new File("src/test/resources/refunds/indemnity-no-image"));
        // Opened directly with the claim id and type extras, without going through the list or the
        // detail.
        UploadImagesActivity upload = Screens.open(UploadImagesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UploadImagesActivity.class).putExtra("indemnityId", "7001").putExtra("type", 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("myelong.images", new File("src/main/res/drawable/friend_start_1.png").getAbsolutePath());
        GridView grid = Screens.first(upload.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Screens.open(MultiImageSelectorActivity.class, pick.intent);
        Screens.withText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(upload).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Steps.click(upload.findViewById(R.id.tv_upload_btn));
        assertTrue(Screens.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed image upload stops the flow before the voucher submit, so that API is never
        // called.
        assertEquals(0, count("submitIndemnityVoucher"));
    }
}
