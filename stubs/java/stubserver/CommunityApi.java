/* Replacement server, Community tab: important messages read marks, news favourites, city
 * activities, passport, training sign-up, study check, welfare businesses and coupons (state kept per process, like the one server). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CommunityApi {
    static final Map<Integer, Set<String>> readCompanies = new HashMap<>();
    static final Map<Integer, JSONObject> passports = new HashMap<>();
    static final Map<Integer, Set<String>> trains = new HashMap<>();
    static final Set<String> usedCoupons = new HashSet<>();

    static JSONObject handle(ReplacementServer s, String k, Map<String, String> p, int uid, JSONObject me, byte[] body) {
        String city = p.get("code_city");
        if (k.startsWith("POST /heart/community/news/")) {
            String id = k.substring(27);
            boolean found = false;
            for (Object o : s.news(uid)) found |= id.equals(((JSONObject) o).getString("id"));
            if (!found) return ReplacementServer.r("0", "消息不存在", null);
            ReplacementServer.set(s.readNews, uid).add(id);
            return ReplacementServer.r("200", "已读", null);
        }
        if (k.equals("POST /heart/openid/favorite")) {
            if (find(s, "videos", "id", p.get("id")) == null) return ReplacementServer.r("0", "资讯不存在", null);
            ReplacementServer.set(s.favourites, uid).add(p.get("id"));
            return ReplacementServer.r("200", "收藏成功", null);
        }
        if (k.startsWith("DELETE /heart/openid/favorite/cancel/")) {
            return ReplacementServer.set(s.favourites, uid).remove(k.substring(37))
                    ? ReplacementServer.r("200", "取消收藏成功", null) : ReplacementServer.r("0", "未收藏", null);
        }
        switch (k) {
            case "GET /heart/city": {
                JSONObject c = find(s, "city_actions", "code", p.get("code"));
                return c == null ? ReplacementServer.r("10010", "该城市暂无公益行动", null) : ReplacementServer.r("200", "成功", c);
            }
            case "GET /heart/community/passport": {
                JSONObject pp = passports.get(uid);
                return pp == null ? ReplacementServer.r("10010", "未申请", null) : ReplacementServer.r("200", "成功", pp);
            }
            case "POST /heart/community/passport": {
                JSONObject pp = passports.get(uid);
                if (pp != null && pp.getIntValue("status") != 2) return ReplacementServer.r("0", "您已提交过申请", null);
                pp = new JSONObject();
                pp.put("status", 0);
                for (String f : new String[]{"name", "id_card", "image", "code_city"}) pp.put(f, p.get(f));
                passports.put(uid, pp);
                return ReplacementServer.r("200", "提交成功", null);
            }
            case "POST /heart/community/train": {
                if (!ReplacementServer.set(trains, uid).add(city)) return ReplacementServer.r("0", "您已报名该城市的培训", null);
                JSONObject t = find(s, "trains", "code_city", city);
                if (t == null) {
                    t = new JSONObject();
                    t.put("status", 0);
                    t.put("tag", "报名成功，该城市暂无培训活动，开课时将通知您");
                } else {
                    t = ReplacementServer.copy(t);
                    t.put("status", 1);
                }
                return ReplacementServer.r("200", "报名成功", t);
            }
            case "GET /heart/study/videos": {
                List<Object> all = new ArrayList<>();
                for (Object o : s.list("studies")) {
                    JSONObject v = (JSONObject) o;
                    if (me.getString("telephone").equals(v.getString("telephone")) && String.valueOf(v.get("over_study")).equals(p.get("over_study"))) all.add(v);
                }
                List<Object> page = ReplacementServer.page(all, p);
                if (page.isEmpty()) return ReplacementServer.r("10010", "暂无数据", null);
                JSONObject d = new JSONObject();
                d.put("type", "study");
                d.put("collection", page);
                return ReplacementServer.r("200", "成功", d);
            }
            case "GET /heart/coupon/company": {
                List<Object> all = new ArrayList<>();
                for (Object o : s.list("companies")) {
                    JSONObject c = ReplacementServer.copy(o);
                    if (city != null && !city.equals(c.getString("code_city"))) continue;
                    if (isRead(uid, c.getString("id"))) c.put("unread_count", 0);
                    all.add(c);
                }
                JSONObject d = new JSONObject();
                d.put("collection", ReplacementServer.page(all, p));
                return ReplacementServer.r("200", "成功", d);
            }
            case "POST /heart/coupon/company":
                if (find(s, "companies", "id", p.get("id")) == null) return ReplacementServer.r("0", "商家不存在", null);
                ReplacementServer.set(readCompanies, uid).add(p.get("id"));
                return ReplacementServer.r("200", "成功", null);
            case "GET /heart/coupon": {
                List<Object> all = new ArrayList<>();
                for (Object o : s.list("coupons")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("company_id").equals(p.get("company_id"))) all.add(c);
                }
                JSONObject d = new JSONObject();
                d.put("collection", ReplacementServer.page(all, p));
                return ReplacementServer.r("200", "成功", d);
            }
            case "POST /heart/backcoupon/verify": {
                if (me.getIntValue("role_type") != 1) return ReplacementServer.r("0", "无核销权限", null);
                String sn = p.get("serial_number");
                if (find(s, "coupons", "serial_number", sn) == null) return ReplacementServer.r("0", "福利券不存在", null);
                return usedCoupons.add(sn) ? ReplacementServer.r("200", "核销成功", null) : ReplacementServer.r("0", "该福利券已使用", null);
            }
            default:
                return null;
        }
    }

    static boolean isRead(int uid, String companyId) {
        Set<String> read = readCompanies.get(uid);
        return read != null && read.contains(companyId);
    }

    private static JSONObject find(ReplacementServer s, String list, String field, String value) {
        for (Object o : s.list(list)) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) return (JSONObject) o;
        }
        return null;
    }
}
