/*
 * Implements NetService by turning each interface call into a RequestParams object and passing it,
 * together with the fixed baseUrl, to OkHttpUtils. Every public method follows the same path. It
 * converts its arguments with String.valueOf into a form-field map, a query string built by
 * UrlUtils.urlJoint, a path placeholder, a header map or a JSON body. It then fills RequestParams
 * with a request-type number, the caller's callback and fixed flags, and sends it through the
 * private request method. The only shared state is httpDealMethod, which getHttpDealMethod loads
 * once by reflection and reuses for the methods that ask for it. Every public method returns void,
 * so any outcome has to come back through the callback the caller passed in.
 */
package com.http;

import com.alibaba.fastjson.JSONObject;
import com.http.api.OkHttpUtils;
import com.http.api.ProgressCallBack;
import com.http.api.UrlUtils;
import com.http.api.bean.RequestParams;
import com.http.compiler.HttpDealMethod;
import com.renvatix.cpr.api.LoginBuild;
import com.renvatix.cpr.api.NetService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络接口实现
 */
public class NetService$Impl implements NetService {

    /**
     * Cached result of getHttpDealMethod. It stays null until the reflective load succeeds, so a
     * failed load is tried again on the next call that asks for it.
     */
    HttpDealMethod httpDealMethod;
    /**
     * Passed to OkHttpUtils with every request. Paths such as /oauth/token carry no host of their
     * own, while some methods below set a full URL instead.
     */
    String baseUrl = "https://backend.example:28443";
    
  /**
   * Sends the four credentials as form fields in mapField to the token path, with request type 2
   * and a null deal method, unlike the heart calls, which attach one.
   */
  @Override
  public void login(String username, String password, String device_id, String type, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      // String.valueOf on a String parameter resolves to valueOf(Object), so a null argument is
      // sent as the text "null" rather than being left out; every field built this way below
      // behaves the same.
      mapField.put("username", String.valueOf(username));
      mapField.put("password", String.valueOf(password));
      mapField.put("device_id", String.valueOf(device_id));
      mapField.put("type", String.valueOf(type));
    }catch (Exception e){
      e.printStackTrace();
    }
    // Every setter is called, even with null or 0, so unused payload kinds are plainly empty;
    // among the payloads, only mapField is set here, while json, params and headers stay null.
    RequestParams params = new RequestParams();
    params.setUrl("/oauth/token");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    // Hands the filled object to request, which adds baseUrl; since this method returns void, the
    // outcome can only come back through the dataCallBack stored above.
    request(params);
  }

  /**
   * Same token path, request type and null deal method as login, with access_token and open_id
   * added as two extra form fields.
   */
  @Override
  public void loginWeChat(String username, String password, String device_id, String type, String access_token, String open_id, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("username", String.valueOf(username));
      mapField.put("password", String.valueOf(password));
      mapField.put("device_id", String.valueOf(device_id));
      mapField.put("type", String.valueOf(type));
      mapField.put("access_token", String.valueOf(access_token));
      mapField.put("open_id", String.valueOf(open_id));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/oauth/token");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Sends the token pair plus type and device_id, with no username or password, to the validate
   * path; it is otherwise built the same way as login.
   */
  @Override
  public void loginWithWeChat(String access_token, String open_id, String type, String device_id, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("access_token", String.valueOf(access_token));
      mapField.put("open_id", String.valueOf(open_id));
      mapField.put("type", String.valueOf(type));
      mapField.put("device_id", String.valueOf(device_id));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/oauth/token/validate");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Builds a query-string request: the four ints become strings (page_id 2 gives "2") and urlJoint
   * joins them onto the path, so mapField is left null and the values travel only in the URL.
   */
  @Override
  public void getHeartVideoCallHelp(int type, int page_id, int page_size, int task_id, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("type", String.valueOf(type));
      mapField.put("page_id", String.valueOf(page_id));
      mapField.put("page_size", String.valueOf(page_size));
      mapField.put("task_id", String.valueOf(task_id));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "/heart/video";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    // Attaches the shared deal method from getHttpDealMethod, which is null if no implementation
    // could be loaded.
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Same query-string pattern as getHeartVideoCallHelp with two paging values.
   * getHeartOpenidFavoriteCallHelp uses the same path with type 2 and a form field instead.
   */
  @Override
  public void getHeartFavouriteCallHelp(int page_id, int page_size, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("page_id", String.valueOf(page_id));
      mapField.put("page_size", String.valueOf(page_size));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "/heart/openid/favorite";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * No-argument variant with type 1 and no fields or query. The overload taking video_id sends
   * type 2 to the same path with a form field.
   */
  @Override
  public void getHeartTaskStarCallHelp(DataCallBack dataCallBack) {
    String url = "/heart/task_star";
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Fixed path whose only input is the callback, shaped like the no-argument
   * getHeartTaskStarCallHelp.
   */
  @Override
  public void getHeartTrainAdCallHelp(DataCallBack dataCallBack) {
    String url = "/heart/community/train/ad";
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Sends the four values as form fields with type 2. getHeartCommunityPassportProgressCallHelp
   * uses the same path with type 1 and no fields.
   */
  @Override
  public void getHeartCommunityPassportCallHelp(String name, String id_card, String image, String code_city, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("name", String.valueOf(name));
      mapField.put("id_card", String.valueOf(id_card));
      mapField.put("image", String.valueOf(image));
      mapField.put("code_city", String.valueOf(code_city));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/heart/community/passport");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Same path as getHeartCommunityPassportCallHelp, but with type 1 and no payload.
   */
  @Override
  public void getHeartCommunityPassportProgressCallHelp(DataCallBack dataCallBack) {
    String url = "/heart/community/passport";
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * code_city goes into the form body, not the query string, because mapField is set and the URL
   * is left unchanged.
   */
  @Override
  public void getHeartCommunityTrainCallHelp(String code_city, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("code_city", String.valueOf(code_city));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/heart/community/train");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Parameterless request with type 1, built like getHeartTrainAdCallHelp.
   */
  @Override
  public void getHeartPassportAdCallHelp(DataCallBack dataCallBack) {
    String url = "/heart/community/passport/ad";
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * A single query value: urlJoint appends code, and a null code is sent as the text "null"
   * because of String.valueOf.
   */
  @Override
  public void getHeartCityCallHelp(String code, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("code", String.valueOf(code));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "/heart/city";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Paging request built like getHeartFavouriteCallHelp, against the news path.
   */
  @Override
  public void getHeartCommunityNewsCallHelp(int page_id, int page_size, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("page_id", String.valueOf(page_id));
      mapField.put("page_size", String.valueOf(page_size));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "/heart/community/news";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * The id is substituted into the path instead of being sent as a field; for id "42" the URL
   * becomes /heart/community/news/42.
   */
  @Override
  public void postHeartCommunityNewsCallHelp(String id, DataCallBack dataCallBack) {
    String url = "/heart/community/news/{id}";
    // id must be non-null, because String.replace throws NullPointerException for a null
    // replacement. Any text in id, slashes included, is placed into the path as given.
    url = url.replace("{id}", id);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(2);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Sends type 2 with id as a form field to the favorite path, the same path that
   * getHeartFavouriteCallHelp queries with type 1.
   */
  @Override
  public void getHeartOpenidFavoriteCallHelp(String id, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("id", String.valueOf(id));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/favorite");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Request type 4 with the id in the path. It differs from deleteHeartFavoriteCallHelp only by
   * the extra cancel segment.
   */
  @Override
  public void deleteHeartOpenidFavoriteCallHelp(String id, DataCallBack dataCallBack) {
    String url = "/heart/openid/favorite/cancel/{id}";
    url = url.replace("{id}", id);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Same shape as deleteHeartOpenidFavoriteCallHelp, but the id follows the favorite path
   * directly.
   */
  @Override
  public void deleteHeartFavoriteCallHelp(String id, DataCallBack dataCallBack) {
    String url = "/heart/openid/favorite/{id}";
    url = url.replace("{id}", id);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * month is passed on as given, with no format check, and appended as a query value.
   */
  @Override
  public void getHeartTaskStarHistoryCallHelp(String month, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("month", String.valueOf(month));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "/heart/task_star/history";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Overload of the no-argument getHeartTaskStarCallHelp: same path, but type 2 with video_id as a
   * form field.
   */
  @Override
  public void getHeartTaskStarCallHelp(String video_id, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("video_id", String.valueOf(video_id));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("/heart/task_star");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Uses a full URL rather than a path, passes no deal method, and sends page, limit and recommend
   * in the query string; a null recommend becomes "null".
   */
  @Override
  public void get(int page, int limit, String recommend, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("page", String.valueOf(page));
      mapField.put("limit", String.valueOf(limit));
      mapField.put("recommend", String.valueOf(recommend));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "http://content.example:5056/v1/temple";
    url = UrlUtils.urlJoint(url,mapField);
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Like the other get overload, except that the version segment of the URL comes from the caller.
   */
  @Override
  public void get(String version, int page, int limit, String recommend, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("page", String.valueOf(page));
      mapField.put("limit", String.valueOf(limit));
      mapField.put("recommend", String.valueOf(recommend));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "http://content.example:5056/{version}/temple";
    // The query is joined before the version is filled in, so urlJoint receives the template with
    // its literal {version} segment still in place.
    url = UrlUtils.urlJoint(url,mapField);
    // replace acts on the whole joined URL, so a query value that itself contained {version} would
    // be replaced too. version must be non-null; "v1" yields .../v1/temple with the query already
    // attached.
    if(url.contains("{version}")){
      url = url.replace("{version}", version);
    }
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Sends reqcode as a single form field to a full URL with the deal method attached. onDeal uses
   * the same URL and adds a params map.
   */
  @Override
  public void postForm(String reqcode, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("reqcode", String.valueOf(reqcode));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("http://signing.example:4480/SignManageServer/sign/appHandle");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * First of three postJson overloads aimed at the same login URL, which differ only in how the
   * body is supplied. This one puts mobile and password into the Object-valued params map and
   * leaves json null.
   */
  @Override
  public void postJson(String mobile, String password, DataCallBack dataCallBack) {
    Map<String, Object> params = new HashMap<>();
    try {
      params.put("mobile", String.valueOf(mobile));
      params.put("password", String.valueOf(password));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams requestParams = new RequestParams();
    requestParams.setUrl("https://login.example/api/my/login");
    requestParams.setRequestType(2);
    requestParams.setMapField(null);
    requestParams.setJson(null);
    requestParams.setParams(params);
    requestParams.setHeaders(null);
    requestParams.setDealMethod(null);
    requestParams.setCallback(dataCallBack);
    requestParams.setSyn(false);
    requestParams.setTimeout(0);
    requestParams.setRetry(0);
    request(requestParams);
  }

  /**
   * Takes a ready JSON string and stores it unchanged in json, without checking it.
   */
  @Override
  public void postJson(String json, DataCallBack dataCallBack) {
    RequestParams params = new RequestParams();
    params.setUrl("https://login.example/api/my/login");
    params.setRequestType(2);
    params.setMapField(null);
    params.setJson(json);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  @Override
  public void postJson(LoginBuild body, DataCallBack dataCallBack) {
    RequestParams params = new RequestParams();
    params.setUrl("https://login.example/api/my/login");
    params.setRequestType(2);
    params.setMapField(null);
    // fastjson's JSONObject.toJSONString serializes the LoginBuild object into the json field, so
    // the body follows that library's serialization of its properties.
    params.setJson(JSONObject.toJSONString(body));
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * nickname, signature and area go into the query string through urlJoint, while Authorization
   * becomes a request header; the request type is 3.
   */
  @Override
  public void put(String Authorization, String nickname, String signature, String area, DataCallBack dataCallBack) {
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("nickname", String.valueOf(nickname));
      mapField.put("signature", String.valueOf(signature));
      mapField.put("area", String.valueOf(area));
    }catch (Exception e){
      e.printStackTrace();
    }
    String url = "http://content.example:5056/v1/member";
    url = UrlUtils.urlJoint(url,mapField);
    Map<String, String> header_param = new HashMap<>();
    try {
      // A null Authorization is sent as the header value "null" rather than the header being left
      // out.
      header_param.put("Authorization", String.valueOf(Authorization));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(3);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(header_param);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Combines a path id and an Authorization header with request type 4. id must be non-null for
   * String.replace; id "7" gives .../member_collect_article/7.
   */
  @Override
  public void delete(String Authorization, String id, DataCallBack dataCallBack) {
    String url = "http://content.example:5056/v1/member_collect_article/{id}";
    url = url.replace("{id}", id);
    Map<String, String> header_param = new HashMap<>();
    try {
      header_param.put("Authorization", String.valueOf(Authorization));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(header_param);
    params.setDealMethod(null);
    params.setCallback(dataCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Request type 5 with a progress callback. filepath and filename go into the params map as
   * strings, and no other payload is set.
   */
  @Override
  public void download(String filepath, String filename, ProgressCallBack progressCallBack) {
    Map<String, Object> filePathMap = new HashMap<>();
    try {
      filePathMap.put("filepath", String.valueOf(filepath));
      filePathMap.put("filename", String.valueOf(filename));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams requestParams = new RequestParams();
    requestParams.setUrl("https://files.example/update-package");
    requestParams.setRequestType(5);
    requestParams.setMapField(null);
    requestParams.setJson(null);
    requestParams.setParams(filePathMap);
    requestParams.setHeaders(null);
    requestParams.setDealMethod(null);
    requestParams.setCallback(progressCallBack);
    requestParams.setSyn(false);
    requestParams.setTimeout(0);
    requestParams.setRetry(0);
    request(requestParams);
  }

  /**
   * Request type 6. The three arrays are stored by reference in the params map, with Authorization
   * as a header; nothing here copies them or checks their lengths.
   */
  @Override
  public void upload(String Authorization, String[] filepath, String[] filekey, String[] filename, ProgressCallBack progressCallBack) {
    Map<String, Object> filePathMap = new HashMap<>();
    try {
      filePathMap.put("filepath", filepath);
      filePathMap.put("filekey", filekey);
      filePathMap.put("filename", filename);
    }catch (Exception e){
      e.printStackTrace();
    }
    Map<String, String> header_param = new HashMap<>();
    try {
      header_param.put("Authorization", String.valueOf(Authorization));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("http://content.example:5056/v1/member/avatar");
    params.setRequestType(6);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(filePathMap);
    params.setHeaders(header_param);
    params.setDealMethod(null);
    params.setCallback(progressCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Single-file form of upload. Each value is wrapped in a one-element array, so the params map
   * holds arrays under the same three keys as the array overload; "a.png" becomes {"a.png"}. These
   * arrays are Object[], whereas the other overload stores String[].
   */
  @Override
  public void upload(String Authorization, String filepath, String filekey, String filename, ProgressCallBack progressCallBack) {
    Map<String, Object> filePathMap = new HashMap<>();
    try {
      filePathMap.put("filepath", new Object[]{filepath});
      filePathMap.put("filekey", new Object[]{filekey});
      filePathMap.put("filename", new Object[]{filename});
    }catch (Exception e){
      e.printStackTrace();
    }
    Map<String, String> header_param = new HashMap<>();
    try {
      header_param.put("Authorization", String.valueOf(Authorization));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams params = new RequestParams();
    params.setUrl("http://content.example:5056/v1/member/avatar");
    params.setRequestType(6);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(filePathMap);
    params.setHeaders(header_param);
    params.setDealMethod(null);
    params.setCallback(progressCallBack);
    params.setSyn(false);
    params.setTimeout(0);
    params.setRetry(0);
    request(params);
  }

  /**
   * Carries two payloads at once, both sent to the same URL as postForm: reqcode as a form field
   * in mapField, and pageNo, pageSize and schoolId in the params map.
   */
  @Override
  public void onDeal(String reqcode, String pageNo, String pageSize, String schoolId, DataCallBack dataCallBack) {
    Map<String, Object> params = new HashMap<>();
    try {
      params.put("pageNo", String.valueOf(pageNo));
      params.put("pageSize", String.valueOf(pageSize));
      params.put("schoolId", String.valueOf(schoolId));
    }catch (Exception e){
      e.printStackTrace();
    }
    Map<String, String> mapField = new HashMap<>();
    try {
      mapField.put("reqcode", String.valueOf(reqcode));
    }catch (Exception e){
      e.printStackTrace();
    }
    RequestParams requestParams = new RequestParams();
    requestParams.setUrl("http://signing.example:4480/SignManageServer/sign/appHandle");
    requestParams.setRequestType(2);
    requestParams.setMapField(mapField);
    requestParams.setJson(null);
    requestParams.setParams(params);
    requestParams.setHeaders(null);
    requestParams.setDealMethod(getHttpDealMethod());
    requestParams.setCallback(dataCallBack);
    requestParams.setSyn(false);
    // The only call in this class with a nonzero timeout and retry count (3000 and 3); every other
    // method passes 0 for both.
    requestParams.setTimeout(3000);
    requestParams.setRetry(3);
    request(requestParams);
  }

  /**
   * Single exit point for every public method. It creates a new OkHttpUtils for each call and
   * gives it baseUrl plus the request description, so no client instance is kept between calls.
   */
  private void request(RequestParams params) {
    OkHttpUtils okHttpUtils = new OkHttpUtils();
    okHttpUtils.request(baseUrl, params);
  }

  /**
   * Lazily loads the deal-method implementation by class name through reflection and caches it in
   * httpDealMethod. The loaded class needs a public no-argument constructor.
   */
  private HttpDealMethod getHttpDealMethod() {
      try {
        // When the load succeeds, the null check makes it happen only once. After a failure the
        // field is still null, so each later call repeats the lookup.
        if (httpDealMethod == null){
          Class<?> aClass = Class.forName("com.renvatix.cpr.api.HttpDealMethodImpl");
          Constructor<?> constructor = aClass.getConstructor();
          // If the loaded class does not implement HttpDealMethod, the cast throws
          // ClassCastException, which the catch below absorbs.
          httpDealMethod = (HttpDealMethod) constructor.newInstance();
        }
      }catch (Exception e){
        // no implementation available: requests go on without a deal method
      }
     // Returns null when the class is missing or cannot be built, and callers pass that null
     // straight into setDealMethod.
     return  httpDealMethod;
  }
}
