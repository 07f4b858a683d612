// Stand-in for the app's clips server (no copy of it can be had): it answers clips/clip_types,
// clips/clips and clips/selected_clips from clips.tsv and types.tsv beside this folder, decrypting
// each path value as Security.encrypt made it, and filters and pages the clips for real.
// Alone: java stubs/server/clipsserver/ClipsServer.java [port], from the project's root.
package clipsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ClipsServer {
    public static final int PORT = 8765;
    static final String KEY = "YOUR_ENCRYPTION_KEY";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("clips server on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        List<Map<String, String>> clips = read("clips.tsv"), types = read("types.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String body;
            try {
                body = answer(exchange.getRequestURI().getRawPath(), clips, types);
                if (body == null) {
                    status = 404;
                    body = "no such route";
                }
            } catch (Exception e) {
                status = 400;
                body = "bad request: " + e;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The body for a path, or null for an unknown route; throws on a value that does not decrypt. */
    static String answer(String path, List<Map<String, String>> clips, List<Map<String, String>> types) throws Exception {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/"))
            if (!segment.isEmpty())
                segments.add(segment);
        String route = segments.size() < 2 ? "" : segments.get(0) + "/" + segments.get(1);
        if (route.equals("clips/clip_types"))
            return json(types);
        boolean selected = route.equals("clips/selected_clips");
        if (!selected && !route.equals("clips/clips"))
            return null;
        Map<String, String> query = new HashMap<>();
        for (int i = 2; i + 1 < segments.size(); i += 2)
            query.put(segments.get(i), decrypt(segments.get(i + 1)));
        String search = query.get("search"), type = query.get("type");
        boolean audio = "1".equals(query.get("audio"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> clip : clips)
            if ((!selected || clip.get("selected").equals("1"))
                    && (search == null || clip.get("title").toLowerCase().contains(search.toLowerCase()))
                    && (type == null || clip.get("type").equals(type))
                    && (!audio || !clip.get("audio").isEmpty()))
                found.add(clip);
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        String rows = json(found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage)));
        return selected ? rows : "[" + found.size() + "," + rows + "]";
    }

    static String decrypt(String value) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    /** Rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server", file), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++)
                row.put(names[i], i < values.length ? values[i] : "");
            rows.add(row);
        }
        return rows;
    }

    /** A JSON array of objects holding each row's non-empty values, whole numbers unquoted. */
    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            String comma = "";
            for (Map.Entry<String, String> entry : row.entrySet()) {
                String value = entry.getValue();
                if (value.isEmpty())
                    continue;
                out.append(comma).append('"').append(entry.getKey()).append("\":")
                        .append(value.matches("-?\\d+") ? value : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
                comma = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }
}
