/* Replacement server, care area: search users, care requests (sent, listed, accepted, deleted; pushed to the
 * target as 100201 / 100202), the cared-for list with remark names, the share switch, and a friend's
 * details, location and heart rate. Links go both ways once a request is accepted; each side keeps its own
 * remark name and its own "share my data with this friend" switch. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class CareApi {
    private static final Map<ReplacementServer, CareApi> STORES = new WeakHashMap<>();
    private static final String[] PUBLIC = {"id", "image", "user_name", "login_name", "telephone"};
    /** A friend's figures, shown on the friend's profile. */
    private static final String[] FIGURES = {"sex", "age", "stature", "weight"};

    /** Requests: {id, from, to, back_name (from's remark for to), status 0/1, seen}. */
    private final List<JSONObject> requests = new ArrayList<>();
    /** owner -> friend -> {back_name (owner's remark), share (owner lets friend see owner's data)}. */
    private final Map<Integer, Map<Integer, JSONObject>> links = new HashMap<>();
    private int nextId = 1;

    private static CareApi of(ReplacementServer s) {
        CareApi c = STORES.get(s);
        if (c == null) STORES.put(s, c = new CareApi());
        return c;
    }

    /** Requests to this user that the user has not listed yet (GET /heart/openid/unread concerned_count). */
    static int unread(ReplacementServer s, int uid) {
        int n = 0;
        for (JSONObject q : of(s).requests) if (q.getIntValue("to") == uid && q.getIntValue("status") == 0 && !q.getBooleanValue("seen")) n++;
        return n;
    }

    static JSONObject handle(ReplacementServer s, String k, Map<String, String> p, int uid, JSONObject me, byte[] body) {
        return of(s).api(s, k, p, uid);
    }

    private JSONObject api(ReplacementServer s, String k, Map<String, String> p, int uid) {
        Map<Integer, JSONObject> mine = links(uid);
        JSONObject d = new JSONObject();
        if (k.startsWith("DELETE /heart/concerned/friend/")) {
            int id = ReplacementServer.toInt(k.substring(k.lastIndexOf('/') + 1));
            if (mine.remove(id) == null) return ReplacementServer.r("0", "该牵挂人不存在", null);
            links(id).remove(uid);
            return ReplacementServer.r("200", "删除成功", null);
        }
        if (k.startsWith("DELETE /heart/concerned/msg/")) {
            JSONObject q = request(ReplacementServer.toInt(k.substring(k.lastIndexOf('/') + 1)), uid);
            if (q == null) return ReplacementServer.r("0", "该申请不存在", null);
            requests.remove(q);
            return ReplacementServer.r("200", "删除成功", null);
        }
        if (k.startsWith("GET /heart/concerned/friend/detail/")) {
            int id = ReplacementServer.toInt(k.substring(k.lastIndexOf('/') + 1));
            if (!mine.containsKey(id)) return ReplacementServer.r("0", "对方不是你牵挂的人", null);
            JSONObject u = friend(s, id, mine.get(id));
            boolean shared = links(id).get(uid).getBooleanValue("share");
            u.put("share_position", shared);
            u.put("share", mine.get(id).getBooleanValue("share"));
            JSONObject at = s.locations.get(id);
            u.put("lat", shared && at != null ? at.getDoubleValue("lat") : 0);
            u.put("lng", shared && at != null ? at.getDoubleValue("lng") : 0);
            return ReplacementServer.r("200", "成功", u);
        }
        switch (k) {
            case "GET /heart/concerned/search_user": {
                String q = p.get("q");
                for (JSONObject u : s.users.values()) {
                    if (q != null && (q.equals(u.getString("telephone")) || q.equals(u.getString("login_name")) || q.equals(u.getString("user_name")))) {
                        JSONObject f = pick(u);
                        f.put("friend", mine.containsKey(u.getIntValue("id")));
                        return ReplacementServer.r("200", "成功", f);
                    }
                }
                return ReplacementServer.r("10010", "未找到该用户", null);
            }
            case "POST /heart/concerned/send": {
                int to = ReplacementServer.toInt(p.get("concerned_id"));
                if (!s.users.containsKey(to)) return ReplacementServer.r("0", "用户不存在", null);
                if (to == uid) return ReplacementServer.r("0", "不能牵挂自己", null);
                if (mine.containsKey(to)) return ReplacementServer.r("0", "对方已是你牵挂的人", null);
                JSONObject q = null;
                for (JSONObject r : requests) if (r.getIntValue("from") == uid && r.getIntValue("to") == to) q = r;
                if (q == null) {
                    requests.add(q = new JSONObject());
                    q.put("id", nextId++);
                    q.put("from", uid);
                    q.put("to", to);
                    q.put("status", 0);
                }
                q.put("back_name", p.get("back_name"));
                q.put("seen", false);
                s.push(to, "{\"type\":100201,\"message\":\"有人想牵挂你\"}");
                return ReplacementServer.r("200", "申请已发出", null);
            }
            case "GET /heart/concerned/msg": {
                JSONArray c = new JSONArray();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    JSONObject q = requests.get(i);
                    if (q.getIntValue("to") != uid) continue;
                    q.put("seen", true);
                    JSONObject from = s.users.get(q.getIntValue("from"));
                    JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                    m.put("id", q.get("id"));
                    m.put("image", from.getString("image"));
                    m.put("concerned_name", name(from));
                    m.put("status", q.get("status"));
                    c.add(m);
                }
                if (c.isEmpty()) return ReplacementServer.r("10010", "暂无牵挂请求", null);
                d.put("collection", c);
                return ReplacementServer.r("200", "成功", d);
            }
            case "POST /heart/concerned/msg": {
                JSONObject q = request(ReplacementServer.toInt(p.get("id")), uid);
                if (q == null) return ReplacementServer.r("0", "该申请不存在", null);
                if (q.getIntValue("status") == 1) return ReplacementServer.r("0", "该申请已接受", null);
                q.put("status", 1);
                int from = q.getIntValue("from");
                link(from, uid, q.getString("back_name"));
                link(uid, from, p.get("back_name"));
                s.push(from, "{\"type\":100202,\"message\":\"对方已接受你的牵挂\"}");
                return ReplacementServer.r("200", "已接受", null);
            }
            case "GET /heart/concerned/friend": {
                JSONArray c = new JSONArray();
                for (Map.Entry<Integer, JSONObject> e : mine.entrySet()) c.add(friend(s, e.getKey(), e.getValue()));
                if (c.isEmpty()) return ReplacementServer.r("10010", "暂无牵挂的人", null);
                d.put("collection", c);
                return ReplacementServer.r("200", "成功", d);
            }
            case "PUT /heart/concerned/friend": {
                JSONObject l = mine.get(ReplacementServer.toInt(p.get("concerned_id")));
                if (l == null) return ReplacementServer.r("0", "对方不是你牵挂的人", null);
                l.put("back_name", p.get("back_name"));
                return ReplacementServer.r("200", "修改成功", null);
            }
            case "GET /heart/concerned/friend/share":
            case "PUT /heart/concerned/friend/share": {
                JSONObject l = mine.get(ReplacementServer.toInt(p.get("concerned_id")));
                if (l == null) return ReplacementServer.r("0", "对方不是你牵挂的人", null);
                if (k.startsWith("PUT")) l.put("share", "1".equals(p.get("share_position")) || "true".equals(p.get("share_position")));
                d.put("share_position", l.getBooleanValue("share"));
                return ReplacementServer.r("200", "设置成功", d);
            }
            case "GET /heart/openid/heart_rate": {
                JSONObject u = s.find(p.get("telephone"));
                if (u == null) return ReplacementServer.r("10010", "用户不存在", null);
                int id = u.getIntValue("id");
                JSONObject l = links(id).get(uid);
                if (id != uid && (l == null || !l.getBooleanValue("share"))) return ReplacementServer.r("10010", "对方未允许你查看他的数据", null);
                JSONObject rate = s.heartRates.get(id);
                if (rate == null) {
                    for (String f : ReplacementServer.RATES) d.put(f, 0);
                    d.put("mile", 0.0);
                    rate = d;
                }
                return ReplacementServer.r("200", "成功", rate);
            }
            default:
                return null;
        }
    }

    private Map<Integer, JSONObject> links(int uid) {
        Map<Integer, JSONObject> m = links.get(uid);
        if (m == null) links.put(uid, m = new LinkedHashMap<>());
        return m;
    }

    private void link(int owner, int friend, String backName) {
        JSONObject l = new JSONObject();
        l.put("back_name", backName == null || "null".equals(backName) ? "" : backName);
        l.put("share", true);
        links(owner).put(friend, l);
    }

    /** A request sent to this user. */
    private JSONObject request(int id, int uid) {
        for (JSONObject q : requests) if (q.getIntValue("id") == id && q.getIntValue("to") == uid) return q;
        return null;
    }

    private static JSONObject pick(JSONObject u) {
        JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : PUBLIC) f.put(k, u.get(k));
        // No avatar is null (CareDetailActivity hands null to the image loader as "null", a URL that fails).
        if ("".equals(f.get("image"))) f.put("image", null);
        return f;
    }

    private static JSONObject friend(ReplacementServer s, int id, JSONObject link) {
        JSONObject f = pick(s.users.get(id));
        for (String k : FIGURES) f.put(k, s.users.get(id).get(k));
        f.put("back_name", link.getString("back_name"));
        f.put("share", link.getBooleanValue("share"));
        return f;
    }

    private static String name(JSONObject u) {
        String n = u.getString("user_name");
        return n == null || n.isEmpty() ? u.getString("telephone") : n;
    }
}
