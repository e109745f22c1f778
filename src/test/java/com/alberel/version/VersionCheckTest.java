/*
 * Tests of the app-version update check. The first test feeds small XML documents to
 * UpdateInfoParser and checks which fields it takes from the updatecheck element. The second runs
 * VersionHandler.CheckVersionTask against the test server and expects exactly one message per run.
 * The message is "no update" at first, "update" once the server announces a newer version, and an
 * error both for a missing file and after the server is stopped.
 */
package com.alberel.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alberel.AlberelApplication;
import com.alberel.ServerTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VersionCheckTest extends ServerTestBase {

    @Test
    public void parserReadsTheUpdateCheckAttributes() throws Exception {
        // The updatecheck attributes win over the top-level elements: the version is 2.0, not 1.5;
        // the url comes from codebase, b.apk rather than a.apk; and the description comes from
        // updateMsg, not the body text.
        UpdateVersionInfo info = parse("<r><version>1.5</version><url>http://h/a.apk</url>"
                + "<updatecheck codebase=\"http://h/b.apk\" isForce=\"1\" updateMsg=\"改动\" version=\"2.0\">正文"
                + "</updatecheck></r>");
        assertEquals("2.0", info.getVersion());
        assertEquals("http://h/b.apk", info.getUrl());
        assertEquals("改动", info.getDescription());
        assertTrue(info.isForceUpdate());

        // With status noupdate and no codebase or version attribute, url and version come back
        // null even though a url element is present, the description falls back to the element's
        // text, and isForce "0" reads as false.
        info = parse("<r><url>http://h/a.apk</url><updatecheck status=\"noupdate\" isForce=\"0\">正文</updatecheck></r>");
        assertNull(info.getUrl());
        assertNull(info.getVersion());
        assertEquals("正文", info.getDescription());
        assertFalse(info.isForceUpdate());
    }

    @Test
    public void versionTaskAnswersUpdateNoneOrError() throws Exception {
        String url = AlberelApplication.VERSION_SERVER_URL;
        // Before setNewestVersion is called, the server's answer is not newer than local version
        // 1.0.
        assertEquals(VersionHandler.UPDATE_NONEED, check(url, "1.0"));
        server.setNewestVersion("2.0", true, "必须升级");
        assertEquals(VersionHandler.UPDATE_CLIENT, check(url, "1.0"));
        assertEquals(VersionHandler.GET_UPDATEINFO_ERROR, check(server.baseUrl() + "/no/such.xml", "1.0"));
        // Once the server is stopped, the same URL that worked above has to produce the error
        // message.
        server.stop();
        assertEquals(VersionHandler.GET_UPDATEINFO_ERROR, check(url, "1.0"));
    }

    private static UpdateVersionInfo parse(String xml) throws Exception {
        return UpdateInfoParser.getUpdataInfo(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs the check as MainActivity does and returns the one message it sends. */
    private static int check(String url, String localVersion) {
        final List<Integer> whats = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
        // run is called directly on the test thread; the message it posts to the main-looper
        // handler is delivered only by the idle call that follows.
        new VersionHandler.CheckVersionTask(handler, url, localVersion).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message is required, so a task that posts nothing or posts twice fails here
        // rather than returning a misleading code.
        assertEquals(1, whats.size());
        return whats.get(0);
    }
}
