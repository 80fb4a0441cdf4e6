/*
 * Stand-in for the guitar-chords web service, which can't be had here: an HTTP server on loopback
 * that answers the two searches of IGuitarApiService ("songs" and "artists", by "name") over the
 * songs and artists of chords.json, in the reply shape of the *RetrofitModel classes.
 */
package chordservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ChordsServer {
    private final HttpServer mServer;
    private final JsonObject mData;

    private ChordsServer(HttpServer server, JsonObject data) {
        mServer = server;
        mData = data;
        // A song matches on its title or on any author's name; an artist on its name.
        mServer.createContext("/songs", exchange -> reply(exchange, "songs", "title", "authors"));
        mServer.createContext("/artists", exchange -> reply(exchange, "artists", "name", null));
    }

    /**
     * Starts the server on a free port of this machine's loopback.
     */
    public static ChordsServer start() throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(ChordsServer.class.getResourceAsStream("chords.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        ChordsServer server = new ChordsServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), data);
        server.mServer.start();
        return server;
    }

    /**
     * The base URL to give the app, ending in "/".
     */
    public String getUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void reply(HttpExchange exchange, String list, String field, String authorsField) throws IOException {
        String name = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("name=")) {
                name = URLDecoder.decode(pair.substring("name=".length()), "UTF-8");
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            boolean matches = contains(item.get(field).getAsString(), name);
            if (authorsField != null) {
                for (JsonElement author : item.getAsJsonArray(authorsField)) {
                    matches |= contains(author.getAsJsonObject().get("name").getAsString(), name);
                }
            }
            if (matches) {
                found.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("objects", found);
        body.addProperty("objects_count", found.size());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
