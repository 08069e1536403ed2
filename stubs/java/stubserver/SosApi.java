/* Replacement server, SOS area: help calls (POST/DELETE /heart/help), rescues (POST/DELETE /heart/help/rescue,
 * POST /heart/help/rescue/finish) and their websocket pushes: 100101 new call to users located inside its area,
 * each of whom also gets it as an unread important message (genre 3), 100102 call cancelled, 100103 helper left,
 * 1004 a helper's position (from its type "1" frames) to the caller.
 * A caller's profile for its volunteer (GET /heart/openid/help) is MineApi's. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SosApi {
    private SosApi() {
    }

    static JSONObject handle(ReplacementServer s, String k, Map<String, String> p, int uid, JSONObject me, byte[] body) {
        switch (k) {
            case "POST /heart/help": {
                String[] pos = String.valueOf(p.get("position")).split(",");
                String[] area = String.valueOf(p.get("area")).split("[,;]");
                if (pos.length != 2 || area.length != 4) return ReplacementServer.r("0", "位置信息有误", null);
                JSONObject call = new JSONObject();
                call.put("lng", pos[0]);
                call.put("lat", pos[1]);
                call.put("area", p.get("area"));
                call.put("notified", new LinkedHashSet<Integer>());
                s.helpCalls.put(uid, call);
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("push_user_id", uid);
                d.put("push_user_name", me.getString("user_name"));
                d.put("telephone", me.getString("telephone"));
                d.put("image", me.getString("image"));
                d.put("lat", ReplacementServer.toDouble(pos[1]));
                d.put("lng", ReplacementServer.toDouble(pos[0]));
                for (Map.Entry<Integer, JSONObject> e : s.locations.entrySet()) {
                    double lng = e.getValue().getDoubleValue("lng"), lat = e.getValue().getDoubleValue("lat");
                    if (e.getKey() == uid || lng < ReplacementServer.toDouble(area[0]) || lng > ReplacementServer.toDouble(area[2])
                            || lat > ReplacementServer.toDouble(area[1]) || lat < ReplacementServer.toDouble(area[3])) continue;
                    if (!s.push(e.getKey(), frame(100101, d))) continue;
                    ((Set<Integer>) call.get("notified")).add(e.getKey());
                    // Each notified user gets the call as an unread important message (genre 3).
                    JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                    m.put("id", s.nextMessageId++);
                    m.put("genre", 3);
                    m.put("status", 0);
                    m.put("title", "求救消息");
                    m.put("content", me.getString("user_name") + "发出了求救，请及时施救");
                    m.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    m.put("push_user_id", String.valueOf(uid));
                    m.put("user_name", me.getString("user_name"));
                    m.put("image", me.getString("image"));
                    m.put("telephone", me.getString("telephone"));
                    m.put("lat", pos[1]);
                    m.put("lng", pos[0]);
                    s.messages.computeIfAbsent(e.getKey(), id -> new ArrayList<>()).add(0, m);
                }
                return ReplacementServer.r("200", "求救消息已发出", null);
            }
            case "DELETE /heart/help": {
                JSONObject call = s.helpCalls.remove(uid);
                if (call == null) return ReplacementServer.r("10010", "没有进行中的求救", null);
                Set<Integer> to = new LinkedHashSet<>((Set<Integer>) call.get("notified"));
                for (Map.Entry<Integer, Integer> e : new ArrayList<>(s.rescues.entrySet())) {
                    if (e.getValue() == uid) {
                        to.add(e.getKey());
                        s.rescues.remove(e.getKey());
                    }
                }
                JSONObject d = new JSONObject();
                d.put("push_user_id", uid);
                for (int id : to) s.push(id, frame(100102, d));
                return ReplacementServer.r("200", "已取消求救", null);
            }
            case "POST /heart/help/rescue": {
                int caller = ReplacementServer.toInt(p.get("user_id"));
                JSONObject call = s.helpCalls.get(caller);
                JSONObject u = s.users.get(caller);
                if (call == null || u == null) return ReplacementServer.r("10010", "该求救已取消", null);
                s.rescues.put(uid, caller);
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("id", String.valueOf(caller));
                d.put("name", u.getString("user_name"));
                d.put("lat", call.getString("lat"));
                d.put("lng", call.getString("lng"));
                d.put("image", u.getString("image"));
                d.put("telephone", u.getString("telephone"));
                return ReplacementServer.r("200", "成功", d);
            }
            case "DELETE /heart/help/rescue":
            case "POST /heart/help/rescue/finish": {
                Integer caller = s.rescues.get(uid);
                if (caller == null || caller != ReplacementServer.toInt(p.get("user_id"))) return ReplacementServer.r("10010", "没有进行中的救援", null);
                s.rescues.remove(uid);
                if (k.startsWith("POST")) {
                    JSONObject f = new JSONObject();
                    f.put("user_id", caller);
                    f.put("distance", ReplacementServer.toInt(p.get("distance")));
                    finished(uid).add(f);
                }
                JSONObject d = new JSONObject();
                d.put("push_user_id", uid);
                d.put("image", me.getString("image"));
                s.push(caller, frame(100103, d));
                return ReplacementServer.r("200", k.startsWith("POST") ? "救援已完成" : "已取消救援", null);
            }
            default:
                return null;
        }
    }

    /** Rescues a user finished: {user_id, distance}. */
    static synchronized List<JSONObject> finished(int uid) {
        List<JSONObject> l = FINISHED.get(uid);
        if (l == null) FINISHED.put(uid, l = new ArrayList<>());
        return l;
    }

    private static final Map<Integer, List<JSONObject>> FINISHED = new LinkedHashMap<>();

    /** A type "1" location frame from uid: forwarded to the caller it is rescuing as a 1004 frame. */
    static void onLocation(ReplacementServer s, int uid, JSONObject loc) {
        Integer caller;
        JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
        synchronized (s) {
            caller = s.rescues.get(uid);
            if (caller == null || !s.helpCalls.containsKey(caller)) return;
            JSONObject me = s.users.get(uid);
            d.put("push_user_id", uid);
            d.put("lat", loc.getDoubleValue("lat"));
            d.put("lng", loc.getDoubleValue("lng"));
            d.put("image", me.getString("image"));
            d.put("user_name", me.getString("user_name"));
            d.put("telephone", me.getString("telephone"));
        }
        s.push(caller, frame(1004, d));
    }

    static String frame(int type, JSONObject data) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("type", type);
        o.put("data", data);
        return o.toJSONString();
    }
}
