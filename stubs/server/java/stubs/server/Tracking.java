// Stand-in for the learning server: stores uploaded SCORM tracking per learner and context (reportResult) and returns it (sync).
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.*;
import java.text.SimpleDateFormat;
import java.util.*;

class Tracking {
    static final Set<String> BOOLS = Set.of("synchronized", "cluster"), DATES = Set.of("createdOn", "updatedOn", "lastSynchronizedOn", "finishedOn", "date"),
            NUMS = Set.of("scoreRaw", "scoreMin", "scoreMax", "masteryScore", "completionThreshold", "progressMeasure", "weighting", "resultValue", "latency"),
            ZERO = Set.of("text", "audio", "speed"), LISTS = Set.of("contentAttempt", "cmiregistration", "cmisession", "cmiinteraction", "cmicomment"),
            INTS = Set.of("attemptNumber", "totalAttempts", "interactionNumber", "learnerAttempts", "text");
    static final Set<String> WRAP = Set.of("attemptNumber", "scoreRaw", "masteryScore", "totalAttempts", "weighting", "interactionNumber", "text", "audio", "speed", "learnerAttempts");
    final StubServer srv;
    long objectIds = 100000;
    final Map<String, JsonObject> stored = new HashMap<>(); // learner|ctx -> ContentResultData in the plain (pre-7.6) form

    Tracking(StubServer srv) { this.srv = srv; }

    /** ["list", [...]] of 7.6+ builds, or a plain array. */
    static boolean wrapped(JsonArray a) { return a.size() == 2 && a.get(0).isJsonPrimitive() && a.get(1).isJsonArray(); }

    static JsonArray items(JsonElement e) { JsonArray a = e.getAsJsonArray(); return wrapped(a) ? a.get(1).getAsJsonArray() : a; }

    Reply report(StubServer.Req q) {
        JsonArray in = q.json().getAsJsonArray("contentResultData"), out = new JsonArray();
        for (JsonElement e : items(in)) {
            JsonObject r = ids(canon(e)).getAsJsonObject(), td = r.has("trackingData") && r.get("trackingData").isJsonObject() ? r.getAsJsonObject("trackingData") : null;
            if (td == null || !td.has("learnerContext")) continue;
            JsonObject lc = td.getAsJsonObject("learnerContext");
            String status = "SUCCESS_MESSAGE";
            try {
                StubServer.Ctx c = srv.ctx(q, s(lc, "contextID"), s(lc, "subscriptionID"));
                JsonObject old = stored.get(q.learner + "|" + c.id), last = latest(td);
                if (old != null && latest(old.getAsJsonObject("trackingData")) != null && last != null
                        && latest(old.getAsJsonObject("trackingData")).get("updatedOn").getAsLong() > last.get("updatedOn").getAsLong()) status = "STALE_SYNC";
                else {
                    stored.put(q.learner + "|" + c.id, r);
                    JsonObject st = c.state();
                    if (r.has("learnerData") && r.get("learnerData").isJsonObject() && r.getAsJsonObject("learnerData").has("learnerAttempts"))
                        st.addProperty("learnerAttempts", Math.max(st.get("learnerAttempts").getAsInt(), r.getAsJsonObject("learnerData").get("learnerAttempts").getAsInt()));
                    String ls = last == null ? "" : String.valueOf(s(last, "lessonStatus")).toUpperCase();
                    Integer score = null;
                    try { score = (int) Math.round(Double.parseDouble(s(last, "scoreRaw"))); } catch (RuntimeException x) { }
                    if (ls.equals("PASSED") || ls.equals("COMPLETED")) c.complete(true, score);
                    else if (!ls.isEmpty() && !ls.equals("NOT_ATTEMPTED") && st.get("completionStatus").getAsInt() != 100) c.complete(false, score);
                }
            } catch (Reply x) {
                status = "BUSINESS_EXCEPTION";
            }
            out.add(o("status", o("responseStatusEnum", status), "learningContext", o("contextID", lc.get("contextID"), "subscriptionID", lc.get("subscriptionID"))));
        }
        return json(200, o("responseData", wrapped(in) ? arr("list", out) : out));
    }

    static JsonObject latest(JsonObject td) {
        JsonObject best = null;
        if (td.has("contentAttempts") && td.get("contentAttempts").isJsonObject())
            for (JsonElement a : td.getAsJsonObject("contentAttempts").getAsJsonArray("contentAttempt"))
                if (best == null || a.getAsJsonObject().get("updatedOn").getAsLong() > best.get("updatedOn").getAsLong()) best = a.getAsJsonObject();
        return best;
    }

    Reply sync(StubServer.Req q) {
        JsonArray in = q.json().getAsJsonArray("learningContext"), out = new JsonArray();
        boolean w = wrapped(in);
        for (JsonElement e : items(in)) {
            JsonObject lc = e.getAsJsonObject();
            StubServer.Ctx c = srv.ctx(q, s(lc, "contextID"), s(lc, "subscriptionID"));
            JsonObject r = stored.get(q.learner + "|" + c.id);
            if (r != null) out.add(render(r, w));
        }
        return json(200, o("contentResultData", w ? arr("list", out) : out));
    }

    /** Unwraps [tag, value] lists and numbers, turns {"@type":"date","time":...} into epoch ms, drops "@type". */
    static JsonElement canon(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            if (a.size() == 2 && a.get(0).isJsonPrimitive() && a.get(0).getAsJsonPrimitive().isString() && !a.get(1).isJsonObject())
                return a.get(1).isJsonArray() ? canon(a.get(1)) : a.get(1);
            JsonArray r = new JsonArray();
            a.forEach(x -> r.add(canon(x)));
            return r;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject(), r = new JsonObject();
        if ("date".equals(s(o, "@type")) && o.has("time")) {
            try { return new JsonPrimitive(new SimpleDateFormat("yyyy-dd-MM HH:mm:ss").parse(s(o, "time")).getTime()); }
            catch (Exception x) { return new JsonPrimitive(System.currentTimeMillis()); }
        }
        for (Map.Entry<String, JsonElement> x : o.entrySet())
            if (!x.getKey().equals("@type")) r.add(x.getKey().equals("cmiRegistration") ? "cmiregistration" : x.getKey(), canon(x.getValue()));
        return r;
    }

    /** Gives every stored tracking object without one a server object id, and created/updated dates the server's time. */
    JsonElement ids(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::ids);
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.has("sabaObjectID") && o.get("sabaObjectID").isJsonNull()) o.addProperty("sabaObjectID", "trkobj" + (++objectIds));
        for (String k : new String[] {"createdOn", "updatedOn"})
            if (o.has(k) && o.get(k).isJsonNull()) o.addProperty(k, System.currentTimeMillis());
        o.entrySet().forEach(x -> ids(x.getValue()));
        return e;
    }

    /** The stored tree in the form the app's sync parser reads; w = 7.6+ form (wrapped lists, numbers and dates). */
    static JsonElement render(JsonElement e, boolean w) {
        if (e.isJsonArray()) { JsonArray r = new JsonArray(); e.getAsJsonArray().forEach(x -> r.add(render(x, w))); return r; }
        if (!e.isJsonObject()) return e;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            String k = x.getKey();
            JsonElement v = render(x.getValue(), w);
            boolean blank = v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().isBlank();
            if (BOOLS.contains(k)) v = new JsonPrimitive(k.equals("synchronized") || !blank && (v.getAsString().equals("1") || v.getAsString().equals("true")));
            else if (DATES.contains(k)) {
                Long ms = blank ? (k.equals("lastSynchronizedOn") ? Long.valueOf(System.currentTimeMillis()) : null) : Long.valueOf(v.getAsLong());
                v = ms == null ? JsonNull.INSTANCE : w ? o("date", ms) : new JsonPrimitive(ms);
            } else if (ZERO.contains(k) && blank) v = new JsonPrimitive(0);
            else if (NUMS.contains(k) && (blank || k.equals("latency") && !v.getAsString().matches("-?\\d+"))) v = JsonNull.INSTANCE;
            if (w && WRAP.contains(k) && !v.isJsonNull()) v = arr(INTS.contains(k) ? "java.math.BigInteger" : "java.math.BigDecimal", v);
            if (w && LISTS.contains(k) && v.isJsonArray()) v = arr("list", v);
            if (k.equals("interactions") && v.isJsonNull()) v = o("cmiinteraction", w ? arr("list", new JsonArray()) : new JsonArray());
            if (k.equals("result") && v.isJsonObject() && !v.getAsJsonObject().has("resultEnum")) v = JsonNull.INSTANCE;
            r.add(k, v);
        }
        // a registration sent without suspend data or exit (null on the device) comes back with empty ones
        for (String k : new String[] {"suspendData", "exit"}) if (r.has("lessonMode") && !r.has(k)) r.addProperty(k, "");
        return r;
    }
}
