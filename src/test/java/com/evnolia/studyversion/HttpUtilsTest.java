/*
 * Checks HttpUtils.getZipContent against a local JDK HttpServer bound to a free port. One path
 * answers with a plain UTF-8 body and the other with a gzip-encoded one. Both must come back as
 * their lines joined, with the line breaks dropped.
 */
package com.evnolia.studyversion;

import static org.junit.Assert.assertEquals;

import com.evnolia.studyversion.tools.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

public class HttpUtilsTest {

    @Test
    public void readsPlainAndGzipBodiesJoiningTheirLines() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plain", exchange -> {
            byte[] body = "学霸\n2048".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/gzip", exchange -> {
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // A length of 0 makes the server send the body chunked, since the compressed size
            // isn't known ahead. Closing the GZIPOutputStream writes its trailer and ends the
            // body.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("zipped\nbody".getBytes("UTF-8"));
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("学霸2048", HttpUtils.getZipContent(base + "/plain", 2000, 2000, null));
            assertEquals("zippedbody", HttpUtils.getZipContent(base + "/gzip", 2000, 2000, null));
        } finally {
            server.stop(0);
        }
    }
}
