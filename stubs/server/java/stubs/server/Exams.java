// Stand-in for the learning server: exam attempts (start, save, finish with score card, review) and proctor sign-in.
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.*;
import java.util.*;
import java.util.regex.Matcher;

class Exams {
    static final String T = "com.garrinix.assessment.";
    final StubServer srv;
    final Map<String, JsonObject> attempts = new LinkedHashMap<>(); // id -> {learner, ctx, sub, exam, finished, state}
    final Set<String> proctored = new HashSet<>();                  // learner|ctx

    Exams(StubServer srv) { this.srv = srv; }

    Reply route(StubServer.Req q) {
        String p = q.path.substring(API.length());
        Matcher x;
        if (p.equals("/content/attempt") && q.method.equals("POST")) return start(q);
        if (p.equals("/content/attempt") && q.method.equals("PUT")) { save(q); return new Reply(200, "", "text/plain"); }
        if (p.equals("/content/attempt/finish") && q.method.equals("PUT")) return finish(q);
        if ((x = re("/content/attempt/review/([^/]+)", p)) != null) return review(q, x.group(1));
        if ((x = re("/content/exams/([^/]+)/([^/]+)/authenticate", p)) != null) {
            StubServer.Ctx c = srv.ctx(q, x.group(2), x.group(1));
            boolean ok = srv.account("proctors", q.header("user"), q.header("password"), null) != null;
            if (ok) proctored.add(q.learner + "|" + c.id);
            return new Reply(200, String.valueOf(ok), "text/plain");
        }
        throw new Reply(404, "", "text/plain");
    }

    JsonObject exam(StubServer.Ctx c) {
        if (!c.asg.has("exam")) throw error("NOT_AN_EXAM", s(c.asg, "title") + " is not a test.");
        return srv.data.getAsJsonObject("exams").getAsJsonObject(s(c.asg, "exam"));
    }

    static JsonObject typed(JsonObject o, String type) { JsonObject r = o.deepCopy(); r.addProperty("@type", T + type); return r; }

    static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    Reply start(StubServer.Req q) {
        JsonObject b = q.json();
        StubServer.Ctx c = srv.ctx(q, s(b, "contextId"), s(b, "subscriptionId"));
        JsonObject def = exam(c);
        for (JsonObject a : attempts.values())
            if (s(a, "learner").equals(q.learner) && s(a, "ctx").equals(c.id) && !bool(a, "finished")) {
                JsonObject st = a.getAsJsonObject("state");
                st.addProperty("launchCount", st.get("launchCount").getAsInt() + 1);
                return json(200, st);
            }
        JsonObject cs = c.state();
        int used = cs.get("learnerAttempts").getAsInt();
        if (c.maxAttempts() > 0 && used >= c.maxAttempts())
            throw error("MAX_ATTEMPTS_REACHED", "You have used all " + c.maxAttempts() + " attempts allowed for " + s(c.asg, "title") + ".");
        cs.addProperty("learnerAttempts", used + 1);
        if (cs.get("completionStatus").getAsInt() == 400) c.complete(false, null);
        JsonArray qs = new JsonArray();
        for (JsonElement e : def.getAsJsonArray("questions")) qs.add(question(e.getAsJsonObject(), false));
        JsonObject exam = o("@type", T + "player.PlayerExam", "instrumentType", def.get("instrumentType"), "hideAnswersInReview", bool(def, "hideAnswersInReview"),
                "name", def.get("name"), "previousAllowed", bool(def, "previousAllowed"), "proctoringRequired", bool(def, "proctoringRequired"), "questionCount", qs.size(),
                "messages", typed(def.getAsJsonObject("messages"), "player.Messages"), "questionControl", typed(def.getAsJsonObject("questionControl"), "player.QuestionControl"),
                "review", typed(def.getAsJsonObject("review"), "player.Review"), "scoring", typed(def.getAsJsonObject("scoring"), "player.Scoring"),
                "timeLimit", typed(def.getAsJsonObject("timeLimit"), "player.TimeLimit"), "questions", L(qs));
        String id = "atmpt-" + (attempts.size() + 1001);
        JsonObject st = o("@type", T + "tracking.Attempt", "id", id, "currentPage", 0, "launchCount", 1, "completedOn", null, "startedOn", d(System.currentTimeMillis()),
                "status", "IN_PROGRESS", "studentId", q.learner, "studentName", s(srv.learner(q.learner), "name"), "timeSpent", 0, "versionNo", 1,
                "trackingKey", o("@type", T + "tracking.TrackingKey", "contextId", c.id, "subscriptionId", c.sub), "playerExam", exam);
        attempts.put(id, o("learner", q.learner, "ctx", c.id, "sub", c.sub, "exam", s(c.asg, "exam"), "finished", false, "state", st));
        return json(200, st);
    }

    /** A question as the player sees it; answers and feedback only when reviewing. */
    static JsonObject question(JsonObject d, boolean reveal) {
        JsonArray ch = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("choices")) {
            JsonObject c = e.getAsJsonObject();
            ch.add(o("@type", T + "player.Choice", "choiceGroup", c.has("group") ? c.get("group") : 1, "correct", reveal && bool(c, "correct"),
                    "html", c.get("text"), "ordinal", c.get("ordinal"), "text", c.get("text")));
        }
        return o("id", d.get("id"), "questionId", "qstn-" + s(d, "id"), "type", d.get("type"), "html", "<p>" + s(d, "text") + "</p>", "text", d.get("text"),
                "hint", d.get("hint"), "fileName", d.get("fileName"), "mediaUrl", d.get("mediaUrl"), "latency", 0, "mandatory", d.get("mandatory"),
                "weight", d.get("weight"), "time", null, "answerLimit", d.get("answerLimit"), "response", null, "result", "", "partsResult", "",
                "feedbackCommon", "", "feedbackCorrect", "", "feedbackWrong", "", "choices", L(ch));
    }

    JsonObject attempt(StubServer.Req q, String id) {
        JsonObject a = attempts.get(id);
        if (a == null || !s(a, "learner").equals(q.learner)) throw error("ATTEMPT_NOT_FOUND", "No attempt " + id + " for this learner.");
        return a;
    }

    JsonObject save(StubServer.Req q) {
        JsonObject in = q.json(), a = attempt(q, s(in, "id")), st = a.getAsJsonObject("state");
        if (bool(a, "finished")) throw error("ATTEMPT_FINISHED", "This attempt is already finished.");
        if (st.getAsJsonObject("playerExam").get("proctoringRequired").getAsBoolean() && !proctored.contains(q.learner + "|" + s(a, "ctx")))
            throw error("PROCTOR_REQUIRED", "A proctor must sign in before this test can be taken.");
        Map<String, JsonObject> sent = new HashMap<>();
        for (JsonElement e : in.getAsJsonObject("playerExam").getAsJsonArray("questions").get(1).getAsJsonArray()) sent.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : st.getAsJsonObject("playerExam").getAsJsonArray("questions").get(1).getAsJsonArray()) {
            JsonObject mine = e.getAsJsonObject(), theirs = sent.get(s(mine, "id"));
            if (theirs == null) continue;
            String r = s(theirs, "response");
            mine.add("response", r == null || r.equals("null") ? JsonNull.INSTANCE : new JsonPrimitive(r));
            if (theirs.has("latency")) mine.add("latency", theirs.get("latency"));
        }
        for (String k : new String[] {"timeSpent", "currentPage"}) if (in.has(k)) st.add(k, in.get(k));
        return a;
    }

    Reply finish(StubServer.Req q) {
        JsonObject a = save(q), st = a.getAsJsonObject("state"), def = srv.data.getAsJsonObject("exams").getAsJsonObject(s(a, "exam"));
        Map<String, JsonObject> mine = new HashMap<>();
        for (JsonElement e : st.getAsJsonObject("playerExam").getAsJsonArray("questions").get(1).getAsJsonArray()) mine.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        JsonObject scoring = def.getAsJsonObject("scoring"), topicsDef = def.has("topics") ? def.getAsJsonObject("topics") : new JsonObject();
        int pass = scoring.get("passingScore").getAsInt();
        Map<String, double[]> topics = new LinkedHashMap<>(); // weight, earned, correct, partial, count
        double weight = 0, earned = 0;
        for (JsonElement e : def.getAsJsonArray("questions")) {
            JsonObject d = e.getAsJsonObject(), m = mine.get(s(d, "id"));
            boolean[] parts = grade(d, s(m, "response"));
            if (parts == null) continue;
            int ok = 0;
            StringBuilder pr = new StringBuilder();
            for (boolean b : parts) { ok += b ? 1 : 0; pr.append(pr.length() > 0 ? "," : "").append(b ? "c" : "i"); }
            double w = d.get("weight").getAsDouble(), got = w * ok / parts.length;
            m.addProperty("result", ok == parts.length ? "c" : "i");
            m.addProperty("partsResult", pr.toString());
            weight += w; earned += got;
            double[] t = topics.computeIfAbsent(d.has("topic") ? s(d, "topic") : "default", k -> new double[5]);
            t[0] += w; t[1] += got; t[2] += ok == parts.length ? 1 : 0; t[3] += ok > 0 && ok < parts.length ? 1 : 0; t[4]++;
        }
        double score = weight == 0 ? 0 : Math.round(earned * 10000 / weight) / 100.0;
        boolean topicFailed = false;
        JsonArray card = new JsonArray();
        for (Map.Entry<String, double[]> t : topics.entrySet()) {
            double[] v = t.getValue();
            int ts = v[0] == 0 ? 0 : (int) Math.round(v[1] * 100 / v[0]);
            boolean failed = topicsDef.has(t.getKey()) && bool(topicsDef.getAsJsonObject(t.getKey()), "mustPass") && ts < pass;
            topicFailed |= failed;
            card.add(o("name", t.getKey(), "score", ts, "totalQuestionsWeight", (int) v[0], "correctAnsweredQuestions", (int) v[2], "totalQuestions", (int) v[4],
                    "partiallyCorrectAnsweredQuestions", (int) v[3], "scoreWithOutPercentage", (int) Math.round(v[1]), "mustPassTopicFailed", failed, "status", ts >= pass ? "PASS" : "FAIL"));
        }
        boolean passed = score >= pass && !topicFailed;
        st.addProperty("status", "COMPLETED");
        st.add("completedOn", d(System.currentTimeMillis()));
        a.addProperty("finished", true);
        StubServer.Ctx c = srv.ctx(q, s(a, "ctx"), s(a, "sub"));
        c.complete(passed || !bool(scoring, "mustPass"), (int) Math.round(score));
        JsonObject report = o("messages", typed(def.getAsJsonObject("messages"), "player.Messages"), "score", score, "timeSpent", st.get("timeSpent"),
                "topicScoreCard", L(card), "reviewAllowed", !"NEVER".equals(s(def.getAsJsonObject("review"), "mode")), "status", passed ? "PASS" : "FAIL");
        a.add("report", report);
        return json(200, report);
    }

    /** Per-part correctness of a response, or null when the question is not scored (no correct choice). */
    static boolean[] grade(JsonObject d, String resp) {
        List<JsonObject> ch = new ArrayList<>();
        d.getAsJsonArray("choices").forEach(e -> ch.add(e.getAsJsonObject()));
        if (ch.stream().noneMatch(c -> bool(c, "correct"))) return null;
        String type = s(d, "type"), r = resp == null ? "" : resp;
        String[] given = r.split(",", -1);
        switch (type) {
            case "ALL_THAT_APPLY": {
                Set<String> want = new TreeSet<>(), got = new TreeSet<>();
                for (JsonObject c : ch) if (bool(c, "correct")) want.add(s(c, "ordinal"));
                for (String g : given) if (!g.isBlank()) got.add(g.trim());
                return new boolean[] {want.equals(got)};
            }
            case "FILL_IN_THE_BLANKS": case "NUMERIC_FILL_IN_THE_BLANKS": case "PULLDOWN": {
                int groups = 0;
                for (JsonObject c : ch) groups = Math.max(groups, c.has("group") ? c.get("group").getAsInt() : 1);
                boolean[] parts = new boolean[groups];
                for (int g = 1; g <= groups; g++) {
                    String ans = g <= given.length ? given[g - 1].trim() : "";
                    for (JsonObject c : ch) {
                        if (!bool(c, "correct") || (c.has("group") ? c.get("group").getAsInt() : 1) != g || ans.isEmpty()) continue;
                        if (type.equals("PULLDOWN")) parts[g - 1] |= ans.equals(s(c, "ordinal"));
                        else if (type.startsWith("NUMERIC")) { try { parts[g - 1] |= Double.parseDouble(ans) == Double.parseDouble(s(c, "text")); } catch (NumberFormatException x) { } }
                        else parts[g - 1] |= ans.equalsIgnoreCase(s(c, "text").trim());
                    }
                }
                return parts;
            }
            default:
                for (JsonObject c : ch) if (bool(c, "correct") && r.trim().equals(s(c, "ordinal"))) return new boolean[] {true};
                return new boolean[] {false};
        }
    }

    Reply review(StubServer.Req q, String id) {
        JsonObject a = attempt(q, id), def = srv.data.getAsJsonObject("exams").getAsJsonObject(s(a, "exam"));
        if (!bool(a, "finished")) throw error("ATTEMPT_OPEN", "The attempt must be finished before it can be reviewed.");
        if ("NEVER".equals(s(def.getAsJsonObject("review"), "mode"))) throw error("REVIEW_NOT_ALLOWED", "This test cannot be reviewed.");
        JsonObject st = a.getAsJsonObject("state").deepCopy();
        JsonArray qs = st.getAsJsonObject("playerExam").getAsJsonArray("questions").get(1).getAsJsonArray();
        boolean reveal = !bool(def, "hideAnswersInReview");
        int i = 0;
        for (JsonElement e : def.getAsJsonArray("questions")) {
            JsonObject d = e.getAsJsonObject(), m = qs.get(i++).getAsJsonObject(), full = question(d, reveal);
            m.add("choices", full.get("choices"));
            for (String k : new String[] {"feedbackCommon", "feedbackCorrect", "feedbackWrong"}) m.add(k, d.get(k));
        }
        return json(200, st);
    }
}
