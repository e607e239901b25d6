// Stand-in for the app's content server, which cannot be had here: answers Update.php, FirstCall.php,
// MainList.php (videomaker/, videoapp/ and api/ prefixes), MainListSrc.php, the more-apps list and the files
// its answers point to, computed from the request and stubs/server/data.json. Its AES test keys are the ones
// the stand-in native library (stubs/native/keys.c) hands to the app; they are not the original keys.
// A "raw" object in the data (endpoint name -> text, e.g. "Update.php": "") answers that endpoint with the text as it is.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    static final String TEST_IV = "StandInTestIv016";
    static final String TEST_KEY = "StandInTestKey16";
    static final String TEST_ZIP_PASS = "standin-zip-pass";
    static final int PAGE_SIZE = 10;

    public final JsonObject data;
    public final File filesDir;
    /** Every request: path and its form fields, decrypted where the protocol encrypts them. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** View and download entries of MainListSrc.php: EffectID -> list of EffectSrc. */
    public final Map<String, List<String>> entries = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    HttpServer http;
    String base;

    public StandInServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        filesDir = new File(dataFile.getParentFile(), "files");
    }

    /** Default data: stubs/server/data.json under the working directory, or -Dstandin.data; -Dstandin.pattern and
     *  -Dstandin.version replace the update answer's updatePattern and versionCode. */
    public static StandInServer fromDefaultData() throws IOException {
        StandInServer server = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data.json")));
        JsonObject update = server.data.getAsJsonObject("update");
        update.addProperty("updatePattern", System.getProperty("standin.pattern", update.get("updatePattern").getAsString()));
        update.addProperty("versionCode", System.getProperty("standin.version", update.get("versionCode").getAsString()));
        return server;
    }

    /** Starts on 127.0.0.1 (free port) and returns the base URL, e.g. http://127.0.0.1:34567/ */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public Map<String, String> lastRequest(String endpoint) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).get("path").endsWith(endpoint)) return requests.get(i);
        }
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File f = new File(filesDir, path.substring(7));
                byte[] body = f.getName().endsWith(".zip") ? templateArchive(f.getName()) : f.isFile() ? Files.readAllBytes(f.toPath()) : null;
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
                return;
            }
            Map<String, String> form = readForm(ex);
            form.put("path", path);
            requests.add(form);
            String answer;
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (data.has("raw") && data.getAsJsonObject("raw").has(name)) {
                answer = data.getAsJsonObject("raw").get(name).getAsString();
            } else if (path.endsWith("/Update.php") && !data.has("update")) {
                ex.close(); // no update data: the connection drops unanswered, as when Update.php is unreachable
                return;
            } else if (path.endsWith("/Update.php")) {
                answer = update(form);
            } else if (path.endsWith("/FirstCall.php")) {
                answer = encrypt(firstCall(form));
            } else if (path.endsWith("/MainList.php")) {
                answer = encrypt(mainList(form));
            } else if (path.endsWith("/MainListSrc.php")) {
                answer = encrypt(mainListSrc(form));
            } else if (path.endsWith("/MoreApps.php")) {
                answer = moreApps();
            } else {
                send(ex, 404, new byte[0]);
                return;
            }
            send(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    String update(Map<String, String> form) {
        if (!form.containsKey("VersionCode")) throw new IllegalArgumentException("VersionCode missing");
        return data.get("update").toString();
    }

    String firstCall(Map<String, String> form) {
        JsonObject out = new JsonObject();
        int success = data.has("firstCallSuccess") ? data.get("firstCallSuccess").getAsInt() : 101;
        String device = form.get("Unique_ID");
        if (device == null || device.isEmpty()) success = 102;
        out.addProperty("Success", success);
        if (success == 101) {
            String token = tokens.get(device);
            if (token == null) {
                token = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                tokens.put(device, token);
            }
            out.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            out.addProperty("Tkn", token);
            out.addProperty("Logo", base + "files/logo.png");
            JsonArray cats = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject().deepCopy();
                cat.addProperty("catimg", base + "files/" + cat.get("catimg").getAsString());
                cats.add(cat);
            }
            out.add("Category", cats);
        }
        return out.toString();
    }

    String mainList(Map<String, String> form) {
        JsonObject out = new JsonObject();
        if (form.get("Tkn") == null || !tokens.containsValue(form.get("Tkn"))) {
            out.addProperty("Success", false);
            out.addProperty("Msg", "Invalid token");
            return out.toString();
        }
        String cat = form.get("Cat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (cat == null || cat.isEmpty() || cat.equals(t.get("catid").getAsString())) rows.add(t);
        }
        String sort = form.get("Srt") == null ? "" : form.get("Srt");
        if (sort.equals("popular")) {
            rows.sort(Comparator.comparingLong((JsonObject t) -> t.get("EffectView").getAsLong()).reversed());
        } else if (sort.equals("newest")) {
            rows.sort(Comparator.comparing((JsonObject t) -> t.get("Date").getAsString()).reversed());
        } else if (sort.equals("oldest")) {
            rows.sort(Comparator.comparing((JsonObject t) -> t.get("Date").getAsString()));
        } else if (sort.equals("random")) {
            Collections.shuffle(rows, new Random());
        }
        int page = Integer.parseInt(form.get("Pge") == null ? "1" : form.get("Pge"));
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        JsonArray out_rows = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            JsonObject row = new JsonObject();
            JsonObject t = rows.get(i);
            for (String key : new String[]{"ID", "EffectName", "EffectView", "EffectUsed", "Date", "VideoW", "VideoH", "VideoD", "isActive"}) {
                row.addProperty(key, t.get(key).getAsString());
            }
            row.addProperty("EffectSample", base + "files/" + t.get("EffectSample").getAsString());
            row.addProperty("EffectThumb", base + "files/" + t.get("EffectThumb").getAsString());
            String zip = t.get("EffectZip").getAsString();
            row.addProperty("EffectZip", zip.isEmpty() ? "" : base + "files/" + zip);
            out_rows.add(row);
        }
        out.addProperty("Success", true);
        out.add("Rows", out_rows);
        return out.toString();
    }

    String mainListSrc(Map<String, String> form) {
        String id = form.get("EffectID");
        entries.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(form.get("EffectSrc"));
        JsonObject out = new JsonObject();
        out.addProperty("Success", true);
        return out.toString();
    }

    String moreApps() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        JsonArray apps = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            app.addProperty("iconUrl", base + "files/" + app.get("iconUrl").getAsString());
            apps.add(app);
        }
        out.add("apps", apps);
        return out.toString();
    }

    /** A template archive, made on request: its slot images and sample.mp4 from files/ in a top folder named like the
     *  archive (the app extracts into its templates folder and takes that folder as the template), zipped with the test password. */
    byte[] templateArchive(String name) throws IOException {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (!name.equals(t.get("EffectZip").getAsString())) continue;
            File dir = Files.createTempDirectory("standin-zip").toFile();
            File zip = new File(dir, name);
            ZipParameters params = new ZipParameters();
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            ZipFile zipFile = new ZipFile(zip, TEST_ZIP_PASS.toCharArray());
            String folder = name.substring(0, name.length() - ".zip".length()) + "/";
            params.setFileNameInZip(folder + "sample.mp4");
            zipFile.addFile(new File(filesDir, t.get("EffectSample").getAsString()), params);
            for (int i = 1; i <= t.get("slots").getAsInt(); i++) {
                params.setFileNameInZip(folder + "image_" + i + ".png");
                zipFile.addFile(new File(filesDir, "slot.png"), params);
            }
            return Files.readAllBytes(zip.toPath());
        }
        return null;
    }

    Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        boolean encrypted = !path.endsWith("/Update.php") && !path.endsWith("/MoreApps.php");
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, encrypted ? decrypt(value) : value);
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Cipher cipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(TEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(TEST_IV.getBytes(StandardCharsets.UTF_8)));
            return cipher;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Zero-padded AES/CBC, as hex: the protocol's encoding. */
    public static String encrypt(String text) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(padded)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String hex) {
        if (hex.isEmpty()) return "";
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(bytes);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) end--;
            return new String(plain, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not encrypted with the test keys: " + hex);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = fromDefaultData();
        System.out.println(server.start());
    }
}
