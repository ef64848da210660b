/*
 * Stand-in for the app's backend (its API, the federation's news feed and the directory lists),
 * which cannot be reached from here. It serves, from the data files in stubs/backend/data:
 *   https :443  api.backend.example/v1/  installations, polls, polls/{id}, polls/{id}/answer, contact
 *   https :443  www.federation.example/spip.php  the RSS news feed, num_page pages of 10 items,
 *               and the images and attachments the feed and the polls point to
 *   http  :80   repertoire.federation.example/api/adherents2, contacts.example/api/advertisers
 *               and /api/syndicates
 * It gives out installation ids, checks and stores poll answers and contact messages (in memory and
 * as JSON lines in the state folder) and answers errors as JSON with a "code".
 * Run by run.sh: java -cp gson.jar Backend.java DATA_DIR STATE_DIR
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final int PER_PAGE = 10;
    static final String FEED_HOST = "https://www.federation.example";

    final Path data;
    final Path state;
    final Gson gson = new Gson();
    final Set<String> installations = new HashSet<>();
    final Set<String> answered = new HashSet<>();

    Backend(Path data, Path state) {
        this.data = data;
        this.state = state;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Path.of(args[0]), Path.of(args[1]));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(backend.sslContext()));
        https.createContext("/", backend::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", backend::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http.start();
        System.out.println("backend stand-in: https on 443, http on 80");
    }

    SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(state.resolve("keystore.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** An answer that is not 2xx: a JSON body with a numeric code, as the app reads it. */
    static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/spip.php")) {
                send(exchange, 200, "application/rss+xml; charset=utf-8", feed(query(exchange).getOrDefault("num_page", "1")));
            } else if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", image(path, "png"));
            } else if (path.startsWith("/IMG/jpg/")) {
                send(exchange, 200, "image/jpeg", image(path, "jpg"));
            } else if (path.startsWith("/IMG/pdf/")) {
                send(exchange, 200, "application/pdf", pdf(path));
            } else if (path.matches("/api/(adherents2|advertisers|syndicates)")) {
                sendJson(exchange, 200, JsonParser.parseString(read(path.substring("/api/".length()) + ".json")));
            } else if (path.equals("/v1/installations") && method.equals("POST")) {
                sendJson(exchange, 201, install(body(exchange)));
            } else if (path.equals("/v1/polls") && method.equals("GET")) {
                checkInstallation(exchange);
                sendJson(exchange, 200, polls(Integer.parseInt(query(exchange).getOrDefault("page", "1"))));
            } else if (path.matches("/v1/polls/\\d+") && method.equals("GET")) {
                checkInstallation(exchange);
                sendJson(exchange, 200, poll(Integer.parseInt(path.substring(10))));
            } else if (path.matches("/v1/polls/\\d+/answer") && method.equals("POST")) {
                String installation = checkInstallation(exchange);
                sendJson(exchange, 200, answer(installation, Integer.parseInt(path.split("/")[3]), body(exchange)));
            } else if (path.equals("/v1/contact") && method.equals("POST")) {
                String installation = checkInstallation(exchange);
                sendJson(exchange, 200, contact(installation, body(exchange)));
            } else {
                throw new ApiError(404, 4040, "Not found");
            }
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            sendJson(exchange, e.status, error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, new JsonObject());
        }
    }

    // ----- API -----

    synchronized JsonObject install(JsonObject request) throws ApiError {
        if (!"fr.fntv.app".equals(text(request, "app_id"))) throw new ApiError(422, 4221, "Unknown application");
        String deviceType = text(request, "device_type");
        if (!"android".equals(deviceType) && !"ios".equals(deviceType)) throw new ApiError(422, 4222, "Unknown device type");
        if (text(request, "locale").isEmpty()) throw new ApiError(422, 4223, "The locale is required");
        String id = UUID.randomUUID().toString();
        installations.add(id);
        request.addProperty("id", id);
        store("installations.jsonl", request);
        JsonObject response = new JsonObject();
        response.addProperty("id", id);
        return response;
    }

    synchronized String checkInstallation(HttpExchange exchange) throws ApiError {
        String id = exchange.getRequestHeaders().getFirst("X-FNTV-Installation-Id");
        if (id == null || !installations.contains(id)) throw new ApiError(401, 4010, "Unknown installation");
        return id;
    }

    JsonObject polls(int page) throws IOException {
        JsonArray all = JsonParser.parseString(read("polls.json")).getAsJsonArray();
        int totalPages = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        JsonArray polls = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < Math.min(all.size(), page * PER_PAGE); i++) polls.add(all.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("per_page", PER_PAGE);
        pagination.addProperty("total", all.size());
        pagination.addProperty("count", polls.size());
        pagination.addProperty("total_pages", totalPages);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject response = new JsonObject();
        response.add("polls", polls);
        response.add("meta", meta);
        return response;
    }

    JsonObject poll(int id) throws IOException, ApiError {
        for (JsonElement poll : JsonParser.parseString(read("polls.json")).getAsJsonArray()) {
            if (poll.getAsJsonObject().get("id").getAsInt() == id) return poll.getAsJsonObject();
        }
        throw new ApiError(404, 4041, "Unknown poll");
    }

    /** One answer per question of the poll, each one of that question's answers, once per installation. */
    synchronized JsonObject answer(String installation, int pollId, JsonObject request) throws IOException, ApiError {
        JsonObject poll = poll(pollId);
        if (!"published".equals(text(poll, "status"))) throw new ApiError(403, 4030, "This poll is closed");
        if (answered.contains(installation + "/" + pollId)) throw new ApiError(409, 4090, "This poll was already answered");
        Map<String, String> given = new HashMap<>();
        JsonElement answers = request.get("customer_answers");
        if (answers == null || !answers.isJsonArray()) throw new ApiError(422, 4224, "No answers");
        for (JsonElement answer : answers.getAsJsonArray()) {
            if (given.put(text(answer.getAsJsonObject(), "question_id"), text(answer.getAsJsonObject(), "answer_id")) != null) {
                throw new ApiError(422, 4225, "A question is answered twice");
            }
        }
        JsonArray questions = poll.getAsJsonArray("questions");
        if (given.size() != questions.size()) throw new ApiError(422, 4226, "Every question needs one answer");
        for (JsonElement question : questions) {
            String chosen = given.get(text(question.getAsJsonObject(), "id"));
            boolean valid = false;
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                valid |= text(answer.getAsJsonObject(), "id").equals(chosen);
            }
            if (!valid) throw new ApiError(422, 4227, "An answer does not belong to its question");
        }
        answered.add(installation + "/" + pollId);
        request.addProperty("installation_id", installation);
        request.addProperty("poll_id", pollId);
        store("answers.jsonl", request);
        return message("Merci pour votre participation au sondage");
    }

    synchronized JsonObject contact(String installation, JsonObject request) throws IOException, ApiError {
        if (text(request, "name").isBlank()) throw new ApiError(422, 4228, "The name is required");
        if (!text(request, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(422, 4229, "The e-mail is not valid");
        if (text(request, "message").isBlank()) throw new ApiError(422, 4230, "The message is required");
        request.addProperty("installation_id", installation);
        store("messages.jsonl", request);
        return message("Votre message a bien été envoyé");
    }

    // ----- news feed -----

    /** RSS 2.0 as the federation's site writes it: dc:date, content:encoded, image and enclosures. */
    String feed(String numPage) throws IOException {
        JsonArray all = JsonParser.parseString(read("news.json")).getAsJsonArray();
        int page = Math.max(1, Integer.parseInt(numPage));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">\n"
                + "<channel>\n<title>Actualités</title>\n<link>" + FEED_HOST + "/</link>\n"
                + "<image><url>" + FEED_HOST + "/images/logo.png</url></image>\n");
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            xml.append("<item>\n<link>").append(FEED_HOST).append("/actualites/article-").append(i + 1).append("</link>\n")
                    .append("<title>").append(escape(text(item, "title"))).append("</title>\n")
                    .append("<description>").append(escape(text(item, "description"))).append("</description>\n")
                    .append("<content:encoded>").append(escape(text(item, "body"))).append("</content:encoded>\n")
                    .append("<dc:date>").append(text(item, "date")).append("</dc:date>\n")
                    .append("<category>").append(escape(text(item, "category"))).append("</category>\n")
                    .append("<image><url>").append(FEED_HOST).append("/images/news-").append(i + 1).append(".png</url></image>\n");
            JsonArray attachments = item.getAsJsonArray("attachments");
            for (int a = 0; attachments != null && a < attachments.size(); a++) {
                String file = attachments.get(a).getAsString();
                boolean isPdf = file.endsWith(".pdf");
                String path = (isPdf ? "/IMG/pdf/" : "/IMG/jpg/") + file;
                xml.append("<enclosure url=\"").append(FEED_HOST).append(path)
                        .append("\" length=\"").append((isPdf ? pdf(path) : image(path, "jpg")).length)
                        .append("\" type=\"").append(isPdf ? "application/pdf" : "image/jpeg").append("\" />\n");
            }
            xml.append("</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** A picture in one colour taken from its name, so each image tells itself apart. */
    static byte[] image(String path, String format) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format.equals("jpg") ? "jpeg" : format, out);
        return out.toByteArray();
    }

    /** A one-page PDF that shows the file's name. */
    static byte[] pdf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[()\\\\]", "");
        String content = "BT /F1 24 Tf 72 720 Td (" + name + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ----- plumbing -----

    String read(String file) throws IOException {
        return Files.readString(data.resolve(file));
    }

    synchronized void store(String file, JsonObject record) {
        try {
            Files.writeString(state.resolve(file), gson.toJson(record) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject message(String text) {
        JsonObject response = new JsonObject();
        response.addProperty("message", text);
        return response;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static JsonObject body(HttpExchange exchange) throws IOException, ApiError {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!body.isJsonObject()) throw new ApiError(400, 4000, "A JSON object is expected");
            return body.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, 4000, "A JSON object is expected");
        }
    }

    void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
