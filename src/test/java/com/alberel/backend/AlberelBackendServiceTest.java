/*
 * Drives AlberelBackendService against the backend server replacement and a throwaway local HTTP
 * server. It covers a signed login whose parameters change after signing, failures from an unknown
 * path and from a stopped server, and a multipart photo upload. Answers arrive on okhttp worker
 * threads, so each test captures them in a one-element array and polls with waitFor.
 */
package com.alberel.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alberel.ServerTestBase;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.login.LoginActivity;
import com.alberel.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.TreeMap;

public class AlberelBackendServiceTest extends ServerTestBase {

    @Test
    public void aParamChangedAfterSigningIsRefusedWithTheServersMessage() throws Exception {
        server.addUser(PHONE, MD5Util.encrypt(PASSWORD));
        // TamperedParams rewrites userType at the moment the sign is put in, so the signed values
        // and the sent ones differ.
        TreeMap<String, Object> params = new TamperedParams();
        params.put("loginAccount", PHONE);
        params.put("loginPassword", MD5Util.encrypt(PASSWORD));
        params.put("userType", "1");
        final UserInfoBean[] answer = new UserInfoBean[1];
        new AlberelBackendService().postService("/stg/user/nonlogin/login", params, new UserLoginCallback() {
            @Override
            public void onResponse(UserInfoBean response, int id) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("1001", answer[0].getCode());
        assertEquals("签名校验失败", answer[0].getMsg());
    }

    @Test
    public void failedRequestsReachOnError() throws Exception {
        new AlberelBackendService().postService("/stg/no/such/path", new TreeMap<String, Object>(),
                new AlberelStringCallback());
        // The check relies on the error toast containing the HTTP status, here 404.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));

        // With the server stopped, the connection is refused. The login screen must show the busy
        // message, hide its progress bar and stay open.
        server.stop();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ev_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.ev_password)).setText(PASSWORD);
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> "服务器繁忙，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.toolbar_progress).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPhotoGoesUpWithItsFields() throws Exception {
        final String[] body = new String[1];
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/", exchange -> {
            // The \A delimiter makes Scanner return the whole request body as one token.
            body[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // A length of -1 sends the answer with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        upload.start();
        File photo = File.createTempFile("card", ".jpg");
        TreeMap<String, Object> fields = new TreeMap<>();
        fields.put("userId", 7L);
        try {
            // pointAppAt in the next test's setup points this URL back at the replacement server.
            AlberelBackendService.IMG_SERVER_URL = "http://127.0.0.1:" + upload.getAddress().getPort();
            new AlberelBackendService().postPhoto("/stg/user/common/upload/6/", photo.getPath(), fields,
                    new AlberelStringCallback());
            waitFor(() -> body[0] != null);
        } finally {
            upload.stop(0);
        }
        // The field part may or may not carry a Content-Length header, so the pattern accepts
        // both. (?s) lets .* span line breaks, and the value 7 is one byte long.
        assertTrue(body[0].matches("(?s).*name=\"userId\"\r\n(Content-Length: 1\r\n)?\r\n7\r\n.*"));
        // The file part is named 1.jpg whatever the temp file is called.
        assertTrue(body[0].contains("name=\"upfile\"; filename=\"1.jpg\""));
    }

    /** Changes userType once the sign is made, as a tampering proxy would; unsigned, the login would pass. */
    private static class TamperedParams extends TreeMap<String, Object> {
        @Override
        public Object put(String key, Object value) {
            if ("sign".equals(key)) {
                super.put("userType", "2");
            }
            return super.put(key, value);
        }
    }
}
