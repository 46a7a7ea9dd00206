/*
 * Checks that the Ctrl shortcuts for save, open and undo take effect only after the main looper
 * runs, not during the key event. It also checks that WEBSERVICE shows a waiting text, fetches
 * from a local HTTP server, and fills in the cell and the cells that depend on it. The test server
 * picks a free port on the loopback address and is stopped in a finally block. For failures, it
 * checks that a 404 and an unsupported URL scheme both end as #VALUE!.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Ctrl shortcuts post their document tasks (Open, Save, Undo), which run once the
 * key event is done; WEBSERVICE fetches its URL off the UI thread and fills its cell when the
 * answer comes.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTasksTest extends AppDriver {

    private void ctrl(int code) {
        // Sends only a key-down with the Ctrl meta flag; no key-up follows.
        activity.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, KeyEvent.META_CTRL_ON));
    }

    @Test
    public void ctrlSSavesAndCtrlOOpensAfterTheKey() throws Exception {
        type("1");
        saveAs("book", 10);
        File csv = new File(dir, "book.csv");
        type("2");
        // Right after the key the document is still dirty; only running the looper saves it, and
        // then book.csv holds both cells.
        ctrl(KeyEvent.KEYCODE_S);
        assertTrue(doc().dirty);
        ShadowLooper.idleMainLooper();
        assertFalse(doc().dirty);
        assertEquals("1,2\r\n", text(csv));
        write("other.csv", "5,6\r\n");
        // Queues the answer for the file chooser that the shortcut will open.
        answerFile("other.csv", 1, false);
        ctrl(KeyEvent.KEYCODE_O);
        // The title still names the old file until the posted open task runs.
        assertEquals("book.csv", activity.getTitle().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("other.csv", activity.getTitle().toString());
        assertEquals("A1 5; B1 6; ", shown());
    }

    @Test
    public void ctrlZUndoesAfterTheKey() {
        assertEquals("7", enter(0, 0, "7"));
        // The entry of 7 is taken back only once the looper runs.
        ctrl(KeyEvent.KEYCODE_Z);
        assertEquals("7", shown(0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("", shown(0, 0));
    }

    /** Until the answer comes (or a minute passes), the cell's text as shown. */
    private String awaitAnswer(int r, int c) throws InterruptedException {
        // At most 600 checks 100 ms apart, about a minute. Running the looper each time lets the
        // posted answer reach the cell.
        for (int i = 0; i < 600 && shown(r, c).equals("#GETTING_DATA"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return shown(r, c);
    }

    @Test
    public void webserviceFillsItsCellAndDependentsWhenTheAnswerComes() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the URL reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request counts a hit and gets the body 1.25 with status 200.
        server.createContext("/rate", exchange -> {
            hits.incrementAndGet();
            byte[] body = "1.25".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rate";
            assertEquals("#GETTING_DATA", enter(0, 0, "=WEBSERVICE(\"" + url + "\")"));
            // B1 depends on A1, so it waits too, and then picks up the answer with ! added.
            assertEquals("#GETTING_DATA", enter(0, 1, "=A1&\"!\""));
            assertEquals("1.25", awaitAnswer(0, 0));
            assertEquals("1.25!", shown(0, 1));
            // The same URL elsewhere takes the answer kept; it is not fetched again.
            assertEquals("1.25", enter(1, 0, "=WEBSERVICE(\"" + url + "\")"));
            // One hit for two WEBSERVICE cells with the same URL.
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void webserviceFailuresGiveValueError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        try {
            // No context: the server answers 404; the failure is kept for the URL.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/none";
            assertEquals("#GETTING_DATA", enter(0, 0, "=WEBSERVICE(\"" + url + "\")"));
            assertEquals("#VALUE!", awaitAnswer(0, 0));
            assertEquals("#VALUE!", enter(1, 0, "=WEBSERVICE(\"" + url + "\")"));
            // An ftp URL gives #VALUE! right away, without the waiting text.
            assertEquals("#VALUE!", enter(2, 0, "=WEBSERVICE(\"ftp://127.0.0.1/x\")"));
        } finally {
            server.stop(0);
        }
    }
}
