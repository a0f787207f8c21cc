/*
 * Runs the DownloadManagerCustom singleton against a JDK HttpServer on loopback. A listener
 * records every callback as text and releases a latch on finish or fail. The tests cover progress
 * with the full size, the parent folder being created, the temporary file being gone, a second
 * request for the same source being refused, a reply that ignores a resume, a body with no length,
 * and addresses that are refused.
 */
package com.caltatix.affairs.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltatix.affairs.common.listener.IDownloadListener;
import com.caltatix.affairs.common.mode.Source;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerCustomTest {
    /**
     * 196608 bytes, sent as three writes of 65536.
     */
    static final int SIZE = 3 * 64 * 1024;

    /**
     * Callbacks come from the download threads while the test thread reads, so a copy-on-write
     * list keeps those reads consistent.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * One count: the first finish or fail ends the wait.
     */
    final CountDownLatch done = new CountDownLatch(1);
    final IDownloadListener listener = new IDownloadListener() {
        public void cancel(int id) { events.add("cancel"); }
        public void fail(int id, int code, String error, long bytes) { events.add("fail " + error); done.countDown(); }
        public void progress(int id, long bytes, long size) { events.add("progress " + bytes + "/" + size); }
        public void finish(int id, String path, long size) { events.add("finish " + path + " " + size); done.countDown(); }
    };

    @Test
    public void downloadsIntoItsFolder_reportingProgressAndTheEnd() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/files/manual.pdf", exchange -> {
            // Passing SIZE makes the reply carry that Content-Length.
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 3; i++) {
                    out.write(new byte[SIZE / 3]);
                    out.flush();
                    Thread.sleep(700); // slow enough for a progress report (at most one a second)
                }
            } catch (Exception ignored) {
                // the size request closes early
            }
        });
        // The default executor runs every exchange on one thread, so a slow handler would hold up
        // the other requests; a cached pool serves them side by side.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        try {
            File dir = Files.createTempDirectory("download").toFile();
            // The sub folder does not exist yet, so a finish at this path shows that the manager
            // creates it.
            String path = new File(dir, "sub/manual.pdf").getPath();
            Source source = new Source("http://127.0.0.1:" + http.getAddress().getPort() + "/files/manual.pdf", path, "manual.pdf", false);
            int id = DownloadManagerCustom.getInstance().download(source, listener);
            // A positive ID means the download was accepted.
            assertTrue(id > 0);
            assertEquals(0, DownloadManagerCustom.getInstance().download(source, listener)); // already queued
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // At least one progress report must name the full size as the total.
            assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("progress ") && e.endsWith("/" + SIZE)));
            assertEquals("finish " + path + " " + SIZE, events.get(events.size() - 1));
            assertEquals(SIZE, new File(path).length());
            // After finish, the path plus .tmp must no longer exist.
            assertFalse(new File(path + ".tmp").exists());
        } finally {
            http.stop(0);
        }
    }

    /** Serves body at /f, ignoring any Range header; without a Content-Length when sized is false. */
    static HttpServer serve(byte[] body, boolean sized) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/f", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, without a Content-Length.
            exchange.sendResponseHeaders(200, sized ? body.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (Exception ignored) {
                // the size request closes early
            }
        });
        http.start();
        return http;
    }

    /**
     * Writes the given text to the .tmp beside the target, downloads with the last Source flag set
     * to true, waits up to 10 s, stops the server and returns the target file.
     */
    File fetch(HttpServer http, String tmpContent) throws Exception {
        File file = new File(Files.createTempDirectory("download").toFile(), "f.bin");
        Files.write(new File(file.getPath() + ".tmp").toPath(), tmpContent.getBytes());
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/f";
        assertTrue(DownloadManagerCustom.getInstance().download(new Source(url, file.getPath(), "f.bin", true), listener) > 0);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        http.stop(0);
        return file;
    }

    @Test
    public void resumeAnsweredWithTheWholeFile_writesItFromTheStart() throws Exception {
        // The .tmp holds 0123x, five bytes, but the server sends all ten bytes with status 200;
        // the result must be those ten bytes, not the fifteen of 0123x0123456789 that appending
        // would give.
        File file = fetch(serve("0123456789".getBytes(), true), "0123x");
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void fileWithoutContentLength_isDownloadedWhole() throws Exception {
        byte[] body = new byte[SIZE];
        File file = fetch(serve(body, false), "");
        // With no length in the reply, the size reported at finish is still the 196608 bytes
        // received.
        assertEquals("finish " + file.getPath() + " " + SIZE, events.get(events.size() - 1));
        assertEquals(SIZE, file.length());
    }

    @Test
    public void refusesAddressesItCannotLoad() {
        // An empty address and an ftp address are both refused with 0.
        assertEquals(0, DownloadManagerCustom.getInstance().download(new Source("", "/tmp/x", "x", false), listener));
        assertEquals(0, DownloadManagerCustom.getInstance().download(new Source("ftp://127.0.0.1/x", "/tmp/x", "x", false), listener));
        // The list is read with no wait, so both failures must be reported before download
        // returns.
        assertEquals("[fail 下载地址为空, fail 下载地址格式不对]", events.toString());
    }
}
