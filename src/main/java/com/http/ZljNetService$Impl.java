/*
 * Converts each call of the ZljNetService interface into one RequestParams description and hands
 * it to OkHttpUtils. Each public method packs its arguments into string maps (form fields, URL
 * query fields or headers) or into a generic object map. It then fills a fresh RequestParams with
 * a URL, an integer request type, those maps, a callback and the syn, timeout and retry settings,
 * and passes it to the private request method, which sends it together with baseUrl. The /heart
 * and /oauth methods, postForm and onDeal attach the response handler from getHttpDealMethod,
 * which is created reflectively on first use and cached in httpDealMethod. The other calls, which
 * use absolute URLs on other hosts, pass null there. That cached handler is the only state that
 * changes between calls, so the methods need no particular call order.
 */
package com.http;

import android.net.Uri;
import com.alibaba.fastjson.JSONObject;
import com.http.api.OkHttpUtils;
import com.http.api.ProgressCallBack;
import com.http.api.UrlUtils;
import com.http.api.bean.RequestParams;
import com.http.compiler.HttpDealMethod;
import com.renvatix.cpr.api.LoginBuild;
import com.renvatix.cpr.api.ZljNetService;

import java.util.HashMap;
import java.util.Map;

/**
 * Every public method follows the same shape: build maps from the arguments, set all eleven
 * RequestParams properties in a fixed order, then call request. Only two fields are shared:
 * baseUrl, which every request reads, and the lazily created handler, which only the methods
 * calling getHttpDealMethod touch.
 */
public class ZljNetService$Impl implements ZljNetService {
  /**
   * Package-private cache filled by getHttpDealMethod. It stays null until the reflective creation
   * succeeds; after that, the same instance is attached to every later request that asks for a
   * handler.
   */
  HttpDealMethod httpDealMethod;

  /**
   * Handed unchanged to OkHttpUtils.request alongside every RequestParams, including those whose
   * URL is already a complete address on another host. Most methods set only a relative path such
   * as "/heart/help".
   */
  String baseUrl = "https://api.example:28443";

  /**
   * The field map is only used by UrlUtils.urlJoint to build the URL, and the request itself
   * carries no map fields. A null telephone becomes the text "null", because
   * String.valueOf(Object) is the overload chosen for a String argument.
   */
  public void checkTelephone(String telephone, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      // Map puts are wrapped in try/catch throughout this class. A caught exception is only
      // printed, and the request is still sent with whatever fields were added before the failure.
      mapField.put("telephone", String.valueOf(telephone));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/openid/search", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    // Request types are plain ints interpreted by OkHttpUtils. In this class, 1 goes with calls
    // that carry data only in the URL, and 2 and 3 mostly with form fields. Type 4 goes with calls
    // whose ID sits in the query or path, 5 with the download and 6 with the uploads.
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    // getHttpDealMethod is called once per request, so a handler that failed to load earlier gets
    // a fresh creation attempt each time.
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    // The syn flag, timeout and retry count are false, 0 and 0 in every method except onDeal,
    // which sets a 3000 timeout and 3 retries.
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Unlike checkTelephone, the telephone travels as a form field (setMapField) with type 2, and
   * the URL stays the bare path "/heart/openid/auth".
   */
  public void sendCode(String telephone, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/auth");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends telephone, auth and credential as form fields. "/heart/openid" is also used by
   * registerWeChat with type 2 and by getMyInfo with type 1, so the server tells these apart by
   * request type and fields.
   */
  public void register(String telephone, String auth, String credential, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
      mapField.put("auth", String.valueOf(auth));
      mapField.put("credential", String.valueOf(credential));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Same three fields as register plus access_token and open_id. The map keys are snake_case while
   * the parameters are camelCase, so a renamed key changes what the server receives even if the
   * Java names stay the same.
   */
  public void registerWeChat(String telephone, String auth, String credential, String accessToken,
      String openId, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
      mapField.put("auth", String.valueOf(auth));
      mapField.put("credential", String.valueOf(credential));
      mapField.put("access_token", String.valueOf(accessToken));
      mapField.put("open_id", String.valueOf(openId));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Same three-field form body as register, sent to "/heart/openid/forget" instead.
   */
  public void forgetPwd(String telephone, String auth, String credential, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
      mapField.put("auth", String.valueOf(auth));
      mapField.put("credential", String.valueOf(credential));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/forget");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Carries no fields at all. The path "/heart/help" is also used by sendHelpMsg with type 2 and
   * by cancelCallHelp with type 4.
   */
  public void getLastCallHelp(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/help");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Carries no fields. "/heart/help/rescue" is shared with agreeToHelp (type 2) and cancelHelp
   * (type 4).
   */
  public void getLastHelp(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/help/rescue");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Position and area are passed through as given, with no formatting or validation, so their text
   * format is whatever the caller produced.
   */
  public void sendHelpMsg(String position, String area, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("position", String.valueOf(position));
      mapField.put("area", String.valueOf(area));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/help");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Area goes into the URL query through urlJoint, with type 4 and no form fields. This differs
   * from sendHelpMsg, which posts area as a form field on the same path.
   */
  public void cancelCallHelp(String area, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("area", String.valueOf(area));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/help", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends user_id as a form field with type 2. cancelHelp sends the same key in the URL instead.
   */
  public void agreeToHelp(String userId, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("user_id", String.valueOf(userId));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/help/rescue");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The user_id is joined into the query of "/heart/help/rescue" and the request uses type 4, so
   * no body fields accompany it.
   */
  public void cancelHelp(String userId, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("user_id", String.valueOf(userId));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/help/rescue", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Distance is a String, so it is sent exactly as the caller formatted it. No numeric conversion
   * happens here.
   */
  public void completeHelp(String userId, String distance, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("user_id", String.valueOf(userId));
      mapField.put("distance", String.valueOf(distance));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/help/rescue/finish");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Carries no fields. The same "/heart/openid" path receives register and registerWeChat with
   * type 2.
   */
  public void getMyInfo(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The id goes into the query of "/heart/openid/help" through urlJoint.
   */
  public void getUserInfo(String id, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("id", String.valueOf(id));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/openid/help", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends thirteen profile fields as form fields with type 3. Each goes through String.valueOf, so
   * a null argument is sent as the text "null" rather than being left out. The path ends with a
   * slash, unlike the "/heart/openid" used by register.
   */
  public void updateUserInfo(String image, String userName, String sex, String age, String stature,
      String weight, String addr, String blood, String describ, String backupContact1,
      String backupPhone1, String backupContact2, String backupPhone2, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("image", String.valueOf(image));
      mapField.put("user_name", String.valueOf(userName));
      mapField.put("sex", String.valueOf(sex));
      mapField.put("age", String.valueOf(age));
      mapField.put("stature", String.valueOf(stature));
      mapField.put("weight", String.valueOf(weight));
      mapField.put("addr", String.valueOf(addr));
      mapField.put("blood", String.valueOf(blood));
      mapField.put("describ", String.valueOf(describ));
      mapField.put("backup_contact_1", String.valueOf(backupContact1));
      mapField.put("backup_phone_1", String.valueOf(backupPhone1));
      mapField.put("backup_contact_2", String.valueOf(backupContact2));
      mapField.put("backup_phone_2", String.valueOf(backupPhone2));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Uses the same thirteen profile fields, path and type 3 as updateUserInfo, plus telephone and
   * auth, for fifteen form fields in all. The server therefore sees the two calls differ only by
   * those two extra keys.
   */
  public void updateTelephone(String telephone, String auth, String image, String userName,
      String sex, String age, String stature, String weight, String addr, String blood,
      String describ, String backupContact1, String backupPhone1, String backupContact2,
      String backupPhone2, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
      mapField.put("auth", String.valueOf(auth));
      mapField.put("image", String.valueOf(image));
      mapField.put("user_name", String.valueOf(userName));
      mapField.put("sex", String.valueOf(sex));
      mapField.put("age", String.valueOf(age));
      mapField.put("stature", String.valueOf(stature));
      mapField.put("weight", String.valueOf(weight));
      mapField.put("addr", String.valueOf(addr));
      mapField.put("blood", String.valueOf(blood));
      mapField.put("describ", String.valueOf(describ));
      mapField.put("backup_contact_1", String.valueOf(backupContact1));
      mapField.put("backup_phone_1", String.valueOf(backupPhone1));
      mapField.put("backup_contact_2", String.valueOf(backupContact2));
      mapField.put("backup_phone_2", String.valueOf(backupPhone2));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Reads "/heart/concerned/friend" with no fields. updateBackName writes the same path with type
   * 3, and deleteCare appends an ID to it.
   */
  public void getMyCare(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/friend");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Reads "/heart/concerned/msg" with no fields. agreeCareMsg posts to the same path with type 2.
   */
  public void getCareMsgList(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/msg");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The "{id}" placeholder is replaced textually, with no encoding. For example, id "42" gives
   * "/heart/concerned/friend/42". The id must be non-null, because String.replace throws
   * NullPointerException for a null replacement.
   */
  public void deleteCare(String id, DataCallBack callback) {
    String url = "/heart/concerned/friend/{id}";
    url = url.replace("{id}", id);

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Same textual substitution as deleteCare. msgId "7" yields "/heart/concerned/msg/7", and a null
   * msgId throws before any request is built.
   */
  public void deleteCareMsg(String msgId, DataCallBack callback) {
    String url = "/heart/concerned/msg/{msgId}";
    url = url.replace("{msgId}", msgId);

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  public void searchUser(String number, DataCallBack callback) {
    String url = "/heart/concerned/search_user?q={number}";
    // Uri.encode percent-encodes the number before substitution. A leading "+" therefore arrives
    // as "%2B" instead of being read as a space in the query string.
    url = url.replace("{number}", Uri.encode(number));

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends concerned_id and back_name as form fields with type 2, to a path no other method here
   * uses.
   */
  public void sendCareMsg(String concernedId, String backName, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("concerned_id", String.valueOf(concernedId));
      mapField.put("back_name", String.valueOf(backName));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/send");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Posts id and back_name to "/heart/concerned/msg", the same path getCareMsgList reads with type
   * 1.
   */
  public void agreeCareMsg(String id, String backName, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("id", String.valueOf(id));
      mapField.put("back_name", String.valueOf(backName));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/msg");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Uses the same unencoded placeholder replacement as deleteCare, so id "5" gives
   * "/heart/concerned/friend/detail/5".
   */
  public void getFriendInfo(String id, DataCallBack callback) {
    String url = "/heart/concerned/friend/detail/{id}";
    url = url.replace("{id}", id);

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends the same two keys as sendCareMsg, but with type 3 to "/heart/concerned/friend".
   */
  public void updateBackName(String concernedId, String backName, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("concerned_id", String.valueOf(concernedId));
      mapField.put("back_name", String.valueOf(backName));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/friend");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * concerned_id is joined into the query. updateSharePositionState writes the same path with type
   * 3 and form fields.
   */
  public void getSharePositionState(String concernedId, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("concerned_id", String.valueOf(concernedId));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/concerned/friend/share", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Carries no fields. This path and getMyCertificate's are the only /heart/openid sub-paths read
   * without any arguments.
   */
  public void getUnRead(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/unread");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * code_city is joined into the query of "/heart/coupon/unread".
   */
  public void getUnReadCoupon(String codeCity, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("code_city", String.valueOf(codeCity));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/coupon/unread", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * sharePosition is a String sent verbatim as share_position. Any flag encoding it carries is
   * chosen by the caller.
   */
  public void updateSharePositionState(String concernedId, String sharePosition,
      DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("concerned_id", String.valueOf(concernedId));
      mapField.put("share_position", String.valueOf(sharePosition));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/concerned/friend/share");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Reads "/heart/openid/passport" with no fields.
   */
  public void getMyCertificate(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/passport");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends old_credential and credential as form fields with type 3 to "/heart/openid/credential".
   */
  public void updatePwd(String oldCredential, String credential, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("old_credential", String.valueOf(oldCredential));
      mapField.put("credential", String.valueOf(credential));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/credential");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The ints become decimal text, so pageId 1 and pageSize 20 are sent as page_id "1" and
   * page_size "20". over_study is passed as given, and a null becomes "null".
   */
  public void getStudyVideos(int pageId, int pageSize, String overStudy, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("page_id", String.valueOf(pageId));
      mapField.put("page_size", String.valueOf(pageSize));
      mapField.put("over_study", String.valueOf(overStudy));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/study/videos", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends the suggestion text as a single form field with type 2.
   */
  public void sendSuggestion(String suggestion, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("suggestion", String.valueOf(suggestion));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/suggestion");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The int model becomes decimal text in the query. The path sits under "/oauth" rather than the
   * "/heart" prefix used by the other methods on baseUrl.
   */
  public void getVersionInfo(int model, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("model", String.valueOf(model));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/oauth/v", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Three query fields built the same way as in getStudyVideos. For example, pageId 2, pageSize 10
   * and codeCity "310100" give page_id "2", page_size "10" and code_city "310100".
   */
  public void getBusinessList(int pageId, int pageSize, String codeCity, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("page_id", String.valueOf(pageId));
      mapField.put("page_size", String.valueOf(pageSize));
      mapField.put("code_city", String.valueOf(codeCity));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/coupon/company", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Four query fields on "/heart/coupon". companyId and codeCity are Strings, so null values are
   * sent as "null".
   */
  public void getTicketList(int pageId, int pageSize, String companyId, String codeCity,
      DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("page_id", String.valueOf(pageId));
      mapField.put("page_size", String.valueOf(pageSize));
      mapField.put("company_id", String.valueOf(companyId));
      mapField.put("code_city", String.valueOf(codeCity));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/coupon", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Posts id and code_city to "/heart/coupon/company", the path that getBusinessList reads with
   * type 1.
   */
  public void updateCouponCount(String id, String codeCity, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("id", String.valueOf(id));
      mapField.put("code_city", String.valueOf(codeCity));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/coupon/company");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends serial_number as a form field to "/heart/backcoupon/verify".
   */
  public void checkTicket(String serialNumber, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("serial_number", String.valueOf(serialNumber));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/backcoupon/verify");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Carries no fields, only the path, type 1 and the shared handler.
   */
  public void helpZero(DataCallBack callback) {
    RequestParams params = new RequestParams();
    params.setUrl("/heart/help/zero");
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The ints become decimal text. Because mile is a double, String.valueOf renders 2.5 as "2.5"
   * and 3 as "3.0", and very small values use exponent form, so 0.0001 is sent as "1.0E-4".
   */
  public void updateHeartRate(int heartRate, int heartRateHigh, int heartRateLow, int heartRateAvg,
      int step, double mile, int calorie, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("heart_rate", String.valueOf(heartRate));
      mapField.put("heart_rate_high", String.valueOf(heartRateHigh));
      mapField.put("heart_rate_low", String.valueOf(heartRateLow));
      mapField.put("heart_rate_avg", String.valueOf(heartRateAvg));
      mapField.put("step", String.valueOf(step));
      mapField.put("mile", String.valueOf(mile));
      mapField.put("calorie", String.valueOf(calorie));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("/heart/openid/heart_rate");
    params.setRequestType(3);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Reads "/heart/openid/heart_rate" with telephone in the query. updateHeartRate writes the same
   * path with type 3.
   */
  public void getHeartRate(String telephone, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("telephone", String.valueOf(telephone));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("/heart/openid/heart_rate", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Uses an absolute URL on another host with the version segment fixed at "v1". The deal method
   * is null here, unlike the /heart methods.
   */
  public void get(int page, int limit, String recommend, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("page", String.valueOf(page));
      mapField.put("limit", String.valueOf(limit));
      mapField.put("recommend", String.valueOf(recommend));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("http://member.example:5056/v1/temple", mapField);


    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The URL template still contains "{version}" when urlJoint appends page, limit and recommend.
   * The version is substituted only afterwards.
   */
  public void get(String version, int page, int limit, String recommend, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("page", String.valueOf(page));
      mapField.put("limit", String.valueOf(limit));
      mapField.put("recommend", String.valueOf(recommend));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String filterUrl1 = "http://member.example:5056/{version}/temple";
    String filterUrl2 = UrlUtils.urlJoint(filterUrl1, mapField);

    String url = filterUrl2;
    // If urlJoint's output no longer holds the literal "{version}", the URL is sent without
    // substitution. When it does, version "v1" produces the same path as the other get overload. A
    // null version with the placeholder present throws NullPointerException.
    if (filterUrl2.contains("{version}")) {
      url = filterUrl2.replace("{version}", version);
    }

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(1);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(null);
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Sends reqcode as a form field to an absolute URL. Unlike the other absolute-URL methods except
   * onDeal, it still attaches the shared handler.
   */
  public void postForm(String reqcode, DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("reqcode", String.valueOf(reqcode));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl("http://sign.example:4480/SignManageServer/sign/appHandle");
    params.setRequestType(2);
    params.setMapField(mapField);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(null);
    params.setDealMethod(getHttpDealMethod());
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Mobile and password go into the generic params map, not the form-field map or the json string.
   * The three postJson overloads share the URL and type 2 and differ only in where the body comes
   * from.
   */
  public void postJson(String mobile, String password, DataCallBack callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("mobile", String.valueOf(mobile));
      params.put("password", String.valueOf(password));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params0 = new RequestParams();
    params0.setUrl("https://login.example/api/my/login");
    params0.setRequestType(2);
    params0.setMapField(null);
    params0.setJson(null);
    params0.setParams(params);
    params0.setHeaders(null);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * The caller's JSON string is set as-is, with no parsing or validation before it is handed on.
   */
  public void postJson(String json, DataCallBack callback) {
    RequestParams params0 = new RequestParams();
    params0.setUrl("https://login.example/api/my/login");
    params0.setRequestType(2);
    params0.setMapField(null);
    params0.setJson(json);
    params0.setParams(null);
    params0.setHeaders(null);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * fastjson's JSONObject.toJSONString serializes the LoginBuild's bean properties into the JSON
   * string set on the request.
   */
  public void postJson(LoginBuild loginBuild, DataCallBack callback) {
    RequestParams params0 = new RequestParams();
    params0.setUrl("https://login.example/api/my/login");
    params0.setRequestType(2);
    params0.setMapField(null);
    params0.setJson(JSONObject.toJSONString(loginBuild));
    params0.setParams(null);
    params0.setHeaders(null);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * Nickname, signature and area go into the URL query through urlJoint, even though the request
   * type is 3 and no form fields are set. The Authorization header is built separately.
   */
  public void put(String authorization, String nickname, String signature, String area,
      DataCallBack callback) {
    Map<String, String> mapField = new HashMap<String, String>();
    try {
      mapField.put("nickname", String.valueOf(nickname));
      mapField.put("signature", String.valueOf(signature));
      mapField.put("area", String.valueOf(area));
    } catch (Exception e) {
      e.printStackTrace();
    }

    String url = UrlUtils.urlJoint("http://member.example:5056/v1/member", mapField);


    Map<String, String> headers = new HashMap<String, String>();
    try {
      // A null authorization is sent as the header value "null", because String.valueOf is used
      // here too.
      headers.put("Authorization", String.valueOf(authorization));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(3);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(headers);
    params.setDealMethod(null);
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * The id replaces "{id}" textually with no encoding, and it must be non-null. The Authorization
   * header is attached the same way as in put.
   */
  public void delete(String authorization, String id, DataCallBack callback) {
    String url = "http://member.example:5056/v1/member_collect_article/{id}";
    url = url.replace("{id}", id);

    Map<String, String> headers = new HashMap<String, String>();
    try {
      headers.put("Authorization", String.valueOf(authorization));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params = new RequestParams();
    params.setUrl(url);
    params.setRequestType(4);
    params.setMapField(null);
    params.setJson(null);
    params.setParams(null);
    params.setHeaders(headers);
    params.setDealMethod(null);
    params.setCallback(callback);
    params.setSyn(false);
    params.setTimeout(0L);
    params.setRetry(0);

    request(params);
  }

  /**
   * Type 5 with a ProgressCallBack. The filepath and filename entries travel in the params map,
   * while the URL itself is fixed.
   */
  public void download(String filePath, String fileName, ProgressCallBack callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("filepath", String.valueOf(filePath));
      params.put("filename", String.valueOf(fileName));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params0 = new RequestParams();
    params0.setUrl("https://update.example/333897c77ec9a86605006679c7a4b418");
    params0.setRequestType(5);
    params0.setMapField(null);
    params0.setJson(null);
    params0.setParams(params);
    params0.setHeaders(null);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * HashMap.put stores the three arrays by reference under filepath, filekey and filename, so
   * changing them after this call changes what the map holds.
   */
  public void upload(String authorization, String[] filePaths, String[] fileKeys, String[] fileNames,
      ProgressCallBack callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("filepath", filePaths);
      params.put("filekey", fileKeys);
      params.put("filename", fileNames);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Map<String, String> headers = new HashMap<String, String>();
    try {
      headers.put("Authorization", String.valueOf(authorization));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params0 = new RequestParams();
    params0.setUrl("http://member.example:5056/v1/member/avatar");
    params0.setRequestType(6);
    params0.setMapField(null);
    params0.setJson(null);
    params0.setParams(params);
    params0.setHeaders(headers);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * Wraps each single value in a one-element Object[], so the params map has arrays under the same
   * keys as the array overload. The element type is Object[] here rather than String[].
   */
  public void upload(String authorization, String filePath, String fileKey, String fileName,
      ProgressCallBack callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("filepath", new Object[]{filePath});
      params.put("filekey", new Object[]{fileKey});
      params.put("filename", new Object[]{fileName});
    } catch (Exception e) {
      e.printStackTrace();
    }

    Map<String, String> headers = new HashMap<String, String>();
    try {
      headers.put("Authorization", String.valueOf(authorization));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params0 = new RequestParams();
    params0.setUrl("http://member.example:5056/v1/member/avatar");
    params0.setRequestType(6);
    params0.setMapField(null);
    params0.setJson(null);
    params0.setParams(params);
    params0.setHeaders(headers);
    params0.setDealMethod(null);
    params0.setCallback(callback);
    params0.setSyn(false);
    params0.setTimeout(0L);
    params0.setRetry(0);

    request(params0);
  }

  /**
   * The only method that sets both the form-field map (reqcode) and the params map (pageNo,
   * pageSize, schoolId) on one request.
   */
  public void onDeal(String reqcode, String pageNo, String pageSize, String schoolId,
      DataCallBack callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("pageNo", String.valueOf(pageNo));
      params.put("pageSize", String.valueOf(pageSize));
      params.put("schoolId", String.valueOf(schoolId));
    } catch (Exception e) {
      e.printStackTrace();
    }

    Map<String, String> paramsField = new HashMap<String, String>();
    try {
      paramsField.put("reqcode", String.valueOf(reqcode));
    } catch (Exception e) {
      e.printStackTrace();
    }

    RequestParams params0 = new RequestParams();
    params0.setUrl("http://sign.example:4480/SignManageServer/sign/appHandle");
    params0.setRequestType(2);
    params0.setMapField(paramsField);
    params0.setJson(null);
    params0.setParams(params);
    params0.setHeaders(null);
    params0.setDealMethod(getHttpDealMethod());
    params0.setCallback(callback);
    params0.setSyn(false);
    // These values are the only nonzero timeout and retry count in the class. Every other method
    // leaves both at 0.
    params0.setTimeout(3000L);
    params0.setRetry(3);

    request(params0);
  }

  /**
   * Creates a new OkHttpUtils for each call, so no client object is kept at this level. baseUrl is
   * read at call time, so a change to the field affects later requests.
   */
  private void request(RequestParams params) {
    OkHttpUtils request = new OkHttpUtils();
    request.request(baseUrl, params);
  }

  // Loaded reflectively; stays null when the implementation class cannot be created.
  private HttpDealMethod getHttpDealMethod() {
    // The null check sits inside the try, so while creation keeps failing, each call repeats the
    // Class.forName lookup. Once creation succeeds, the cached instance is returned without
    // reflection.
    try {
      if (httpDealMethod == null) {
        // The named class needs a public no-argument constructor and must implement
        // HttpDealMethod. A missing class, constructor failure or ClassCastException are all
        // Exceptions, so each is swallowed by the empty catch and null is returned.
        httpDealMethod = (HttpDealMethod) Class.forName("com.renvatix.cpr.api.HttpDealMethodImpl")
            .getConstructor().newInstance();
      }
    } catch (Exception e) {
    }
    return httpDealMethod;
  }
}
