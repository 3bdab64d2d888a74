/*
 * Tests HttpClientHelper against a JDK HttpServer on a loopback port, so each assertion can check
 * exactly what the helper sent and how it read the answer. One server is started before all tests
 * and stopped after them, and base holds its URL for every call. The /echo context reflects the
 * request back as a pipe-joined line, /gbk serves fixed GBK bytes, /missing answers 404 and /slow
 * answers late. Together they cover headers taken from the MDC, form and JSON bodies, charset
 * decoding, downloads and how failures are reported.
 */
package com.cytetor.common.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.MDC;

class HttpClientHelperTest {

    /**
     * Served by /gbk and compared byte for byte with the downloaded file; decoding it as GBK must
     * give back the same two characters.
     */
    private static final byte[] GBK_TEXT = "中文".getBytes(java.nio.charset.Charset.forName("GBK"));

    private static HttpServer server;

    private static String base;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs each exchange on its own thread, so a request held up by /slow does
        // not block the others.
        server.setExecutor(Executors.newCachedThreadPool());
        // Answers with what arrived: method, content type, the caller's header, the B3 headers and the body.
        server.createContext("/echo", exchange -> {
            Headers h = exchange.getRequestHeaders();
            // A missing header is concatenated as the text "null", which is why the expected
            // strings contain "null" fields.
            String text = exchange.getRequestMethod() + "|" + h.getFirst("Content-Type") + "|" + h.getFirst("X-Caller") + "|"
                          + h.getFirst("X-B3-TraceId") + "|" + h.getFirst("X-B3-ParentSpanId") + "|" + h.getFirst("X-B3-Sampled")
                          + "|" + IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
            reply(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/gbk", exchange -> reply(exchange, 200, GBK_TEXT));
        server.createContext("/missing", exchange -> reply(exchange, 404, new byte[0]));
        server.createContext("/slow", exchange -> {
            try {
                // 1500 ms is well past the 200 ms read timeout used in the failure test, so that
                // call gives up before this reply is sent.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            reply(exchange, 200, new byte[0]);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // For the JDK server a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    @Test
    void getSendsCallerAndTraceHeadersAndDecodesTheCharset() {
        // The expected echo shows how the MDC is mapped: the trace id is sent as is, the span id
        // is sent as X-B3-ParentSpanId, and X-Span-Export "true" becomes X-B3-Sampled "1".
        MDC.put("X-B3-TraceId", "trace-1");
        MDC.put("X-B3-SpanId", "span-1");
        MDC.put("X-Span-Export", "true");
        try {
            String text = HttpClientHelper.get(base + "/echo", Collections.singletonMap("X-Caller", "unit"), "utf-8", 5000);
            assertEquals("GET|null|unit|trace-1|span-1|1|", text);
        } finally {
            // Clearing the MDC ensures the plain call below sends no B3 headers.
            MDC.clear();
        }
        assertEquals("GET|null|null|null|null|null|", HttpClientHelper.get(base + "/echo"));
        assertEquals("中文", HttpClientHelper.get(base + "/gbk", "GBK", 5000));
    }

    @Test
    void postSendsAFormAndPostJsonAJsonBody() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "x y");
        form.put("b", "");
        form.put("c", "1");
        // The entry with an empty value is dropped and the space is encoded as "+"; LinkedHashMap
        // keeps the order a, b, c, so the joined string is predictable.
        assertEquals("POST|application/x-www-form-urlencoded|null|null|null|null|a=x+y&c=1", HttpClientHelper.post(base + "/echo", form));

        Map<String, Object> json = new LinkedHashMap<>();
        json.put("name", "张三");
        json.put("age", 3);
        // Keys appear in insertion order and the Chinese text arrives unescaped, because /echo
        // decodes the body as UTF-8.
        assertEquals("POST|application/json|null|null|null|null|{\"name\":\"张三\",\"age\":3}", HttpClientHelper.postJson(base + "/echo", json));
    }

    @Test
    void downloadWritesTheBodyToTheFile(@TempDir Path dir) throws IOException {
        File file = dir.resolve("out.txt").toFile();
        HttpClientHelper.download(base + "/gbk", file.getPath());
        assertArrayEquals(GBK_TEXT, Files.readAllBytes(file.toPath()));
    }

    @Test
    void failuresCarryTheHttpStatus(@TempDir Path dir) {
        // The status is carried as a string; when no response arrives at all, as with the timeout
        // below, it is "-1".
        assertEquals("404", assertThrows(HttpFailException.class, () -> HttpClientHelper.get(base + "/missing")).getHttpResponseCode());
        assertEquals("404", assertThrows(HttpFailException.class,
                () -> HttpClientHelper.post(base + "/missing", Collections.singletonMap("a", "1"))).getHttpResponseCode());
        File file = dir.resolve("missing.txt").toFile();
        assertEquals("404", assertThrows(HttpFailException.class,
                () -> HttpClientHelper.download(base + "/missing", file.getPath())).getHttpResponseCode());
        // A 404 must leave no file behind, not even an empty one.
        assertFalse(file.exists());
        // The read timeout ends the call before the slow answer comes.
        assertEquals("-1", assertThrows(HttpFailException.class, () -> HttpClientHelper.get(base + "/slow", 200)).getHttpResponseCode());
    }
}
