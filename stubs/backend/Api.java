// Stand-in for the app's backend API: the endpoint logic and in-memory state behind BackendServer,
// written from the app's callers and the beans they parse.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** Routes and state. Every answer is the BaseJsonBean envelope (success, code, message, data). */
class Api {
    static class Req {
        Headers headers;
        final Map<String, String> params = new HashMap<>();
        String fileName, id, token;
        byte[] file;
        JsonObject user;
        int code = 200;
        String message = "操作成功";

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !p(k).isEmpty();
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement on(Req r);
    }

    /** Routes answered without a token. */
    private static final Set<String> OPEN = Set.of("POST /api/version/first", "POST /api/auth/send_code", "POST /api/auth/login");
    /** Nodes audited per company row (risk control, contract sign, interest), and the status fields of their rows. */
    private static final Map<String, List<String>> ROW_STATUS = Map.of("2", List.of("node_status"), "6", List.of("node_status"),
            "14", List.of("interest_wk_status", "interest_fwf_status"));
    final String base;
    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private int seq = 9000;

    Api(String base) {
        this.base = base;
        try (InputStream in = Api.class.getResourceAsStream("data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The APK that the version check's upgrade_url names.
        files.put("app-release.apk", "stand-in APK".getBytes(StandardCharsets.UTF_8));
        routes();
    }

    /** route is "METHOD /path"; a last path segment not routed as is becomes r.id of ".../{id}". */
    JsonObject call(String route, Req r) {
        Handler h = routes.get(route);
        if (h == null) {
            int i = route.lastIndexOf('/');
            r.id = route.substring(i + 1);
            h = routes.get(route.substring(0, i + 1) + "{id}");
        }
        JsonObject env = new JsonObject();
        try {
            if (h == null) throw new Fail(404, "接口不存在");
            if (!OPEN.contains(route)) {
                String[] auth = String.valueOf(r.headers.getFirst("Authorization")).split(" ");
                r.token = auth[auth.length - 1];
                r.user = auth.length == 2 && auth[0].equalsIgnoreCase("bearer") ? sessions.get(r.token) : null;
                // ending a session that doesn't exist is nothing to refuse
                if (r.user == null && !route.equals("POST /api/auth/logout")) throw new Fail(40001, "登录已失效，请重新登录");
                JsonObject v = db.getAsJsonArray("versions").get(0).getAsJsonObject();
                if (s(v, "upgrade_type").equals("3") && r.headers.containsKey("carsdaq-version")
                        && !s(v, "version_code").equals(r.headers.getFirst("carsdaq-version"))) {
                    throw new Fail(40003, "当前版本过低，请升级到最新版本");
                }
            }
            env.add("data", h.on(r));
        } catch (RuntimeException e) {
            r.code = e instanceof Fail ? ((Fail) e).code : 400;
            r.message = e instanceof Fail ? e.getMessage() : "请求参数错误: " + e;
        }
        env.addProperty("success", r.code == 200 || r.code == 40005);
        env.addProperty("code", r.code);
        env.addProperty("message", r.message);
        return env;
    }

    private void on(String route, Handler h) {
        routes.put(route, h);
    }

    private void routes() {
        on("POST /api/version/first", r -> where("versions", match(r, "os_type")).stream().findFirst().orElse(null));
        on("POST /api/auth/send_code", r -> {
            user(r.p("phone"));
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(r.p("phone"), code);
            add("sms", obj("phone", r.p("phone"))).addProperty("code", code); // the text message, for tests
            return obj("code", code);
        });
        on("POST /api/auth/login", r -> {
            JsonObject u = user(r.p("phone"));
            if (!codes.remove(r.p("phone"), r.p("code"))) throw new Fail(400, "验证码错误");
            String token = UUID.randomUUID().toString();
            sessions.put(token, u);
            JsonObject o = obj("access_token", token);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", "7200");
            o.add("member", me(u));
            return o;
        });
        on("POST /api/auth/logout", r -> {
            sessions.remove(r.token);
            return null;
        });
        on("POST /api/auth/qr_code_login", r -> {
            if (!r.has("nonce")) throw new Fail(400, "二维码已失效");
            JsonObject o = obj("nonce", r.p("nonce"));
            o.add("user_id", r.user.get("id"));
            return add("qr_logins", o);
        });
        on("POST /api/auth/information", r -> me(r.user));
        on("PUT /api/auth/information/{id}", r -> {
            JsonObject u = find("users", r.id);
            for (String k : new String[]{"header_pic", "handle_notice", "inform_notice"}) {
                if (r.has(k)) u.addProperty(k, r.p(k));
            }
            if (r.has("header_pic")) u.addProperty("header_pic_url", base + "/files/" + r.p("header_pic"));
            return u;
        });
        on("POST /api/upload", this::upload);

        on("POST /api/order/notice_member/list", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject n : where("notices", mine(r).and(is("notice_status", r.params.getOrDefault("notice_status", "1")))
                    .and(n -> fits(n.getAsJsonObject("notice"), r, "notice_type", "notice_tag")))) {
                JsonObject notice = n.getAsJsonObject("notice");
                JsonObject g = groups.computeIfAbsent(s(notice, "notice_tag"), tag -> {
                    JsonObject o = new JsonObject();
                    o.add("notice_tag", notice.get("notice_tag"));
                    o.add("notice_tag_name", notice.get("notice_tag_name"));
                    o.add("data", new JsonArray());
                    return o;
                });
                g.getAsJsonArray("data").add(n);
                g.addProperty("count", g.getAsJsonArray("data").size());
            }
            if (r.has("notice_type")) return arr(groups.values());
            JsonObject o = new JsonObject();
            o.add("light", arr(groups.values()));
            o.add("todo", arr(where("orders", mine(r).and(is("order_type", "1")).and(is("node_status", "1")))));
            return o;
        });
        on("POST /api/order/notice_member/update", r -> {
            for (JsonObject n : where("notices", mine(r).and(n -> r.has("id") ? s(n, "id").equals(r.p("id"))
                    : fits(n.getAsJsonObject("notice"), r, "notice_tag")))) {
                n.addProperty("notice_status", Integer.parseInt(r.p("notice_status")));
            }
            return null;
        });
        on("POST /api/company_choose/list", r -> companies(r.user));
        on("POST /api/company_choose/set", r -> {
            if (!matches(r.user.get("company_ids"), r.p("company_id"))) throw new Fail(403, "无权切换到该公司");
            r.user.addProperty("company_id", r.p("company_id"));
            JsonObject o = new JsonObject();
            o.add("company", companies(r.user));
            o.add("member", me(r.user));
            return o;
        });
        on("POST /api/company/member/list", r -> arr(where("users",
                u -> matches(u.get("company_ids"), s(r.user, "company_id")) && fits(u, r, "rank"))));
        on("POST /api/company_relate/list", r -> arr(where("company_relates", mine(r).and(match(r, "type")))));

        on("POST /api/order/workbench/red_dot", r -> {
            JsonObject o = new JsonObject();
            int badge = 0;
            for (JsonObject order : where("orders", mine(r).and(is("order_type", "1")).and(is("node_status", "1")))) {
                JsonArray def = db.getAsJsonObject("nodes").getAsJsonArray(s(order, "node_type"));
                if (def == null) continue;
                String key = def.get(0).getAsString();
                o.addProperty(key, (o.has(key) ? o.get(key).getAsInt() : 0) + 1);
                badge++;
            }
            o.addProperty("badge", badge);
            return o;
        });
        on("POST /api/order/list", r -> page(where("orders", mine(r).and(match(r, "node_type", "order_type", "order_model"))), r));
        on("POST /api/order/order_history/list", r -> page(where("orders",
                mine(r).and(is("order_type", "5")).and(match(r, "node_type", "order_model"))), r));
        on("POST /api/cars_source/tripartite/archived/list", r -> page(where("orders",
                mine(r).and(is("order_type", "5")).and(is("order_model", "2")).and(match(r))), r));
        on("POST /api/cars_source/index", r -> page(where("car_sources", match(r, "status", "type")), r));
        on("POST /api/thread/statistics", r -> db.get("thread_statistics"));
        on("POST /api/thread/series", r -> db.get("thread_series"));
        on("POST /api/thread/series_open", r -> {
            find(db.getAsJsonObject("thread_series").getAsJsonArray("series_list"), r.p("open_id"))
                    .addProperty("status", Integer.parseInt(r.p("open_status")));
            return null;
        });

        on("POST /api/order/detail/{id}", r -> {
            JsonObject o = find("orders", r.id);
            if (!mine(r).test(o)) {
                if (!matches(r.user.get("company_ids"), s(o, "company_id"))) throw new Fail(403, "无权查看该订单");
                r.code = 40005;
                r.message = "该订单属于其他公司，是否切换公司查看？";
            }
            node(o, s(o, "node_type"));
            if (r.has("node_type")) node(o, r.p("node_type"));
            return o;
        });
        on("DELETE /api/order/del/{id}", r -> {
            db.getAsJsonArray("orders").remove(order(r, r.id));
            return null;
        });
        on("PUT /api/order/copy/{id}", r -> {
            JsonObject o = order(r, r.id).deepCopy();
            o.addProperty("id", String.valueOf(++seq));
            o.addProperty("order_number", "CP" + seq);
            o.addProperty("order_type", 4);
            o.addProperty("order_type_name", "草稿箱");
            return add("orders", o);
        });
        on("PUT /api/order/u/{id}", r -> {
            JsonObject o = order(r, r.id);
            o.add("member", find("users", r.p("agent_id")));
            o.addProperty("agent_id", r.p("agent_id"));
            return null;
        });
        on("POST /api/order/termination", r -> {
            JsonObject o = order(r, r.p("order_id"));
            o.addProperty("order_type", 3);
            o.addProperty("order_type_name", "已终止");
            o.addProperty("remark", r.p("reason"));
            return null;
        });
        on("POST /api/order/audit", r -> {
            JsonObject o = order(r, r.p("order_id"));
            String type = r.has("node_type") ? r.p("node_type") : s(o, "node_type");
            JsonObject n = node(o, type);
            if (n == null) throw new Fail(400, "节点类型错误");
            if (r.params.containsKey("remark")) n.addProperty("remark", r.p("remark"));
            // the risk audit's agent company: the related company picked, with the payment details sent
            if (r.has("agent_company_id")) {
                JsonObject c = where("company_relates", mine(r).and(match(r, "agent_company_id"))).get(0).getAsJsonObject("company").deepCopy();
                r.params.forEach((k, v) -> {
                    if (k.startsWith("vat_")) c.addProperty(k, v);
                });
                n.add("agent_company", c);
            }
            boolean perRow = parties(n, r);
            audit(o, type, r.has("node_status") ? r.p("node_status") : perRow ? rowStatus(n) : "2");
            return null;
        });
        // Contract revision (node 5): a trader's request to amend, or (trade_cancel=1) its withdrawal.
        on("POST /api/order/audit/revise", r -> {
            boolean cancel = r.p("trade_cancel").equals("1");
            audit(order(r, r.p("order_id")), "5", cancel ? "1" : "3").addProperty("contract_handle_type", cancel ? "confirm" : "update");
            return null;
        });
        on("POST /api/order/revise/upload_contract", r -> {
            parties(node(order(r, r.p("order_id")), "5"), r);
            return null;
        });

        for (String[] a : new String[][]{{"/api/order/upload_appendix", "order_files", "order_id,node_type,company_id,label,serial_number"},
                {"/api/cars_source/upload_appendix", "cs_files", "cs_id,company_id,label,upload_code,serial_number"}}) {
            on("POST " + a[0], r -> {
                JsonObject o = new JsonObject();
                r.params.forEach(o::addProperty);
                merge(o, upload(r));
                return add(a[1], o);
            });
            on("POST " + a[0] + "/list", r -> arr(where(a[1], match(r, a[2].split(",")))));
            on("DELETE " + a[0] + "/{id}", r -> {
                db.getAsJsonArray(a[1]).remove(find(a[1], r.id));
                return null;
            });
        }
    }

    /** Stores the request's file; the answer carries the keys of UploadDataBean and OrderUploadDataBean. */
    private JsonObject upload(Req r) {
        if (r.file == null) throw new Fail(400, "请选择文件");
        String name = r.has("file_name") ? r.p("file_name") : r.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String key = "upload/" + (++seq) + (ext.isEmpty() ? "" : "." + ext);
        files.put(key, r.file);
        JsonObject o = obj("id", String.valueOf(seq));
        String[] values = {key, base + "/files/" + key, name, ext};
        String[][] keys = {{"key", "file_path", "file_hash"}, {"url", "file_url"}, {"name", "file_name"}, {"ftype", "file_postfix"}};
        for (int i = 0; i < keys.length; i++) {
            for (String k : keys[i]) o.addProperty(k, values[i]);
        }
        o.addProperty("file_size", String.valueOf(r.file.length));
        return o;
    }

    /** Sets a node's status; on the order's current node it also sets the order's, and a pass moves it on. */
    private JsonObject audit(JsonObject o, String nodeType, String status) {
        JsonObject n = node(o, nodeType);
        if (n == null) throw new Fail(400, "节点类型错误");
        status(n, status);
        if (nodeType.equals(s(o, "node_type"))) {
            status(o, status);
            int t = o.get("node_type").getAsInt(), next = t == 102 ? 8 : t == 104 ? 12 : t + 1;
            JsonArray def = db.getAsJsonObject("nodes").getAsJsonArray(String.valueOf(next));
            if (status.equals("2") && def == null) {
                o.addProperty("order_type", 2);
                o.addProperty("order_type_name", "已完成");
            } else if (status.equals("2")) {
                o.addProperty("node_type", next);
                o.add("node_type_name", def.get(1));
                status(o, "1");
                status(node(o, String.valueOf(next)), "1");
            }
        }
        return n;
    }

    private void status(JsonObject o, String status) {
        o.addProperty("node_status", Integer.parseInt(status));
        o.add("node_status_name", db.getAsJsonObject("node_status_names").get(status));
    }

    /**
     * The order's section for a node type (afd, calculate, ... as in OrderDetailBean), filled in
     * where the data leaves it out: upper/lower parties from the order's "parties", status, names.
     */
    private JsonObject node(JsonObject o, String nodeType) {
        JsonArray def = db.getAsJsonObject("nodes").getAsJsonArray(nodeType);
        if (def == null) return null;
        JsonObject d = o.has("parties") ? o.getAsJsonObject("parties").deepCopy() : new JsonObject();
        d.addProperty("node_type", Integer.parseInt(nodeType));
        d.add("name", def.get(1));
        d.add("node_status", nodeType.equals(s(o, "node_type")) ? o.get("node_status") : new JsonPrimitive(2));
        d.add("node_status_name", db.getAsJsonObject("node_status_names").get(s(d, "node_status")));
        d.addProperty("handle_rank", 1);
        d.add("business_type", o.get("business_type"));
        d.add("business_type_name", o.get("business_type_name"));
        JsonObject n = o.has(def.get(0).getAsString()) ? o.getAsJsonObject(def.get(0).getAsString()) : new JsonObject();
        d.entrySet().forEach(e -> {
            if (!n.has(e.getKey()) && e.getValue() != null) n.add(e.getKey(), e.getValue());
        });
        o.add(def.get(0).getAsString(), n);
        return n;
    }

    /**
     * Merges the parties a request sends (upper / lower JSON, or the form itself when it names
     * order_upper_id / order_lower_id) into the node's matching upper or lower company, with the
     * fields of their JSON "content". Answers whether they carry the statuses of a node audited per row.
     */
    private boolean parties(JsonObject n, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (String side : new String[]{"upper", "lower"}) {
            if (!r.has(side)) continue;
            JsonElement e = JsonParser.parseString(r.p(side));
            (e.isJsonArray() ? e.getAsJsonArray() : List.of(e)).forEach(x -> items.add(x.getAsJsonObject()));
        }
        if (r.has("order_upper_id") || r.has("order_lower_id")) {
            JsonObject form = new JsonObject();
            r.params.forEach(form::addProperty);
            items.add(form);
        }
        List<String> keys = ROW_STATUS.getOrDefault(s(n, "node_type"), List.of());
        JsonArray companies = rows(n);
        boolean perRow = false;
        for (JsonObject item : items) {
            perRow |= keys.stream().anyMatch(k -> item.has(k) || s(item, "content").contains("\"" + k + "\""));
            for (JsonElement c : companies) {
                JsonObject t = c.getAsJsonObject();
                if (Stream.of("order_upper_id", "order_lower_id", "company_id").allMatch(k -> s(item, k).matches("0?") || s(item, k).equals(s(t, k)))) {
                    merge(t, item);
                    // the app reads content back as a JSON string, some callers send it as an object
                    if (item.get("content") instanceof JsonObject) t.addProperty("content", s(item, "content"));
                    if (s(item, "content").startsWith("{")) merge(t, JsonParser.parseString(s(item, "content")).getAsJsonObject());
                    break;
                }
            }
        }
        return perRow;
    }

    /** The node's company rows: the upper, then the lower ones. */
    private static JsonArray rows(JsonObject n) {
        JsonArray companies = new JsonArray();
        if (n.get("upper") instanceof JsonObject) companies.add(n.get("upper"));
        if (n.get("lower") instanceof JsonArray) companies.addAll(n.getAsJsonArray("lower"));
        return companies;
    }

    /** A node audited per row is rejected when a row is, and passes once every row has passed. */
    private static String rowStatus(JsonObject n) {
        String status = "2";
        for (JsonElement row : rows(n)) {
            for (String k : ROW_STATUS.get(s(n, "node_type"))) {
                String v = s(row.getAsJsonObject(), k);
                if (v.equals("3")) return "3";
                if (!v.isEmpty() && !v.equals("2")) status = "1";
            }
        }
        return status;
    }

    private JsonObject order(Req r, String id) {
        JsonObject o = find("orders", id);
        if (!mine(r).test(o)) throw new Fail(403, "无权操作该订单");
        return o;
    }

    private JsonObject user(String phone) {
        return where("users", is("phone", phone)).stream().findFirst().orElseThrow(() -> new Fail(400, "该手机号未注册"));
    }

    /** A user as LoginBean.member and MineBean.data read it. */
    private JsonObject me(JsonObject u) {
        JsonObject m = u.deepCopy(), c = find("companies", s(u, "company_id"));
        m.add("company", c);
        m.add("company_vat", c.get("company_vat"));
        return m;
    }

    private JsonArray companies(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("company_ids")) {
            JsonObject c = find("companies", id.getAsString()).deepCopy();
            c.addProperty("default", id.getAsString().equals(s(u, "company_id")) ? 1 : 0);
            c.addProperty("hint_total", where("notices", is("company_id", id.getAsString()).and(is("notice_status", "1"))).size());
            a.add(c);
        }
        return a;
    }

    private Predicate<JsonObject> mine(Req r) {
        return is("company_id", s(r.user, "company_id"));
    }

    private List<JsonObject> where(String collection, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(collection)) {
            if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private JsonObject find(String collection, String id) {
        return find(db.getAsJsonArray(collection), id);
    }

    private JsonObject add(String collection, JsonObject o) {
        db.getAsJsonArray(collection).add(o);
        return o;
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(404, "记录不存在");
    }

    /** Field as text: "" when absent. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A value equals the wanted text, or an array holds it (as an element or an element's id). */
    private static boolean matches(JsonElement v, String want) {
        if (v instanceof JsonArray) {
            for (JsonElement e : v.getAsJsonArray()) {
                if (matches(e instanceof JsonObject ? e.getAsJsonObject().get("id") : e, want)) return true;
            }
        }
        return v instanceof JsonPrimitive && v.getAsString().equals(want);
    }

    /** The record matches each of these request params that is set, and the keyword if any. */
    private static boolean fits(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            if (r.has(k) && !matches(o.get(k), r.p(k))) return false;
        }
        return !r.has("keyword") || o.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(r.p("keyword")));
    }

    private static Predicate<JsonObject> match(Req r, String... keys) {
        return o -> fits(o, r, keys);
    }

    private static Predicate<JsonObject> is(String k, String v) {
        return o -> s(o, k).equals(v);
    }

    private static JsonObject page(List<JsonObject> all, Req r) {
        int page = r.has("page") ? Integer.parseInt(r.p("page")) : 1, limit = r.has("limit") ? Integer.parseInt(r.p("limit")) : 20;
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("limit", limit);
        o.add("data", arr(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))));
        return o;
    }

    private static JsonArray arr(Collection<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }
}
