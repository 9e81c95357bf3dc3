/*
 * Drives RequestExecutor against a StandInServer that serves JSON reply files from a per-test
 * temporary folder, then checks both what the callback receives and the request lines the server
 * logged. Each test writes any reply file it needs, builds a RequestOption and calls send. send
 * binds the API and the StringResponse bean class, starts the request and pumps the Robolectric
 * main looper until a terminal callback fires. setUp must run first because it points the static
 * AppConstants.SERVER_URL at this test's freshly started server.
 */
package com.velralio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.entity.request.AddInvoiceTitleReq;
import com.velralio.myelong.entity.request.GetInvoiceTitlesReq;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The network layer against the stand-in back end: what is sent, and how replies and errors come back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * A fresh folder per test; the server reads its replies from here, so a file written by
     * write() is only seen by the test that wrote it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, data.getRoot());
        // A static field assignment that outlives the test, so each setUp overwrites it with the
        // address of the new server.
        AppConstants.SERVER_URL = server.url();
    }

    @After
    public void tearDown() {
        // In unreachableServerGivesError the server is already stopped, so stop runs a second time
        // here.
        server.stop();
    }

    @Test
    public void missingReplyGivesNoDataEnvelope() throws Exception {
        GetInvoiceTitlesReq req = new GetInvoiceTitlesReq();
        req.CardNo = 240000001L;
        // No reply file exists for this path, so the answer is the no_data envelope checked below.
        Result r = send(req, MyElongAPI.getInvoiceTitles);

        // Identity check: the callback's ElongRequest carries the very RequestOption that was
        // passed in.
        assertTrue(r.request.getRequestOption() == req);
        JSONObject json = JSON.parseObject(r.response.toString());
        assertTrue(json.getBooleanValue("IsError"));
        assertEquals("no_data", json.getString("ErrorCode"));
        assertEquals("no reply for /myelong/getInvoiceTitles", json.getString("ErrorMessage"));
    }

    @Test
    public void errorReplyReachesCallerAndGetSendsFieldsAsQuery() throws Exception {
        // The reply file's path mirrors the request path under the data folder:
        // /myelong/getInvoiceTitles is served from myelong/getInvoiceTitles.json.
        write("myelong/getInvoiceTitles.json",
                "{\"IsError\":true,\"ErrorCode\":\"session_1001\",\"ErrorMessage\":\"登录已过期\"}");
        GetInvoiceTitlesReq req = new GetInvoiceTitlesReq();
        req.CardNo = 240000001L;
        req.setTag("list");
        Result r = send(req, MyElongAPI.getInvoiceTitles);

        // An error envelope still arrives through onTaskPost as a StringResponse, not through
        // onTaskError; the cast throws if a different response type comes back.
        JSONObject json = JSON.parseObject(((StringResponse) r.response).getContent());
        assertEquals("登录已过期", json.getString("ErrorMessage"));
        assertEquals("session_1001", json.getString("ErrorCode"));
        assertEquals("list", r.request.getRequestOption().getTag());
        List<String> log = server.requests();
        assertEquals(1, log.size());
        // A log line holds the method, the path, req=<query value> or -, and the body or -,
        // separated by spaces; a GET carries the request fields as the req query and has no body.
        assertEquals("GET /myelong/getInvoiceTitles req={\"CardNo\":240000001} -", log.get(0));
    }

    @Test
    public void postSendsJsonBody() throws Exception {
        write("myelong/addInvoiceTitle.json", "{\"IsError\":false,\"titleId\":\"7\"}");
        AddInvoiceTitleReq req = new AddInvoiceTitleReq();
        req.CardNo = 240000001L;
        req.value = "北京某某科技有限公司";
        Result r = send(req, MyElongAPI.addInvoiceTitle);
        assertEquals("7", JSON.parseObject(r.response.toString()).getString("titleId"));

        RequestOption withParam = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("titleId", "7");
        withParam.setJsonParam(param);
        send(withParam, MyElongAPI.deleteInvoiceTitle);

        List<String> log = server.requests();
        // A limit of 4 keeps the JSON body in one piece even if it contains spaces.
        String[] first = log.get(0).split(" ", 4);
        assertEquals("POST", first[0]);
        assertEquals("/myelong/addInvoiceTitle", first[1]);
        assertEquals("-", first[2]);
        // Compared as parsed objects, so the field order of the serialized body does not matter.
        assertEquals(JSON.parseObject("{\"CardNo\":240000001,\"value\":\"北京某某科技有限公司\"}"),
                JSON.parseObject(first[3]));
        // A bare RequestOption with a JSON param is sent with that JSON as its body; a single
        // field makes a plain string comparison safe from ordering.
        assertEquals("POST /myelong/deleteInvoiceTitle - {\"titleId\":\"7\"}", log.get(1));
    }

    @Test
    public void unreachableServerGivesError() throws Exception {
        // Stopping the server first makes the connection fail, which must arrive through
        // onTaskError.
        server.stop();
        Result r = send(new RequestOption(), MyElongAPI.getInvoiceTitles);
        assertNotNull(r.error);
    }

    private void write(String path, String content) throws Exception {
        File f = new File(data.getRoot(), path);
        // Creates intermediate folders such as myelong/ for nested reply paths.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Records the callback's outcome. The post, error, cancel and timeout handlers all end in
     * finish(), so send stops waiting on any of them; ready and doing are ignored.
     */
    private static class Result implements IResponseCallback {
        ElongRequest request;
        IResponse<?> response;
        NetFrameworkError error;
        boolean done;
        boolean onMainThread;

        public void onTaskReady(ElongRequest request) {
        }

        public void onTaskDoing(ElongRequest request) {
        }

        public void onTaskPost(ElongRequest request, IResponse<?> response) {
            this.request = request;
            this.response = response;
            finish();
        }

        public void onTaskError(ElongRequest request, NetFrameworkError error) {
            this.request = request;
            this.error = error;
            finish();
        }

        public void onTaskCancel(ElongRequest request) {
            finish();
        }

        public void onTaskTimeoutMessage(ElongRequest request) {
            finish();
        }

        private void finish() {
            // Records whether the framework delivered the callback on the main looper, which send
            // asserts.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    /**
     * Waits up to 5000 ms, idling the main looper on each 10 ms round so that work posted to it
     * runs. Robolectric runs main-looper tasks only when they are idled, so without this step the
     * callback would not arrive.
     */
    private Result send(RequestOption option, MyElongAPI api) throws InterruptedException {
        Result r = new Result();
        option.setHusky(api);
        option.setBeanClass(StringResponse.class);
        RequestExecutor.executeRequest(option, r);
        long end = System.currentTimeMillis() + 5000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "no answer" when the 5000 ms passed without any terminal callback.
        assertTrue("no answer", r.done);
        assertTrue(r.onMainThread);
        return r;
    }
}
