/*
 * Runs an HTTP server on a random loopback port that serves JSON from in-memory posts, media,
 * comment likes, uploaded tracks and settings, rewriting the configured site's path segment to
 * "site/" before routing. Requests are handled one at a time because route is synchronized, so
 * handler threads never touch the shared collections concurrently. A wrong bearer token gives 403,
 * and an unknown route or post gives 404.
 */
package IxtaRio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN, not a real service: the WordPress.com REST API (public-api.wordpress.com) for the Schema=WordPressOnline
 * tests, since WordPress.com can't be reached here. It holds one site's posts, the likes of its comments, its media and
 * the tracks uploaded to videos, and answers under /rest/v1.1/ only requests with "Authorization: Bearer" and its token
 * (403 and an error message otherwise):
 * sites/{site}/posts (number/offset paging), posts/{id}, posts/new, posts/{id} (update), posts/{id}/delete (to the
 * trash), posts/restore, posts/{id}/likes/new, comments/{id}/likes, media, media/{id} and media/new (multipart: the parts are
 * stored), settings; me/posts (page paging, 20 a page); videos/{guid}/tracks (multipart).
 */
class WordPressComStandIn implements AutoCloseable {
    private final HttpServer server;
    final String url;
    final TreeMap<Integer, Map<String, Object>> posts = new TreeMap<Integer, Map<String, Object>>();
    final TreeMap<Integer, Map<String, Object>> media = new TreeMap<Integer, Map<String, Object>>();
    final Map<Integer, List<Object>> commentLikes = new LinkedHashMap<Integer, List<Object>>();
    /** Each upload to videos/{guid}/tracks: guid, then part name to its text (a file part: "filename:content"). */
    final List<Map<String, String>> tracks = new ArrayList<Map<String, String>>();
    final Map<String, Object> settings = map("blogname", "Stand-in", "blogdescription", "Posts for the tests");

    WordPressComStandIn(String site, String token, int postCount) throws IOException {
        for (int i = 1; i <= postCount; i++) post(Map.of("title", "Post " + i, "content", "Text " + i, "status", "publish"));
        commentLikes.put(1, new ArrayList<Object>(List.of(map("ID", 7, "login", "ann"), map("ID", 8, "login", "bob"))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/rest/v1.1/", x -> {
            try {
                // The token is required on every route here, whereas WordPress.com also answers
                // reads of a public site's posts without one.
                if (!("Bearer " + token).equals(x.getRequestHeaders().getFirst("Authorization")))
                    answer(x, 403, map("error", "unauthorized", "message", "An active access token must be used to access this site."));
                else answer(x, 200, route(x, x.getRequestURI().getRawPath().substring("/rest/v1.1/".length()).replace("sites/" + site + "/", "site/")));
            } catch (IllegalArgumentException e) {
                answer(x, 404, map("error", "unknown", "message", e.getMessage()));
            }
        });
        server.start();
    }

    private synchronized Object route(HttpExchange x, String path) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (x.getRequestURI().getRawQuery() != null)
            for (String p : x.getRequestURI().getRawQuery().split("&")) query.put(p.split("=", 2)[0], URLDecoder.decode(p.split("=", 2)[1], StandardCharsets.UTF_8));
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        boolean post = x.getRequestMethod().equals("POST");
        Matcher m;
        if (path.equals("site/posts") || path.equals("me/posts")) {
            List<Object> live = new ArrayList<Object>();
            for (Map<String, Object> p : posts.values()) if (!"trash".equals(p.get("status"))) live.add(p);
            int number = Integer.parseInt(query.getOrDefault("number", "20"));
            int offset = path.startsWith("me") ? (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * 20 : Integer.parseInt(query.getOrDefault("offset", "0"));
            return map("found", live.size(), "posts", live.subList(Math.min(offset, live.size()), Math.min(offset + Math.min(number, 100), live.size())));
        }
        if (path.equals("site/posts/new") && post) return post(json(body));
        if (path.equals("site/posts/restore") && post) {
            Map<String, Object> results = new LinkedHashMap<String, Object>();
            for (String id : json(body).get("post_ids").replaceAll("[\\[\\] ]", "").split(",")) {
                post(Integer.parseInt(id)).put("status", "publish");
                results.put(id, post(Integer.parseInt(id)));
            }
            return map("results", results);
        }
        if ((m = Pattern.compile("site/posts/(\\d+)(/delete|/likes/new)?").matcher(path)).matches()) {
            Map<String, Object> p = post(Integer.parseInt(m.group(1)));
            if (post && m.group(2) == null) p.putAll(json(body));
            if (post && "/delete".equals(m.group(2))) p.put("status", "trash");
            if (post && "/likes/new".equals(m.group(2))) {
                p.put("like_count", (Integer) p.get("like_count") + 1);
                return map("success", true, "i_like", true, "like_count", p.get("like_count"));
            }
            return p;
        }
        if ((m = Pattern.compile("site/comments/(\\d+)/likes").matcher(path)).matches()) {
            List<Object> likes = commentLikes.getOrDefault(Integer.parseInt(m.group(1)), new ArrayList<Object>());
            return map("found", likes.size(), "i_like", false, "likes", likes);
        }
        if (path.equals("site/media/new") && post) {
            List<Object> added = new ArrayList<Object>();
            Map<String, String> parts = parts(body, type);
            for (Map.Entry<String, String> part : parts.entrySet()) {
                if (!part.getKey().startsWith("media[]")) continue;
                Map<String, Object> item = map("ID", 1000 + media.size(), "file", part.getValue().split(":", 2)[0], "size", part.getValue().split(":", 2)[1].length());
                for (String attr : parts.keySet()) if (attr.startsWith("attrs[" + added.size() + "]")) item.put(attr.replaceAll(".*\\[(\\w+)\\]$", "$1"), parts.get(attr));
                media.put((Integer) item.get("ID"), item);
                added.add(item);
            }
            return map("media", added, "errors", new ArrayList<Object>());
        }
        if (path.equals("site/media")) return map("found", media.size(), "media", new ArrayList<Object>(media.values()));
        if ((m = Pattern.compile("site/media/(\\d+)").matcher(path)).matches() && media.containsKey(Integer.parseInt(m.group(1)))) return media.get(Integer.parseInt(m.group(1)));
        if ((m = Pattern.compile("videos/([\\w-]+)/tracks").matcher(path)).matches() && post) {
            Map<String, String> parts = parts(body, type);
            parts.put("guid", m.group(1));
            tracks.add(parts);
            return true;
        }
        if (path.equals("site/settings")) return map("name", settings.get("blogname"), "settings", settings);
        throw new IllegalArgumentException("Unknown route " + path);
    }

    private Map<String, Object> post(Map<String, String> fields) {
        // Every new post gets the same fixed date and author, unlike WordPress.com, which stamps
        // the actual creation time and the authenticated user. IDs continue from the highest
        // existing key rather than reusing gaps, so with posts 1 to 3 the next is 4.
        Map<String, Object> p = map("ID", posts.isEmpty() ? 1 : posts.lastKey() + 1, "date", "2026-01-01T00:00:00+00:00", "author", map("ID", 3, "name", "ann"), "like_count", 0);
        p.putAll(fields);
        posts.put((Integer) p.get("ID"), p);
        return p;
    }

    private Map<String, Object> post(int id) {
        if (!posts.containsKey(id)) throw new IllegalArgumentException("Unknown post");
        return posts.get(id);
    }

    /** The members of a flat JSON object, as text (an array as its JSON). */
    private static Map<String, String> json(byte[] body) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|\\[[^\\]]*\\]|[-\\w.]+)").matcher(new String(body, StandardCharsets.UTF_8));
        while (m.find()) fields.put(m.group(1), m.group(3) != null ? m.group(3).replaceAll("\\\\(.)", "$1") : m.group(2));
        return fields;
    }

    /** The parts of a multipart/form-data body: name to text, a file part's as "filename:content". */
    private static Map<String, String> parts(byte[] body, String type) {
        Map<String, String> parts = new LinkedHashMap<String, String>();
        String text = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.replaceAll(".*boundary=", "");
        for (String part : text.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (end < 0 || !name.find()) continue;
            String content = part.substring(end + 4, part.length() - 2);
            parts.put(name.group(1) + (name.group(1).endsWith("[]") ? parts.size() : ""), name.group(3) != null ? name.group(3) + ":" + content : content);
        }
        return parts;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static void answer(HttpExchange x, int status, Object value) throws IOException {
        SsoStandIn.answer(x, status, write(value, new StringBuilder()).toString());
    }

    private static StringBuilder write(Object v, StringBuilder sb) {
        if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) write(e.getValue(), write(e.getKey(), sb.length() > 0 && sb.charAt(sb.length() - 1) != '{' ? sb.append(',') : sb).append(':'));
            return sb.append('}');
        }
        if (v instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) v) write(o, sb.charAt(sb.length() - 1) != '[' ? sb.append(',') : sb);
            return sb.append(']');
        }
        if (v instanceof Number || v instanceof Boolean) return sb.append(v);
        return sb.append('"').append(v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
    }

    public void close() { server.stop(0); }
}
