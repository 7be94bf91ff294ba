/*
 * Drives DownloadManager against an HttpServer on the loopback address whose handler counts
 * requests per path and tracks the peak number of requests in flight. Each test adds tasks, polls
 * their finished flag with await, then checks state, retries and the bytes on disk. The cases are
 * plain downloads, the thread limit, retries, resuming a cut body with Range, a task added during
 * the worker's scan, the cache across URL letter case, switching folders with setConfig, and icon
 * handling.
 */
package download.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.iapp.qwertyuiopasdfghjklz.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /**
     * inFlight counts the requests currently inside the handler, and maxInFlight keeps the largest
     * value it reached.
     */
    private final AtomicInteger inFlight = new AtomicInteger(), maxInFlight = new AtomicInteger();
    private File downloads;

    /** /broken always fails, /flaky fails once, /slow/... overlaps when run together; others serve their path. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from the server address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int count = requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            maxInFlight.accumulateAndGet(inFlight.incrementAndGet(), Math::max);
            try {
                // A slow request holds its place for 600 ms, long enough for two concurrent tasks
                // to overlap.
                if (path.startsWith("/slow/")) Thread.sleep(600);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            inFlight.decrementAndGet();
            // The first /flaky request fails and later ones succeed, while /broken fails every
            // time.
            boolean fail = path.equals("/broken") || (path.equals("/flaky") && count == 1);
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            // A 500 makes DownloadTask.fetch throw, which counts as a failed try.
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Without an executor the server handles requests one at a time on its own thread, so
        // maxInFlight could never exceed 1.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        downloads = new File(tmp.getRoot(), "downloads");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Both folders sit under the temporary root: cache for cached copies, downloads for the
     * finished files.
     */
    private DownloadManager manager(int threads, int retries, boolean cache) {
        return new DownloadManager(RuntimeEnvironment.getApplication(), new File(tmp.getRoot(), "cache").getPath(),
                downloads.getPath(), threads, retries, 0, 5000, cache);
    }

    private static void await(DownloadTask... tasks) throws InterruptedException {
        for (DownloadTask task : tasks) {
            // Polls every 50 ms up to 300 times, about 15 seconds per task.
            for (int i = 0; i < 300 && !task.finished; i++) Thread.sleep(50);
            assertTrue("task " + task.url + " did not finish", task.finished);
        }
    }

    private static void assertBody(String path, File file) throws IOException {
        assertArrayEquals(("body of " + path).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void tasksDownloadTheirFiles() throws Exception {
        DownloadManager manager = manager(3, 0, false);
        DownloadTask a = manager.addTask(url("/a"), "a.bin", null);
        // addFileTask saves under its third argument, other.bin, while addTask uses its second.
        DownloadTask b = manager.addFileTask(url("/b"), "b.bin", "other.bin", null);
        await(a, b);
        assertEquals(2, a.state);
        assertEquals(2, b.state);
        assertBody("/a", new File(downloads, "a.bin"));
        assertBody("/b", new File(downloads, "other.bin"));
    }

    @Test
    public void maxThreadsOneRunsTasksOneAtATime() throws Exception {
        DownloadManager manager = manager(1, 0, false);
        await(manager.addTask(url("/slow/1"), "1.bin", null), manager.addTask(url("/slow/2"), "2.bin", null));
        // With one thread the two slow requests never overlapped.
        assertEquals(1, maxInFlight.get());
        assertBody("/slow/2", new File(downloads, "2.bin"));
    }

    @Test
    public void failedTriesAreRetriedUpToMaxRetries() throws Exception {
        DownloadManager manager = manager(3, 2, false);
        DownloadTask flaky = manager.addTask(url("/flaky"), "flaky.bin", null);
        DownloadTask broken = manager.addTask(url("/broken"), "broken.bin", null);
        await(flaky, broken);

        assertEquals(2, flaky.state);
        // flaky needed one retry after its first 500.
        assertEquals(1, flaky.retries);
        assertBody("/flaky", new File(downloads, "flaky.bin"));

        // The first try fails with retries at 0, retries rises to 1 and then 2, and the third
        // failure meets maxRetries 2. That makes three requests and state -1; no rename happens,
        // so broken.bin never appears.
        assertEquals(-1, broken.state);
        assertEquals(2, broken.retries);
        assertEquals(3, requests.get("/broken").get());
        assertFalse(new File(downloads, "broken.bin").exists());
    }

    @Test
    public void bodyCutShortIsRetriedAndResumedWithRange() throws Exception {
        byte[] whole = new byte[10000];
        // Each byte holds the low eight bits of its index, so a resumed part written at the wrong
        // offset would change the content.
        for (int i = 0; i < whole.length; i++) whole[i] = (byte) i;
        int half = whole.length / 2;
        List<String> ranges = new CopyOnWriteArrayList<>();
        // The first answer gives the whole length but only half the body; later ones honour Range.
        server.createContext("/cut", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            OutputStream out = exchange.getResponseBody();
            if (ranges.size() == 1) {
                // Announces all 10000 bytes but sends only 5000 before closing; the copy then
                // falls short of the length and the try fails.
                exchange.sendResponseHeaders(200, whole.length);
                out.write(whole, 0, half);
                out.flush();
            } else {
                // Keeps only the digits of "bytes=5000-", giving 5000 as the start.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                if (range != null) exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (whole.length - 1) + "/" + whole.length);
                // 206 makes DownloadTask append to its temporary file instead of overwriting it.
                exchange.sendResponseHeaders(range == null ? 200 : 206, whole.length - from);
                out.write(whole, from, whole.length - from);
            }
            exchange.close();
        });
        DownloadTask task = manager(3, 2, false).addTask(url("/cut"), "cut.bin", null);
        task.resumable = true;
        await(task);

        assertEquals(2, task.state);
        assertEquals(1, task.retries);
        assertArrayEquals(whole, Files.readAllBytes(new File(downloads, "cut.bin").toPath()));
        // The retry asked for the rest from byte 5000, the size of the partial file.
        assertEquals("bytes=" + half + "-", ranges.get(1));
    }

    @Test
    public void aTaskAddedWhileTheWorkerScansIsStillStarted() throws Exception {
        DownloadManager manager = manager(3, 0, false);
        // A finished task built straight from a bare DownloadConfig, never run, only fills the
        // list.
        DownloadTask done = new DownloadTask(new DownloadConfig(), 2, url("/a"), "", "", "", null, "", null, false);
        done.finished = true;
        // a long list of finished tasks keeps the worker's scan going while the second task is added
        manager.tasks.addAll(Collections.nCopies(20_000_000, done));
        DownloadTask first = manager.addTask(url("/a"), "a.bin", null);
        // The short pause lets the first task's scan begin before the second task is added.
        Thread.sleep(2);
        DownloadTask second = manager.addTask(url("/b"), "b.bin", null);
        await(first, second);
        assertEquals(2, first.state);
        assertEquals(2, second.state);
    }

    @Test
    public void sameUrlInOtherLetterCaseIsServedFromTheCache() throws Exception {
        DownloadManager manager = manager(3, 0, true);
        DownloadTask first = manager.addFileTask(url("/data"), "d.bin", "first.bin", null);
        await(first);
        // Same name d.bin and a URL differing only in letter case: the second task must be served
        // from the cached copy, so the server only ever saw /data.
        DownloadTask second = manager.addFileTask(url("/DATA"), "d.bin", "second.bin", null);
        await(second);

        assertEquals(2, second.state);
        assertBody("/data", new File(downloads, "second.bin"));
        assertEquals(1, requests.size());
        // The cached copy is named by the first task's hash inside the cache folder.
        assertTrue(new File(new File(tmp.getRoot(), "cache"), first.hash).isFile());
    }

    @Test
    public void setConfigMakesAndUsesTheNewFolder() throws Exception {
        DownloadManager manager = manager(3, 0, false);
        File elsewhere = new File(tmp.getRoot(), "elsewhere/dl");
        // The new download folder is nested two levels under the root and must be created by
        // setConfig.
        manager.setConfig(new File(tmp.getRoot(), "cache2").getPath(), elsewhere.getPath(), 3, 0, 0, 5000, false);
        assertTrue(elsewhere.isDirectory());

        await(manager.addTask(url("/a"), "a.bin", null));
        assertBody("/a", new File(elsewhere, "a.bin"));
    }

    @Test
    public void iconsAndFieldLookup() throws Exception {
        DownloadManager manager = manager(3, 0, false);
        DownloadTask named = manager.addFileTask(url("/a"), "data.bin", "a1.bin", "caller icon");
        // A String icon is kept in rawIcon, while icon becomes the app's img_list_object mipmap
        // resource.
        assertEquals(R.mipmap.img_list_object, named.icon);
        assertEquals("caller icon", named.rawIcon);

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        DownloadTask withBitmap = manager.addTaskWithDefaults(url("/a"), "n", "a2.bin", bitmap, null);
        DownloadTask withId = manager.addTaskWithDefaults(url("/a"), "n", "a3.bin", 7, null);
        // addTaskWithDefaults keeps a Bitmap icon as the same object and an integer icon as given.
        assertSame(bitmap, withBitmap.icon);
        assertEquals(7, withId.icon);

        // An unknown field name yields null.
        assertNull(manager.getTaskField(named, "no-such-field"));
        // Waiting here keeps these tasks from running on after the server stops.
        await(named, withBitmap, withId);
    }
}
