/*
 * Stand-in for the YouTube Data API v3 (www.googleapis.com/youtube/v3): a local HTTP server that
 * answers search, channels, playlistItems and videos from a data file (stubs/youtube-data.json),
 * computing each answer from the request in the shape of the real API's JSON.
 */
package youtube.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves GET /youtube/v3/{search,channels,playlistItems,videos} on 127.0.0.1. Lists are paged
 * by maxResults (default 5) with an opaque nextPageToken, absent on the last page.
 */
public class YouTubeDataServer {

    /** The data file: channels with their uploads playlist, and every video. */
    static class Data {
        List<Channel> channels;
        List<Video> videos;
    }

    static class Channel {
        String id, title, uploads;
    }

    static class Video {
        String id, channelId, title, description, duration;
        boolean embeddable;
    }

    /** A request the API would refuse; answered with its status and an error body. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Data data;

    private YouTubeDataServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
    }

    /** Reads dataFile and starts serving on 127.0.0.1:port (0 picks a free port). */
    public static YouTubeDataServer start(int port, File dataFile) throws IOException {
        Data data;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile),
                StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        YouTubeDataServer server = new YouTubeDataServer(http, data);
        http.createContext("/youtube/v3/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "ApiBaseUrl" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            if (!"GET".equals(exchange.getRequestMethod()))
                throw new ApiError(405, "Method not allowed");
            // The key and part parameters are never read here, whereas the real API refuses a
            // request lacking part or credentials and returns only the parts named in part.
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String endpoint = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
            switch (endpoint) {
                case "search": answer = search(query); break;
                case "channels": answer = channels(query); break;
                case "playlistItems": answer = playlistItems(query); break;
                case "videos": answer = videos(query); break;
                default: throw new ApiError(404, "Not found: " + endpoint);
            }
        } catch (ApiError e) {
            code = e.code;
            // The real error body also carries an errors array and a status, which this stub
            // omits.
            answer = map("error", map("code", e.code, "message", e.getMessage()));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Videos whose title contains every word of q, ignoring case; an empty q finds nothing. */
    private Object search(Map<String, String> query) throws ApiError {
        // Only video titles are matched, word by word, and every result is a video; the real
        // search ranks videos, channels and playlists by relevance over more than titles.
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Video video : q.isEmpty() ? new ArrayList<Video>() : data.videos) {
            String title = video.title.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : q.split("\\s+"))
                all &= title.contains(word);
            if (all)
                items.add(map("id", map("videoId", video.id),
                        "snippet", snippet(video, null)));
        }
        return page(items, query);
    }

    private Object channels(Map<String, String> query) {
        List<Object> items = new ArrayList<>();
        for (String id : query.getOrDefault("id", "").split(","))
            for (Channel channel : data.channels)
                if (channel.id.equals(id))
                    items.add(map("id", channel.id, "contentDetails",
                            map("relatedPlaylists", map("uploads", channel.uploads))));
        // Responses here hold only items and nextPageToken, without the kind, etag and pageInfo
        // fields the real API returns.
        return map("items", items);
    }

    /** The uploads of the channel whose uploads playlist is playlistId, in data file order. */
    private Object playlistItems(Map<String, String> query) throws ApiError {
        String playlistId = query.get("playlistId");
        Channel owner = null;
        for (Channel channel : data.channels)
            if (channel.uploads.equals(playlistId))
                owner = channel;
        if (owner == null)
            throw new ApiError(404, "Playlist not found: " + playlistId);
        List<Object> items = new ArrayList<>();
        for (Video video : data.videos)
            if (video.channelId.equals(owner.id))
                items.add(map("snippet", snippet(video, map("videoId", video.id))));
        return page(items, query);
    }

    /** One item per known id, in the order asked; unknown ids are skipped. */
    private Object videos(Map<String, String> query) {
        List<Object> items = new ArrayList<>();
        for (String id : query.getOrDefault("id", "").split(","))
            for (Video video : data.videos)
                if (video.id.equals(id))
                    items.add(map("id", video.id,
                            "contentDetails", map("duration", video.duration),
                            "status", map("embeddable", video.embeddable)));
        return map("items", items);
    }

    private Map<String, Object> snippet(Video video, Object resourceId) {
        String channelTitle = "";
        for (Channel channel : data.channels)
            if (channel.id.equals(video.channelId))
                channelTitle = channel.title;
        // Only medium and high thumbnail URLs are given, with no width or height, while the real
        // API also lists a default size and may add larger ones.
        String thumbs = "https://i.ytimg.com/vi/" + video.id + "/";
        Map<String, Object> snippet = map("channelId", video.channelId, "title", video.title,
                "description", video.description, "channelTitle", channelTitle,
                "thumbnails", map("medium", map("url", thumbs + "mqdefault.jpg"),
                        "high", map("url", thumbs + "hqdefault.jpg")));
        if (resourceId != null)
            snippet.put("resourceId", resourceId);
        return snippet;
    }

    /** The page of items that pageToken (an offset) and maxResults select. */
    private Map<String, Object> page(List<Object> items, Map<String, String> query)
            throws ApiError {
        int offset, size;
        try {
            String token = query.getOrDefault("pageToken", "");
            offset = token.isEmpty() ? 0 : Integer.parseInt(token.substring(1));
            size = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Invalid pageToken or maxResults");
        }
        if (offset < 0 || offset > items.size() || size < 0 || size > 50)
            throw new ApiError(400, "Invalid pageToken or maxResults");
        int end = Math.min(items.size(), offset + size);
        Map<String, Object> answer = map("items", items.subList(offset, end));
        if (end < items.size())
            answer.put("nextPageToken", "P" + end);
        return answer;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return query;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
