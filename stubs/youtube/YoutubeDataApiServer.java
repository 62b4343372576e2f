/*
 * Stand-in for the YouTube Data API v3 (search and playlistItems), which can't be reached here.
 * A small local HTTP server answers from a catalog file (stubs/youtube/catalog.json) in the API's
 * JSON shape, filtered by q, channelId or playlistId and paged with nextPageToken; a request with
 * no key gets 403 and an error body. routeGoogleApis() makes https://www.googleapis.com/... reach
 * it, so the app's URLs stay as they are. Run alone: java ... youtube.YoutubeDataApiServer [port].
 */
package youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YoutubeDataApiServer {

    public static final Path CATALOG = Paths.get("stubs", "youtube", "catalog.json");
    private static volatile YoutubeDataApiServer routed;
    private static boolean factoryInstalled;

    private final HttpServer server;
    private final JsonArray videos;
    private final int maxPageSize;

    /** Starts on 127.0.0.1 (port 0 picks a free one); pages hold at most maxPageSize items. */
    public YoutubeDataApiServer(Path catalog, int port, int maxPageSize) throws IOException {
        this.videos = JsonParser.parseString(new String(Files.readAllBytes(catalog), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("videos");
        this.maxPageSize = maxPageSize;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/v3/search", exchange -> answer(exchange, false));
        server.createContext("/youtube/v3/playlistItems", exchange -> answer(exchange, true));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (routed == this) routed = null;
    }

    /** Sends https requests for *.googleapis.com to this server; other https hosts fail. */
    public void routeGoogleApis() {
        routed = this;
        synchronized (YoutubeDataApiServer.class) {
            if (factoryInstalled) return;
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    YoutubeDataApiServer target = routed;
                    if (target == null || !url.getHost().endsWith("googleapis.com")) {
                        throw new IOException("no route to " + url.getHost());
                    }
                    // A phone's HTTP stack sends a space in the query as %20; the JDK's would not.
                    return new URL("http", "127.0.0.1", target.port(), url.getFile().replace(" ", "%20")).openConnection();
                }
            });
            factoryInstalled = true;
        }
    }

    private void answer(HttpExchange exchange, boolean playlist) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String key = query.get("key");
        if (key == null || key.isEmpty()) {
            send(exchange, 403, error(403, "The request is missing a valid API key."));
            return;
        }
        List<JsonObject> matches = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            // A playlistItems request with no playlistId matches nothing and gets an empty 200
            // page, while the real API rejects a call that names neither a playlistId nor an id
            // filter.
            if (playlist ? video.get("playlistId").getAsString().equals(query.get("playlistId")) : matchesSearch(video, query)) {
                matches.add(video);
            }
        }
        int start;
        try {
            start = query.getOrDefault("pageToken", "").isEmpty() ? 0 : Integer.parseInt(query.get("pageToken").substring(4));
        } catch (RuntimeException badToken) {
            send(exchange, 400, error(400, "Invalid page token."));
            return;
        }
        int pageSize = Math.min(maxPageSize, Integer.parseInt(query.getOrDefault("maxResults", "5")));
        int end = Math.min(matches.size(), start + pageSize);
        JsonObject body = new JsonObject();
        body.addProperty("kind", playlist ? "youtube#playlistItemListResponse" : "youtube#searchListResponse");
        // Tokens here are "page" plus an item offset, and no prevPageToken is ever sent, whereas
        // the real API hands out opaque tokens and adds prevPageToken to later pages.
        if (end < matches.size()) body.addProperty("nextPageToken", "page" + end);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", matches.size());
        pageInfo.addProperty("resultsPerPage", pageSize);
        body.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonObject video : matches.subList(Math.min(start, end), end)) {
            items.add(item(video, playlist));
        }
        body.add("items", items);
        send(exchange, 200, body);
    }

    /** Every word of q in the title, and the channel when channelId is given. */
    private static boolean matchesSearch(JsonObject video, Map<String, String> query) {
        String channel = query.get("channelId");
        // Results keep catalog order, while real search ranks by relevance and can return videos
        // whose titles lack some of the words.
        if (channel != null && !channel.equals(video.get("channelId").getAsString())) return false;
        String title = video.get("title").getAsString().toLowerCase(Locale.US);
        for (String word : query.getOrDefault("q", "").toLowerCase(Locale.US).split("\\s+")) {
            if (!title.contains(word)) return false;
        }
        return true;
    }

    /**
     * Items carry only ids, title, channelId and a single high thumbnail, without the etag,
     * description, publishedAt and other thumbnail sizes that real responses include.
     */
    private static JsonObject item(JsonObject video, boolean playlist) {
        JsonObject videoId = new JsonObject();
        videoId.addProperty("kind", "youtube#video");
        videoId.addProperty("videoId", video.get("videoId").getAsString());
        JsonObject high = new JsonObject();
        high.addProperty("url", video.get("thumbnail").getAsString());
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("channelId", video.get("channelId").getAsString());
        snippet.add("thumbnails", thumbnails);
        JsonObject item = new JsonObject();
        if (playlist) {
            item.addProperty("kind", "youtube#playlistItem");
            snippet.addProperty("playlistId", video.get("playlistId").getAsString());
            snippet.add("resourceId", videoId);
        } else {
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", videoId);
        }
        item.add("snippet", snippet);
        return item;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        YoutubeDataApiServer server = new YoutubeDataApiServer(CATALOG, port, 50);
        System.out.println("YouTube Data API stand-in on http://127.0.0.1:" + server.port() + "/youtube/v3/");
    }
}
