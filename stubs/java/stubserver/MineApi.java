/* Replacement server, Me tab endpoints: another user's profile, password, feedback, certificate
 * (seed "certificates": telephone -> image) and the favourites list (the server's favourites store). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ReplacementServer.r;

class MineApi {
    /** Feedback kept per user id. */
    static final Map<Integer, List<String>> suggestions = new HashMap<>();

    static JSONObject handle(ReplacementServer s, String k, Map<String, String> p, int uid, JSONObject me, byte[] body) {
        JSONObject d = new JSONObject();
        switch (k) {
            case "GET /heart/openid/help": {
                JSONObject u = s.users.get(ReplacementServer.toInt(p.get("id")));
                return u == null ? r("10010", "用户不存在", null) : r("200", "成功", u);
            }
            case "PUT /heart/openid/credential": {
                String pwd = p.get("credential");
                if (!s.passwords.get(uid).equals(p.get("old_credential"))) return r("0", "旧密码错误", null);
                if (pwd == null || pwd.length() < 6) return r("0", "新密码有误", null);
                s.passwords.put(uid, pwd);
                return r("200", "修改成功", null);
            }
            case "POST /heart/suggestion": {
                String text = p.get("suggestion");
                if (text == null || text.trim().isEmpty()) return r("0", "反馈内容不能为空", null);
                List<String> mine = suggestions.get(uid);
                if (mine == null) suggestions.put(uid, mine = new ArrayList<>());
                mine.add(text);
                return r("200", "提交成功", null);
            }
            case "GET /heart/openid/passport": {
                JSONObject certs = s.seed.getJSONObject("certificates");
                String image = certs == null ? null : certs.getString(me.getString("telephone"));
                if (image == null) return r("10010", "暂无证书", null);
                d.put("image", image);
                return r("200", "成功", d);
            }
            case "GET /heart/openid/favorite": {
                Set<String> fav = ReplacementServer.set(s.favourites, uid);
                List<Object> all = new ArrayList<>();
                for (Object o : s.list("videos")) {
                    JSONObject v = ReplacementServer.copy(o);
                    if (!fav.contains(v.getString("id"))) continue;
                    v.put("video_id", v.get("id"));
                    v.put("favorite", true);
                    all.add(v);
                }
                List<Object> page = ReplacementServer.page(all, p);
                if (page.isEmpty()) return r("10010", "没有更多收藏", null);
                d.put("type", "favorite");
                d.put("collection", page);
                return r("200", "成功", d);
            }
            default:
        }
        if (k.startsWith("DELETE /heart/openid/favorite/") && !k.startsWith("DELETE /heart/openid/favorite/cancel/")) {
            return ReplacementServer.set(s.favourites, uid).remove(k.substring(k.lastIndexOf('/') + 1))
                    ? r("200", "取消收藏成功", null) : r("0", "未收藏该内容", null);
        }
        return null;
    }
}
