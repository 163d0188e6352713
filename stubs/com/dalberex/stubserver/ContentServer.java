// The stub content server: not part of the app. A small static HTTP server (com.sun.net.httpserver)
// on 127.0.0.1 that serves the files of a folder (stubs/content: theme index, theme videos and
// thumbnails, ringtone index and mp3s) in place of the app's remote content server.
// Tests start it with ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0) (0 = a free
// port) and point the app's config at getBaseUrl(); the command line runs it with
// java com.dalberex.stubserver.ContentServer [port] [folder].
package com.dalberex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class ContentServer {
    /** The content folder, relative to the project folder (the working folder of tests). */
    public static final String DEFAULT_CONTENT_DIR = "stubs/content";
    public static final int DEFAULT_PORT = 8000;

    private final HttpServer server;
    private final File root;

    private ContentServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Serves root on 127.0.0.1 at port (0: a free port) until stop. */
    public static ContentServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer contentServer = new ContentServer(server, root.getCanonicalFile());
        server.createContext("/", contentServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return contentServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the form the app's configs take as baseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean inside = file.toPath().startsWith(root.toPath());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                if (method.equals("HEAD")) {
                    exchange.getResponseHeaders().set("Content-Length", Long.toString(file.length()));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** Arguments: [port, default 8000] [folder, default stubs/content]. Runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : DEFAULT_CONTENT_DIR);
        ContentServer server = start(root, port);
        System.out.println("Serving " + root.getAbsolutePath() + " at " + server.getBaseUrl());
    }
}
