/*
 * Checks the wire format that UploadUtil.uploadFile uses, against a local server that answers from
 * files under a temporary folder and records each request it gets. The test writes the reply file,
 * starts the server, encodes a small JPEG, uploads it with one parameter, and then reads the
 * recorded body back apart. The body is expected as a three-digit length, that many characters of
 * JSON holding the caller's parameters plus a checkSum, and then the picture bytes. The server
 * field is shared only with the @After method that stops it.
 */
package com.velralio.myelong.utils;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The picture upload of the review, complaint and refund forms reaches the image service as it reads it. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @After
    public void stopServer() {
        // The field stays null if the test failed before the server started, and the guard keeps a
        // second error from hiding the first.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void sendsLengthPrefixedParamsWithChecksumThenThePicture() throws Exception {
        File data = folder.newFolder("data");
        new File(data, "mtools").mkdirs();
        // The reply file sits under mtools/ in the folder handed to the server, at the same path
        // the upload URL uses.
        Files.write(new File(data, "mtools/uploadImg.json").toPath(),
                "{\"IsError\":false,\"imgUrl\":\"http://img/1.jpg\"}".getBytes(Charset.forName("UTF-8")));
        server = StandInServer.start(0, data);

        File picture = folder.newFile("p.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 40x30 bitmap compressed to JPEG gives a small but valid picture file to upload.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        JSONObject params = new JSONObject();
        params.put("cardNo", "190000000");
        JSONObject reply = UploadUtil.getInstance(RuntimeEnvironment.getApplication())
                .uploadFile(picture.getPath(), server.url() + "mtools/uploadImg", params);

        assertFalse(reply.getBooleanValue("IsError"));
        assertEquals("http://img/1.jpg", reply.getString("imgUrl"));
        // checkSum is added to what is sent, but the caller's JSONObject must stay unchanged.
        assertFalse("the caller's params are left as they were", params.containsKey("checkSum"));

        List<String> requests = server.requests();
        assertEquals(1, requests.size());
        // Each recorded request reads as method, path, " - " and body, and this prefix is cut off
        // to reach the body.
        String body = requests.get(0).substring("POST /mtools/uploadImg - ".length());
        // The length takes exactly three characters, so a prefix such as 045 means that the next
        // 45 characters are the JSON, and the parse holds only while that JSON stays under 1000
        // characters.
        int length = Integer.parseInt(body.substring(0, 3));
        JSONObject sent = JSONObject.parseObject(body.substring(3, 3 + length));
        assertEquals("190000000", sent.getString("cardNo"));
        // The checksum must be 32 lowercase hex characters, the shape of a 128-bit digest written
        // in hex.
        assertTrue(sent.getString("checkSum").matches("[0-9a-f]{32}"));
        // Whatever follows the JSON is taken as the picture; only its presence is checked, not its
        // bytes.
        assertTrue("the picture follows the JSON", body.length() > 3 + length);
    }
}
