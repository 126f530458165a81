// Stand-in for the learning server: HTTPS on loopback, answers the requests the app sends, from stubs/server/data.json.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.Instant;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.net.ssl.*;

public class StubServer {
    static final Path ROOT = Paths.get("stubs/server"), CONTENT = ROOT.resolve("content");
    static final Path ADAPTER = Paths.get("src/main/assets/scorm_adapter/scorm_adapter.html");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final HttpsServer http;
    final JsonObject data;
    final Map<String, String[]> tokens = new HashMap<>(); // token -> {learnerId, site}
    final List<JsonObject> events = new ArrayList<>();
    final Exams exams = new Exams(this);
    final Tracking tracking = new Tracking(this);

    StubServer(HttpsServer http, JsonObject data) { this.http = http; this.data = data; }

    public static StubServer start(int port) throws Exception {
        Path ks = Paths.get("target/stub-server.jks");
        char[] pw = "changeit".toCharArray();
        if (!Files.exists(ks)) {
            Files.createDirectories(ks.getParent());
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1,ip:10.0.2.2", "-keystore", ks.toString(),
                    "-storepass", "changeit", "-keypass", "changeit", "-storetype", "JKS").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(ks)) { store.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StubServer s = new StubServer(http, JsonParser.parseString(Files.readString(ROOT.resolve("data.json"))).getAsJsonObject());
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Stand-in learning server on https://localhost:" + s.port());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- transport

    static class Reply extends RuntimeException {
        final int status; final String body, type;
        Reply(int status, String body, String type) { super(null, null, false, false); this.status = status; this.body = body; this.type = type; }
    }

    static Reply json(int status, JsonElement e) { return new Reply(status, GSON.toJson(e), "application/json"); }

    static Reply error(String code, String msg) { return json(500, o("errorCode", code, "errorMessage", msg)); }

    class Req {
        final HttpExchange ex; final String method, path, body, base; final Map<String, String> query = new HashMap<>();
        String learner, token;
        Req(HttpExchange ex) throws IOException {
            this.ex = ex; method = ex.getRequestMethod(); path = ex.getRequestURI().getRawPath();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "https://" + (host != null ? host : "localhost:" + port());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) { int i = kv.indexOf('='); if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8)); }
        }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }
        Req auth() {
            String t = header("SabaCertificate"), a = header("Authorization");
            if (t == null && a != null && a.startsWith("Bearer ")) t = a.substring(7).trim();
            String[] who = t == null ? null : tokens.get(t);
            if (who == null || header("site") != null && !header("site").equals(who[1])) throw new Reply(401, "", "text/plain");
            learner = who[0]; token = t;
            return this;
        }
    }

    void handle(HttpExchange ex) {
        Reply r;
        try {
            Req q = new Req(ex);
            synchronized (this) { r = route(q); }
        } catch (Reply x) {
            r = x;
        } catch (Exception x) {
            x.printStackTrace();
            r = error("SERVER_ERROR", String.valueOf(x));
        }
        try {
            byte[] b = r.body.getBytes(StandardCharsets.UTF_8);
            if (r.type.startsWith("file:")) b = Files.readAllBytes(Paths.get(r.type.substring(5)));
            if (r.type.startsWith("zip:")) b = zip(Paths.get(r.type.substring(4)));
            String type = r.type.startsWith("file:") ? mime(r.type) : r.type.startsWith("zip:") ? "application/zip" : r.type;
            ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
            ex.sendResponseHeaders(r.status, b.length == 0 ? -1 : b.length);
            if (b.length > 0) ex.getResponseBody().write(b);
        } catch (IOException x) {
            x.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String mime(String f) {
        return f.endsWith(".html") ? "text/html" : f.endsWith(".js") ? "application/javascript" : f.endsWith(".xml") ? "text/xml"
                : f.endsWith(".png") ? "image/png" : f.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes); var files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                z.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace('\\', '/')));
                z.write(Files.readAllBytes(f));
                z.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static Reply file(Path p) {
        if (!Files.isRegularFile(p)) throw new Reply(404, "", "text/plain");
        return new Reply(200, "", "file:" + p);
    }

    // ---------------------------------------------------------------- routes

    static final String API = "/Saba/api";

    Reply route(Req q) throws Exception {
        String p = q.path, m = q.method;
        Matcher x;
        if (p.startsWith("/content/")) {
            Path f = CONTENT.resolve(p.substring(9)).normalize();
            if (!f.startsWith(CONTENT.normalize())) throw new Reply(404, "", "text/plain");
            return file(f);
        }
        if ((x = re("/download/([\\w-]+)\\.zip", p)) != null) {
            Path d = CONTENT.resolve("scorm").resolve(x.group(1));
            if (!Files.isDirectory(d)) throw new Reply(404, "", "text/plain");
            return new Reply(200, "", "zip:" + d);
        }
        if (p.endsWith("/content/mobile/scorm_adapter/scorm_adapter.html")) return file(ADAPTER);
        if ((x = re("/saml/login/([\\w-]+)", p)) != null) return saml(q, site(x.group(1)));
        if (p.equals(API + "/platform/siteconfig")) return siteConfig(q);
        if (p.equals(API + "/theme/attributes")) return theme(q);
        if (p.equals(API + "/platform/authentication/login")) return login(q);
        q.auth();
        JsonObject me = learner(q.learner);
        if (p.equals(API + "/common/party/businesscard"))
            return json(200, o("PersonBusinessCardDetail", o("id", me.get("id"), "name", me.get("name"), "email", me.get("email"))));
        if (p.equals(API + "/login/logout")) { tokens.remove(q.token); return new Reply(200, "", "text/plain"); }
        if (p.equals("/Portal/api/content/service/mobile/configuration")) return json(200, o("properties", data.get("mobileConfiguration")));
        if (p.equals(API + "/components/auditandesign/metadata")) return esign(q);
        if (p.equals(API + "/common/todocontroller/offerings/detail")) {
            if (!q.learner.equals(q.query.get("personid"))) throw error("ACCESS_DENIED", "Details are only given for the signed-in learner.");
            JsonArray list = new JsonArray();
            for (String id : q.query.getOrDefault("regids", "").split(","))
                for (JsonObject e : enrollments(q.learner)) if (s(e, "regId").equals(id)) list.add(detail(q, e, false));
            return json(200, o("List", L(list)));
        }
        if ((x = re(API + "/common/todocontroller/offerings/([^/]+)", p)) != null) {
            if (!q.learner.equals(x.group(1))) throw error("ACCESS_DENIED", "Enrollments are only listed for the signed-in learner.");
            JsonArray items = new JsonArray();
            for (JsonObject e : enrollments(q.learner)) items.add(listItem(e));
            return json(200, o("SearchResultWrapper", o("searchResults", L(items))));
        }
        if ((x = re(API + "/common/todocontroller/offering/detail/([^/]+)", p)) != null) return json(200, detail(q, enrollment(q, x.group(1)), false));
        if ((x = re(API + "/learning/enrollments/([^/]+)/sections:qr", p)) != null) {
            JsonObject c = course(s(enrollment(q, x.group(1)), "course"));
            return json(200, o("registrationInfo", o("qrCodeURL", c.has("qr") ? q.base + "/content/" + s(c, "qr") : "null")));
        }
        if ((x = re(API + "/learning/enrollments/([^/]+)/sections:[\\w,]+", p)) != null) return json(200, detail(q, enrollment(q, x.group(1)), true));
        if ((x = re(API + "/meeting/([\\w-]+)/(attend|playback)", p)) != null) return meeting(q, x.group(1), x.group(2));
        if ((x = re(API + "/content/playerevent/raiseevent/event/(\\w+)/context/([^/]+)/subscription/([^/]+)/activity/([^/]+)", p)) != null)
            return playerEvent(q, x.group(1), ctx(q, x.group(2), x.group(3)), x.group(4));
        if ((x = re(API + "/content/player/toc/context/([^/]+)/subscription/([^/]+)", p)) != null) return toc(q, x.group(1), x.group(2));
        if ((x = re(API + "/content/player/(launchurl|manifesturl|contentdownloadurl)/context/([^/]+)/subscription/([^/]+)(?:/activity/([^/]+))?(?:/cdn/true)?", p)) != null)
            return launch(q, x.group(1), ctx(q, x.group(2), x.group(3)), x.group(4));
        if ((x = re(API + "/content/service/downloadurl/context/([^/]+)/subscription/([^/]+)(?:/cdn/true)?", p)) != null)
            return new Reply(200, downloadUrl(q, ctx(q, x.group(1), x.group(2))), "text/plain");
        if ((x = re(API + "/common/todocontroller/assignments/action/([^/]+)", p)) != null && "signoff".equals(q.query.get("action")))
            return signOff(q, x.group(1));
        if (p.equals(API + "/content/service/reportResult") && m.equals("POST")) return tracking.report(q);
        if (p.equals(API + "/content/service/sync") && m.equals("POST")) return tracking.sync(q);
        if (p.startsWith(API + "/content/attempt") || p.startsWith(API + "/content/exams/")) return exams.route(q);
        throw new Reply(404, "", "text/plain");
    }

    static Matcher re(String regex, String s) { Matcher m = Pattern.compile(regex).matcher(s); return m.matches() ? m : null; }

    // ---------------------------------------------------------------- site, login, SAML

    JsonObject site(String name) {
        for (JsonElement e : data.getAsJsonArray("sites")) if (s(e.getAsJsonObject(), "name").equals(name)) return e.getAsJsonObject();
        throw error("SITE_NOT_FOUND", "Unknown site " + name);
    }

    Reply siteConfig(Req q) {
        JsonObject site = site(q.query.get("sitename")), c = site.getAsJsonObject("config").deepCopy();
        if (c.has("LoginURL")) c.addProperty("LoginURL", q.base + s(c, "LoginURL") + "/" + s(site, "name"));
        return json(200, c);
    }

    Reply theme(Req q) {
        JsonObject t = new JsonObject();
        site(q.query.get("sitename")).getAsJsonObject("theme").entrySet().forEach(e ->
                t.addProperty(e.getKey(), e.getValue().getAsString().startsWith("/") ? q.base + e.getValue().getAsString() : e.getValue().getAsString()));
        return json(200, t);
    }

    JsonObject account(String kind, String user, String password, String site) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "userName").equalsIgnoreCase(String.valueOf(user)) && s(a, "password").equals(password)
                    && (site == null || a.getAsJsonArray("sites").contains(new JsonPrimitive(site)))) return a;
        }
        return null;
    }

    String issue(JsonObject learner, String site) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new String[] {s(learner, "id"), site});
        return t;
    }

    Reply login(Req q) {
        String site = q.header("site");
        site(site);
        JsonObject a = account("learners", q.header("user"), q.header("password"), site);
        // a refused login is a 200 reply without a certificate (the app then shows its login-failed message)
        if (a == null) return json(200, o("errorCode", "AUTHENTICATION_FAILED", "errorMessage", "Invalid user name or password."));
        return json(200, o("SabaCertificateWrapper", o("certificate", issue(a, site))));
    }

    Reply saml(Req q, JsonObject site) throws IOException {
        String name = s(site, "name");
        if (!site.getAsJsonObject("config").get("isSAMLEnabled").getAsBoolean()) throw new Reply(404, "", "text/plain");
        if (q.method.equals("GET")) return file(CONTENT.resolve("saml_login.html"));
        Map<String, String> form = new HashMap<>();
        for (String kv : q.body.split("&")) { int i = kv.indexOf('='); if (i > 0) form.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8)); }
        JsonObject a = account("learners", form.get("username"), form.get("password"), name);
        if (a == null) return new Reply(200, "<html><body><p id=\"error\">Sign-on failed.</p><a href=\"" + name + "?isMobile=true\">Try again</a></body></html>", "text/html");
        JsonElement oauth = site.getAsJsonObject("config").get("isOauthEnabled");
        String url = (oauth != null && oauth.getAsBoolean() ? "tonative::accesstoken::" : "tonative::sabacertificate::") + issue(a, name);
        return new Reply(200, "<html><body><p>Signed in.</p><script>window.location.href='" + url + "';</script></body></html>", "text/html");
    }

    Reply esign(Req q) {
        JsonObject a = data.getAsJsonObject("audit"), dto = a.getAsJsonObject("eSignMetadataDTO").deepCopy();
        dto.add("lovList", L(dto.getAsJsonArray("lovList")));
        List<String> names = Arrays.asList(q.query.getOrDefault("componentnames", "").split(","));
        JsonArray comps = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("auditMetaDataList")) {
            JsonObject c = e.getAsJsonObject();
            if (names.contains(s(c, "componentname"))) comps.add(o("componentname", c.get("componentname"), "auditActions", L(c.getAsJsonArray("auditActions"))));
        }
        return json(200, o("eSignMetadataDTO", dto, "auditMetaDataList", L(comps)));
    }

    // ---------------------------------------------------------------- data access

    JsonObject learner(String id) {
        for (JsonElement e : data.getAsJsonArray("learners")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw error("UNKNOWN_LEARNER", id);
    }

    List<JsonObject> enrollments(String learner) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("enrollments")) if (s(e.getAsJsonObject(), "learner").equals(learner)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject enrollment(Req q, String regId) {
        for (JsonObject e : enrollments(q.learner)) if (s(e, "regId").equals(regId)) return e;
        throw error("API_Failed_Error", "No enrollment " + regId + " for this learner.");
    }

    JsonObject course(String id) {
        for (JsonElement e : data.getAsJsonArray("courses")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw error("UNKNOWN_COURSE", id);
    }

    /** A learning context: one assignment (or the evaluation) of one enrollment. */
    class Ctx {
        final JsonObject enr, course, asg; final String id, sub;
        Ctx(JsonObject enr, JsonObject asg) {
            this.enr = enr; this.asg = asg; course = course(s(enr, "course"));
            boolean eval = enr.has("evaluation");
            id = eval ? s(asg, "context") : "ctx_" + s(enr, "regId") + "_" + s(asg, "id");
            sub = eval ? s(asg, "subscription") : "sub_" + s(course.getAsJsonObject("offering"), "id") + "_" + s(asg, "id");
        }
        int format() { return asg.get("format").getAsInt(); }
        int maxAttempts() { return asg.has("maxAttempts") ? asg.get("maxAttempts").getAsInt() : 0; }
        String content() { return s(asg, "content"); }
        JsonObject state() {
            JsonObject all = enr.has("state") ? enr.getAsJsonObject("state") : new JsonObject();
            enr.add("state", all);
            String key = s(asg, eval() ? "content" : "id");
            if (!all.has(key)) {
                boolean done = enr.has("completed") && enr.getAsJsonArray("completed").contains(asg.get("id"));
                all.add(key, o("completionStatus", done ? 100 : 400, "score", done ? enr.get("score") : null, "completedOn", done ? ms(s(enr, "completedOn")) : null,
                        "learnerAttempts", done ? 1 : 0, "signedOff", false));
            }
            return all.getAsJsonObject(key);
        }
        boolean eval() { return enr.has("evaluation"); }
        /** Records a result; completes the enrollment when every required assignment is complete. */
        void complete(boolean done, Integer score) {
            JsonObject st = state();
            st.addProperty("completionStatus", done ? 100 : 200);
            if (score != null) st.addProperty("score", score);
            if (done && st.get("completedOn").isJsonNull()) st.addProperty("completedOn", System.currentTimeMillis());
            if (eval()) { if (done) { enr.addProperty("evalStatus", "200"); enr.addProperty("status", "COMPLETED"); } return; }
            boolean all = true;
            for (JsonElement a : course.getAsJsonArray("assignments")) {
                Ctx c = new Ctx(enr, a.getAsJsonObject());
                if (a.getAsJsonObject().get("required").getAsBoolean() && c.asg.has("format") && c.state().get("completionStatus").getAsInt() != 100) all = false;
            }
            enr.addProperty("status", all ? "COMPLETED" : "INPROGRESS");
            enr.addProperty("enrollmentStatus", all ? "COMPLETED_SUCCESSFULLY" : "INPROGRESS");
            if (all) { enr.addProperty("completedOn", Instant.now().toString()); if (score != null) enr.addProperty("score", score); }
        }
    }

    List<Ctx> contexts(String learner) {
        List<Ctx> l = new ArrayList<>();
        for (JsonObject e : enrollments(learner)) {
            if (e.has("evaluation")) { l.add(new Ctx(e, e.getAsJsonObject("evaluation"))); continue; }
            for (JsonElement a : course(s(e, "course")).getAsJsonArray("assignments"))
                if (a.getAsJsonObject().has("format")) l.add(new Ctx(e, a.getAsJsonObject()));
        }
        return l;
    }

    Ctx ctx(Req q, String ctx, String sub) {
        for (Ctx c : contexts(q.learner)) if (c.id.equals(ctx) && (sub == null || c.sub.equals(sub))) return c;
        throw error("INVALID_CONTEXT", "No learning context " + ctx + " for this learner.");
    }

    // ---------------------------------------------------------------- enrollment list and detail

    JsonObject listItem(JsonObject e) {
        JsonObject c = course(s(e, "course")), off = c.getAsJsonObject("offering");
        boolean eval = e.has("evaluation"), done = "COMPLETED".equals(s(e, "status"));
        Long due = ms(s(e, "dueDate"));
        JsonObject ai = o("courseId", c.get("id"), "courseName", c.get("name"), "version", c.get("version"), "delvName", off.get("deliveryName"),
                "delvId", off.get("deliveryId"), "delvType", off.get("deliveryType"), "partNo", off.get("partNo"), "current_status", e.get("status"),
                "courseEnrollmentStatus", o("name", eval ? "REGISTERED" : s(e, "enrollmentStatus")), "isMandatory", e.has("mandatory") && e.get("mandatory").getAsBoolean(),
                "duration", num(new JsonPrimitive(off.get("duration").getAsDouble() * 60)), "score", num(e.get("score")), // duration: hours in data.json, minutes here
                "days_due_in", due == null ? null : (int) Math.floorDiv(due - System.currentTimeMillis(), 86400000L),
                "completed_on_date", done ? dw(ms(s(e, "completedOn"))) : null, "regDate", dw(ms(s(e, "regDate"))), "content_format", null);
        if (eval) {
            JsonObject ev = e.getAsJsonObject("evaluation");
            for (String[] k : new String[][] {{"eval_contextId", "context"}, {"eval_subscriptionId", "subscription"}, {"eval_contentInventoryId", "content"}})
                ai.add(k[0], ev.get(k[1]));
            ai.addProperty("eval_content_format", ev.get("format").getAsString());
            ai.addProperty("eval_content_file_ext", "");
            ai.add("eval_offeringName", c.get("name"));
            ai.add("course_version", c.get("version"));
            ai.add("eval_learner_status", e.get("evalStatus"));
        }
        boolean inProgress = "INPROGRESS".equals(s(e, "enrollmentStatus"));
        return o("regId", e.get("regId"), "itemId", off.get("id"), "itemType", eval ? "EVALUATIONS" : "COURSE",
                "itemName", eval ? e.get("title") : c.get("name"), "itemDisplayStatus", done ? "Completed" : inProgress || eval ? "In Progress" : "Registered",
                "itemStatus", eval ? s(e, "evalStatus") : s(e, "status"), "itemDesc", c.get("description"), "secondaryInfo", off.get("deliveryName"),
                "showWeb2_0actions", false, "pendingApproval", e.has("pendingApproval") && e.get("pendingApproval").getAsBoolean(),
                "overdue", !done && due != null && due < System.currentTimeMillis(), "courseId", c.get("id"),
                "startDate", dw(ms(s(off, "startDate"))), "dueDate", dw(due), "assigneeName", null, "assigneeId", null, "todoDefinitionId", null,
                "additionalInfo", ai);
    }

    JsonObject detail(Req q, JsonObject e, boolean inApp) {
        JsonObject c = course(s(e, "course")), off = c.getAsJsonObject("offering");
        JsonArray instructors = new JsonArray();
        for (JsonElement i : off.getAsJsonArray("instructors")) instructors.add(o("id", i.getAsJsonObject().get("id"), "displayName", i.getAsJsonObject().get("name")));
        JsonObject loc = off.get("location").isJsonNull() ? null : off.getAsJsonObject("location"), price = off.get("price").isJsonNull() ? null : off.getAsJsonObject("price");
        JsonObject basic = o("offering", o("displayName", c.get("name"), "id", off.get("id")), "description", c.get("description"),
                "registration", o("registration", o("id", e.get("regId")), "isMgrApprovalReq", false, "price", price == null ? null
                        : o("currency", o("id", price.get("currencyId"), "displayName", price.get("currency")), "amount", arr("java.math.BigDecimal", price.get("amount")))),
                "delivery", o("id", off.get("deliveryId"), "displayName", off.get("deliveryName")), "courseInfo", o("course", o("id", c.get("id")), "courseVersion", c.get("version")),
                "progressInfo", o("completionName", e.has("evaluation") ? "In Progress" : s(e, "enrollmentStatus")), "instructorNames", L(instructors),
                "abstractOfr", c.get("abstract"), "offPartNo", off.get("partNo"), "facilityInfo", off.get("facility").isJsonNull() ? null : o("name", off.get("facility")),
                "schedInfo", o("locationDetail", loc == null ? null : o("id", loc.get("id"), "locName", loc.get("name"),
                                "timezone", o("id", loc.get("timezoneId"), "displayName", loc.get("timezone")),
                                "contactInfo", o("email", loc.get("email"), "fax", loc.get("fax"), "phone1", loc.get("phone1"), "phone2", loc.get("phone2")),
                                "address", o("state", loc.get("state"), "country", loc.get("country"), "city", loc.get("city"), "zip", loc.get("zip"),
                                        "addr1", loc.get("addr1"), "addr2", loc.get("addr2"), "addr3", loc.get("addr3"))),
                        "startDate", dw(ms(s(off, "startDate"))), "endDate", dw(ms(s(off, "endDate"))), "sessionName", off.get("sessionName"),
                        "language", o("displayName", off.get("language")), "duration", off.get("duration")));
        JsonArray asgs = new JsonArray();
        if (!e.has("evaluation")) for (JsonElement a : c.getAsJsonArray("assignments")) asgs.add(assignment(q, e, a.getAsJsonObject(), inApp));
        return o("EnrollmentDTO", o("basicDetail", basic, "assignments", L(asgs)));
    }

    JsonObject assignment(Req q, JsonObject e, JsonObject a, boolean inApp) {
        int type = a.get("type").getAsInt();
        JsonObject r = o("title", a.get("title"), "assignmentId", a.get("id"), "type", type, "required", a.get("required"), "regId", e.get("regId"),
                "regModId", a.get("id"), "cdn", a.has("cdn") && a.get("cdn").getAsBoolean(), "classRooms", L(new JsonArray()));
        if (!a.has("format")) {
            JsonArray sessions = new JsonArray();
            if (a.has("sessions")) for (JsonElement se : a.getAsJsonArray("sessions")) sessions.add(session(q, se.getAsJsonObject(), inApp));
            r.add("sessions", L(sessions));
            r.addProperty("completionStatus", "COMPLETED".equals(s(e, "status")) ? 100 : 400);
            r.addProperty("compStatusDesc", "COMPLETED".equals(s(e, "status")) ? "Completed" : "Registered");
            if (type == 300 || type == 400) { // a virtual class carries its first session's schedule
                JsonObject self = session(q, type == 400 ? a : a.getAsJsonArray("sessions").get(0).getAsJsonObject(), inApp);
                for (String k : new String[] {"madhocSessionInfo", "startDate", "endDate", "actions"}) r.add(k, self.get(k));
            }
            return r;
        }
        Ctx c = new Ctx(e, a);
        JsonObject st = c.state();
        int status = st.get("completionStatus").getAsInt();
        boolean signOff = a.has("signOffRequired") && a.get("signOffRequired").getAsBoolean(), signed = st.get("signedOff").getAsBoolean();
        JsonArray actions = new JsonArray();
        actions.add(action(3, "Launch", null, true));
        if (signOff && !signed) actions.add(action(6, "Sign Off", null, true));
        JsonObject off = c.course.getAsJsonObject("offering");
        r.addProperty("compStatusDesc", status == 100 ? "Completed" : status == 200 ? "In Progress" : "Not Evaluated");
        r.addProperty("completionStatus", status);
        if (status == 100) r.add("mcompletedOn", dw(st.get("completedOn").getAsLong()));
        r.add("startDate", d(ms(s(off, "startDate"))));
        r.add("endDate", d(ms(s(off, "endDate"))));
        r.add("score", st.get("score"));
        r.add("mastryScore", a.get("masteryScore"));
        r.add("learnerAttempts", st.get("learnerAttempts"));
        r.addProperty("maxAttempts", c.maxAttempts());
        r.addProperty("additionalAttempts", 0);
        r.addProperty("signedOff", signed);
        r.addProperty("signOffRequired", signOff);
        r.addProperty("hasPin", false);
        r.addProperty("contentContextId", c.id);
        r.addProperty("subscriptionId", c.sub);
        r.add("contentInfo", o("id", a.get("content"), "title", a.get("title"), "contentFormat", c.format(), "fileExtension", a.has("fileExtension") ? a.get("fileExtension") : null,
                "iOSCompatibility", "allDevices", "contentFormatVersion", a.has("package") ? "1.2" : "1.0", "playerTemplateId", "plytm000000000000001", "dirty", false,
                "showExitOptions", true, "showExitWithoutSaving", true, "contentStatus", 100));
        r.add("actions", L(actions));
        return r;
    }

    JsonObject session(Req q, JsonObject se, boolean inApp) {
        JsonArray actions = new JsonArray();
        if (se.has("meeting")) {
            String m = s(se, "meeting"), path = "/meeting/" + m + "/";
            actions.add(action(10, "Join", inApp ? path + "attend" : meetingUrl(q, m, "attend"), true));
            if (se.get("recording").getAsBoolean()) actions.add(action(11, "Playback", inApp ? path + "playback" : meetingUrl(q, m, "playback"), true));
        }
        Long start = ms(s(se, "start")), end = ms(s(se, "end"));
        String when = Instant.ofEpochMilli(start) + " - " + Instant.ofEpochMilli(end);
        String name = se.has("name") ? s(se, "name") : s(se, "title");
        return o("id", se.get("id"), "assignmentId", se.get("id"), "sessionName", name, "madhocSessionInfo", name + ", " + when, "totalDateTime", when,
                "startDate", dw(start), "endDate", dw(end), "classRooms", L(se.has("room") ? arr(o("type", "Classroom", "resourceType", 1, "purpose", "Room",
                        "resource", o("displayName", se.get("room"), "id", se.get("id")))) : new JsonArray()), "actions", L(actions));
    }

    static JsonObject action(int id, String name, String url, boolean enabled) {
        return o("@type", "com.garrinix.services.rest.dto.ActionDTO", "id", id, "name", name, "actionURL", url, "enabled", enabled);
    }

    JsonObject meetingSession(Req q, String meeting) {
        for (JsonObject e : enrollments(q.learner)) {
            if (e.has("evaluation")) continue;
            for (JsonElement a : course(s(e, "course")).getAsJsonArray("assignments")) {
                List<JsonElement> ses = new ArrayList<>(List.of(a));
                if (a.getAsJsonObject().has("sessions")) a.getAsJsonObject().getAsJsonArray("sessions").forEach(ses::add);
                for (JsonElement se : ses) if (meeting.equals(s(se.getAsJsonObject(), "meeting"))) return se.getAsJsonObject();
            }
        }
        throw error("MEETING_NOT_FOUND", "The learner is not enrolled in meeting " + meeting + ".");
    }

    String meetingUrl(Req q, String meeting, String mode) {
        JsonObject se = meetingSession(q, meeting);
        if (mode.equals("playback") && !se.get("recording").getAsBoolean()) throw error("NO_RECORDING", "This session has no recording.");
        return q.base + "/content/meeting.html?meeting=" + meeting + "&session=" + enc(s(se, se.has("name") ? "name" : "title"))
                + "&learner=" + enc(s(learner(q.learner), "name")) + "&page=" + (mode.equals("attend") ? "MeetNowAttend" : "AppletPlayback");
    }

    Reply meeting(Req q, String meeting, String mode) { return json(200, o("configURL", meetingUrl(q, meeting, mode))); }

    // ---------------------------------------------------------------- content player

    Reply playerEvent(Req q, String event, Ctx c, String activity) {
        JsonObject st = c.state();
        if (event.equals("preLaunch")) {
            int used = st.get("learnerAttempts").getAsInt();
            if (c.maxAttempts() > 0 && used >= c.maxAttempts())
                throw error("MAX_ATTEMPTS_REACHED", "You have used all " + c.maxAttempts() + " attempts allowed for " + s(c.asg, "title") + ".");
            st.addProperty("learnerAttempts", used + 1);
            if (st.get("completionStatus").getAsInt() == 400) c.complete(false, null);
        }
        JsonObject b = q.body.isBlank() ? new JsonObject() : q.json();
        events.add(o("learner", q.learner, "event", event, "context", c.id, "subscription", c.sub, "activity", activity, "timeSpent", b.get("timeSpent"),
                "at", System.currentTimeMillis()));
        if (event.equals("onExit") && c.format() != 7 && c.format() != 13) c.complete(true, null); // played on this server's player
        return json(200, o("status", "OK"));
    }

    /** SCO items of a package, read from its imsmanifest.xml: {identifier, title, href}. */
    static List<String[]> scos(String pkg) throws Exception {
        Path dir = CONTENT.resolve("scorm").resolve(pkg);
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("imsmanifest.xml").toFile());
        Map<String, String> hrefs = new HashMap<>();
        org.w3c.dom.NodeList res = doc.getElementsByTagName("resource"), items = doc.getElementsByTagName("item");
        for (int i = 0; i < res.getLength(); i++) { org.w3c.dom.Element r = (org.w3c.dom.Element) res.item(i); hrefs.put(r.getAttribute("identifier"), r.getAttribute("href")); }
        List<String[]> l = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
            org.w3c.dom.Element it = (org.w3c.dom.Element) items.item(i);
            l.add(new String[] {it.getAttribute("identifier"), it.getElementsByTagName("title").item(0).getTextContent().trim(), hrefs.get(it.getAttribute("identifierref"))});
        }
        return l;
    }

    List<String[]> tocItems(Ctx c) throws Exception {
        if (c.asg.has("package")) return scos(s(c.asg, "package"));
        List<String[]> l = new ArrayList<>();
        if (c.asg.has("pages")) { int n = 0; for (JsonElement p : c.asg.getAsJsonArray("pages")) l.add(new String[] {c.content() + "_p" + ++n, p.getAsString(), null}); }
        else l.add(new String[] {c.content(), s(c.asg, "title"), null});
        return l;
    }

    Reply toc(Req q, String ctx, String sub) throws Exception {
        Ctx c;
        try { c = ctx(q, ctx, sub); } catch (Reply r) { return json(200, JsonParser.parseString(r.body)); }
        JsonArray children = new JsonArray();
        for (String[] i : tocItems(c)) children.add(o("contentItem", o("id", i[0], "title", i[1])));
        return json(200, o("contentItem", o("id", c.content(), "title", s(c.asg, "title"), "children", L(children))));
    }

    Reply launch(Req q, String kind, Ctx c, String activity) throws Exception {
        String url;
        if (kind.equals("manifesturl")) {
            if (!c.asg.has("package")) throw error("NO_MANIFEST", "This content has no package manifest.");
            url = q.base + "/content/scorm/" + s(c.asg, "package") + "/imsmanifest.xml";
        } else if (kind.equals("contentdownloadurl")) {
            url = downloadUrl(q, c);
        } else {
            String title = s(c.asg, "title");
            for (String[] i : tocItems(c)) if (i[0].equals(activity)) title = i[1];
            url = c.format() == 8 && !c.eval() ? q.base + s(c.asg, "url")
                    : q.base + "/content/player.html?context=" + c.id + "&activity=" + (activity == null ? c.content() : activity) + "&title=" + enc(title);
        }
        return json(200, o("launchURL", url, "cookieMap", o("STUBSESSION", q.token), "cookieName", "STUBSESSION"));
    }

    String downloadUrl(Req q, Ctx c) {
        switch (c.format()) {
            case 7: return q.base + "/download/" + s(c.asg, "package") + ".zip";
            case 3: return q.base + "/content/" + s(c.asg, "file");
            case 8: return q.base + s(c.asg, "url");
            default: throw error("NOT_DOWNLOADABLE", s(c.asg, "title") + " cannot be downloaded.");
        }
    }

    Reply signOff(Req q, String activityId) {
        JsonObject b = q.json();
        for (Ctx c : contexts(q.learner)) {
            if (c.eval() || !(s(c.asg, "id").equals(activityId) || c.content().equals(s(b, "contentInventoryId")))) continue;
            if (!(c.asg.has("signOffRequired") && c.asg.get("signOffRequired").getAsBoolean())) return json(200, o("errorMessage", "This item does not need a sign-off."));
            String user = q.header("userName"), esign = q.header("esign");
            JsonObject me = learner(q.learner);
            if ((user != null && !user.equalsIgnoreCase(s(me, "userName"))) || (esign != null && !esign.equals(s(me, "password"))))
                return json(200, o("errorMessage", "The user name or password of the electronic signature is not valid."));
            JsonObject st = c.state();
            st.addProperty("signedOff", true);
            c.complete(true, null);
            events.add(o("learner", q.learner, "event", "signoff", "context", c.id, "activity", activityId, "reason", q.header("auditReason") != null ? q.header("auditReason") : s(b, "reason"),
                    "auditContext", q.header("auditContext"), "at", System.currentTimeMillis()));
            return json(200, o("status", "SUCCESS", "errorMessage", null, "assignmentId", c.asg.get("id")));
        }
        throw error("NOT_FOUND", "No assignment " + activityId + " for this learner.");
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], j(kv[i + 1]));
        return r;
    }

    static JsonArray arr(Object... v) { JsonArray a = new JsonArray(); for (Object x : v) a.add(j(x)); return a; }

    static JsonArray L(JsonArray items) { return arr("java.util.ArrayList", items); }


    static JsonElement num(JsonElement v) { return v == null || v.isJsonNull() ? JsonNull.INSTANCE : arr("java.lang.Double", v); }

    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static Long ms(String iso) { return iso == null ? null : Instant.parse(iso).toEpochMilli(); }

    static JsonElement d(Long ms) { return ms == null ? JsonNull.INSTANCE : o("date", ms, "dateInStandardFormat", Instant.ofEpochMilli(ms).toString()); }

    static JsonElement dw(Long ms) { return ms == null ? JsonNull.INSTANCE : o("DateWithLocale", d(ms)); }

    static String enc(String s) { return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8); }
}
