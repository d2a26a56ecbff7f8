// Stands in for Google Drive's server: a small HTTP server on 127.0.0.1 answering the Drive v3 calls
// the app makes (files list/get/create/update/delete with resumable media upload and alt=media, about
// with a storage quota). Each file is kept in the folder as <id> (content) and <id>.json (metadata).
package localdrive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Unlike Drive, it checks no Authorization header, so any request is served, and it keeps no
 * timestamps, revisions or owners.
 */
public class DriveServer {
    static final String FOLDER = "application/vnd.google-apps.folder";
    static final Pattern TERM = Pattern.compile("(\\w+)\\s*=\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|(\\w+))|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents");
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, Object[]> uploads = new HashMap<>();
    private final File dir;
    private HttpServer server;
    /**
     * A fixed 15 GiB quota (15 << 30 bytes) stands in for the account's own limit.
     */
    public long limit = 15L << 30;

    private DriveServer(File dir) {
        this.dir = dir;
    }

    public static DriveServer start(File dir) throws IOException {
        return start(dir, 0);
    }

    public static DriveServer start(File dir, int port) throws IOException {
        DriveServer d = new DriveServer(dir);
        dir.mkdirs();
        for (File f : dir.listFiles((x, n) -> n.endsWith(".json"))) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            d.files.put(o.get("id").getAsString(), o);
        }
        d.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        d.server.createContext("/", ex -> {
            try {
                synchronized (d) {
                    d.handle(ex);
                }
            } catch (Exception e) {
                try {
                    d.send(ex, 500, error(500, String.valueOf(e)));
                } catch (Exception ignored) {
                }
            } finally {
                ex.close();
            }
        });
        d.server.start();
        return d;
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DriveServer d = start(new File(args.length > 0 ? args[0] : "drive-data"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Drive stand-in at " + d.getRootUrl() + " (run the app with -Ddrive.root.url=" + d.getRootUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method == null) method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        byte[] body = readAll(ex);
        boolean upload = path.startsWith("/upload/drive/v3/files");
        String id = path.replaceFirst("^/(upload/)?drive/v3/files/?", "");
        if (path.equals("/drive/v3/about")) {
            long usage = 0;
            // Usage is the sum of the stored file sizes, trashed files included.
            for (JsonObject o : files.values()) if (o.has("size")) usage += o.get("size").getAsLong();
            JsonObject quota = new JsonObject();
            quota.addProperty("limit", String.valueOf(limit));
            quota.addProperty("usage", String.valueOf(usage));
            JsonObject about = new JsonObject();
            about.addProperty("kind", "drive#about");
            about.add("storageQuota", quota);
            send(ex, 200, about);
        } else if (!path.startsWith("/drive/v3/files") && !upload) {
            send(ex, 404, error(404, "Not found: " + path));
        } else if (upload && q.containsKey("upload_id")) {
            Object[] u = uploads.get(q.get("upload_id"));
            if (u == null) {
                send(ex, 404, error(404, "No upload session"));
                return;
            }
            ByteArrayOutputStream got = (ByteArrayOutputStream) u[2];
            got.write(body);
            Matcher m = Pattern.compile("bytes (?:\\d+-\\d+|\\*)/(\\d+|\\*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
            if (m.find() && !m.group(1).equals("*") && Long.parseLong(m.group(1)) == got.size()) {
                uploads.remove(q.get("upload_id"));
                send(ex, 200, save((JsonObject) u[0], (String) u[1], got.toByteArray(), (String) u[3]));
            } else {
                if (got.size() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (got.size() - 1));
                send(ex, 308, null);
            }
        } else if (upload) {
            if (!id.isEmpty() && !files.containsKey(id)) {
                send(ex, 404, error(404, "File not found: " + id));
                return;
            }
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            JsonObject meta = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            uploads.put(uploadId, new Object[]{meta, id.isEmpty() ? null : id, new ByteArrayOutputStream(), q.get("addParents")});
            ex.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(ex, 200, null);
        } else if (id.isEmpty() && method.equals("GET")) {
            JsonArray list = new JsonArray();
            // Every match comes back in one response: pageSize, pageToken, orderBy and fields are
            // ignored, so no nextPageToken is ever sent and whole metadata objects are returned.
            for (JsonObject o : files.values()) if (matches(o, q.getOrDefault("q", ""))) list.add(o);
            JsonObject r = new JsonObject();
            r.addProperty("kind", "drive#fileList");
            r.add("files", list);
            send(ex, 200, r);
        } else if (id.isEmpty() && method.equals("POST")) {
            send(ex, 200, save(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), null, null, null));
        } else if (id.equals("root") && method.equals("GET")) {
            JsonObject root = new JsonObject();
            root.addProperty("id", "root");
            root.addProperty("name", "My Drive");
            root.addProperty("mimeType", FOLDER);
            send(ex, 200, root);
        } else if (!files.containsKey(id)) {
            send(ex, 404, error(404, "File not found: " + id));
        } else if (method.equals("GET") && "media".equals(q.get("alt"))) {
            byte[] data = Files.readAllBytes(new File(dir, id).toPath());
            int from = 0, to = data.length - 1;
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            boolean ranged = data.length > 0 && m.find();
            if (ranged) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            ex.getResponseHeaders().set("Content-Type", files.get(id).get("mimeType").getAsString().replace("*/*", "application/octet-stream"));
            ex.sendResponseHeaders(ranged ? 206 : 200, to - from + 1 > 0 ? to - from + 1 : -1);
            ex.getResponseBody().write(data, from, to - from + 1);
        } else if (method.equals("GET")) {
            send(ex, 200, files.get(id));
        } else if (method.equals("PATCH")) {
            send(ex, 200, save(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), id, null, q.get("addParents")));
        } else if (method.equals("DELETE")) {
            // Only this file goes; files that list it as a parent stay, unlike Drive, which
            // deletes a folder's descendants.
            files.remove(id);
            new File(dir, id).delete();
            new File(dir, id + ".json").delete();
            send(ex, 204, null);
        } else {
            send(ex, 405, error(405, "Method not allowed"));
        }
    }

    private JsonObject save(JsonObject meta, String id, byte[] content, String addParents) throws IOException {
        JsonObject o = id == null ? new JsonObject() : files.get(id);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            o.addProperty("kind", "drive#file");
            o.addProperty("id", id);
            o.addProperty("name", "Untitled");
            o.addProperty("mimeType", "application/octet-stream");
            o.addProperty("trashed", false);
            JsonArray root = new JsonArray();
            root.add("root");
            o.add("parents", root);
        }
        for (Map.Entry<String, JsonElement> e : meta.entrySet()) o.add(e.getKey(), e.getValue());
        // Parents are only added; removeParents, which Drive also accepts, is not read.
        if (addParents != null) for (String p : addParents.split(",")) if (!o.getAsJsonArray("parents").contains(new JsonPrimitive(p))) o.getAsJsonArray("parents").add(p);
        if (content != null) {
            Files.write(new File(dir, id).toPath(), content);
            o.addProperty("size", String.valueOf(content.length));
        }
        Files.write(new File(dir, id + ".json").toPath(), gson.toJson(o).getBytes(StandardCharsets.UTF_8));
        files.put(id, o);
        return o;
    }

    /**
     * Understands only field = value and 'id' in parents terms, and every recognised term must
     * hold, so or and not are not honoured; text matching neither form, such as != or contains, is
     * skipped, where Drive would reject the query with 400.
     */
    private static boolean matches(JsonObject o, String query) {
        Matcher m = TERM.matcher(query);
        while (m.find()) {
            if (m.group(4) != null) {
                if (!o.getAsJsonArray("parents").contains(new JsonPrimitive(unescape(m.group(4))))) return false;
            } else {
                String want = m.group(2) != null ? unescape(m.group(2)) : m.group(3);
                JsonElement have = o.get(m.group(1));
                if (have == null ? !want.equals("false") : !have.getAsString().equals(want)) return false;
            }
        }
        return true;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("error", e);
        return r;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        boolean gzip = b.length > 0 && "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
        return gzip ? new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes() : b;
    }

    private void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] b = json == null ? new byte[0] : gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        if (json != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }
}
