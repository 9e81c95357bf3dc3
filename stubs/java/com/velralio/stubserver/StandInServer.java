// A plain stand-in for the booking back end: a small HTTP server (the JDK's
// com.sun.net.httpserver) bound to 127.0.0.1. A request to path P is answered with the file
// P.json from the data folder it is given (UTF-8), and where there is none with
// {"IsError":true,"ErrorCode":"no_data","ErrorMessage":"no reply for P"}. It keeps a log of each
// request (method, path, query, body) that the start prints and tests read.
package com.velralio.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }
    });

    private StandInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts a server on the given port of 127.0.0.1 (0 = any free port) answering from dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer s = new StandInServer(http, dataDir);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.setExecutor(s.executor);
        http.start();
        return s;
    }

    /** The base URL, ending with "/", e.g. http://127.0.0.1:PORT/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * One line per request so far, oldest first: method, path, decoded query and body, separated by
     * single spaces (an empty query or body shows as "-").
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String query = rawQuery == null ? "" : URLDecoder.decode(rawQuery, "UTF-8");
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            String line = exchange.getRequestMethod() + " " + path + " " + (query.isEmpty() ? "-" : query)
                    + " " + (body.isEmpty() ? "-" : body);
            requests.add(line);
            System.out.println("[stand-in server] " + line);

            byte[] reply = reply(path);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private byte[] reply(String path) throws IOException {
        // Only files inside the data folder are served.
        File file = new File(dataDir, path + ".json").getCanonicalFile();
        if (file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        String p = path.replace("\\", "\\\\").replace("\"", "\\\"");
        return ("{\"IsError\":true,\"ErrorCode\":\"no_data\",\"ErrorMessage\":\"no reply for " + p + "\"}")
                .getBytes("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
