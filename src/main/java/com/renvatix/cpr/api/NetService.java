/*
 * Declares HTTP endpoints as annotated interface methods for the com.http request library. The
 * method annotation supplies the verb and URL, and parameter annotations say where each argument
 * lands: a header, query value, {placeholder} segment, form field, body, or upload/download
 * parameter. Methods return void, so the trailing DataCallBack or ProgressCallBack receives the
 * outcome. Absolute URLs point at several separate hosts, while the /heart and /oauth routes are
 * bare paths with no host. @Deal, @Retry and @TimeOut add per-method handling on top of the verb
 * annotation, and their order on a method carries no meaning in Java.
 */
package com.renvatix.cpr.api;

import com.http.DataCallBack;
import com.http.api.ProgressCallBack;
import com.http.compiler.annotation.method.DELETE;
import com.http.compiler.annotation.method.DOWNLOAD;
import com.http.compiler.annotation.method.Deal;
import com.http.compiler.annotation.method.GET;
import com.http.compiler.annotation.method.POST;
import com.http.compiler.annotation.method.PUT;
import com.http.compiler.annotation.method.Retry;
import com.http.compiler.annotation.method.TimeOut;
import com.http.compiler.annotation.method.UPLOAD;
import com.http.compiler.annotation.param.Body;
import com.http.compiler.annotation.param.Field;
import com.http.compiler.annotation.param.Header;
import com.http.compiler.annotation.param.Param;
import com.http.compiler.annotation.param.Path;
import com.http.compiler.annotation.param.Query;

/**
 * Overloads share a name and URL and differ only in arguments. upload takes either one filepath,
 * filekey and filename, or three arrays of them. get can start with a version string that fills
 * {version}, so get("v2", 1, 10, "1", cb) targets .../v2/temple, while the four-argument form
 * always hits /v1/temple. getHeartTaskStarCallHelp is a GET with no inputs, or a POST sending
 * video_id, on the same /heart/task_star path.
 */
public interface NetService {

    // 上传文件
    @UPLOAD("http://api.member-service.example:5056/v1/member/avatar")
    void upload(@Header("Authorization") String token, @Param("filepath") String filepath,
                @Param("filekey") String filekey, @Param("filename") String filename, ProgressCallBack progressCallBack);

    // 上传多文件
    @UPLOAD("http://api.member-service.example:5056/v1/member/avatar")
    void upload(@Header("Authorization") String token, @Param("filepath") String[] filepaths,
                @Param("filekey") String[] filekeys, @Param("filename") String[] filenames, ProgressCallBack progressCallBack);

    // 下载文件
    @DOWNLOAD("https://update.download-service.example/app-update")
    void download(@Param("filepath") String filepath, @Param("filename") String filename, ProgressCallBack progressCallBack);

    // get请求
    @GET("http://api.member-service.example:5056/v1/temple")
    void get(@Query("page") int page, @Query("limit") int limit, @Query("recommend") String recommend, DataCallBack callBack);

    // 带版本号的get请求
    @GET("http://api.member-service.example:5056/{version}/temple")
    void get(@Path("version") String version, @Query("page") int page, @Query("limit") int limit, @Query("recommend") String recommend, DataCallBack callBack);

    // post请求
    @POST("https://login.public-api.example/api/my/login")
    void postJson(@Param("mobile") String mobile, @Param("password") String password, DataCallBack callBack);

    /**
     * All three postJson overloads post to the same login URL: the first sends mobile and password
     * as params, this one sends a LoginBuild body, and the next sends a String body. Java picks
     * the overload from the static argument type, so postJson(null, cb) does not compile because
     * it is ambiguous; a cast such as (LoginBuild) null selects one.
     */
    @POST("https://login.public-api.example/api/my/login")
    void postJson(@Body LoginBuild loginBuild, DataCallBack callBack);

    /**
     * Accepts a body already built as a String; a String-typed first argument always binds here
     * rather than to the LoginBuild overload.
     */
    @POST("https://login.public-api.example/api/my/login")
    void postJson(@Body String loginBuild, DataCallBack callBack);

    // put请求
    @PUT("http://api.member-service.example:5056/v1/member")
    void put(@Header("Authorization") String token, @Query("nickname") String nickname, @Query("signature") String signature, @Query("area") String area, DataCallBack callBack);

    // delete请求
    @DELETE("http://api.member-service.example:5056/v1/member_collect_article/{id}")
    void delete(@Header("Authorization") String token, @Path("id") String id, DataCallBack callBack);

    // post请求封装打包
    @POST("/oauth/token")
    void login(@Field("username") String username, @Field("password") String password, @Field("device_id") String device_id
            , @Field("type") String type, DataCallBack callBack);

    // post请求封装打包 微信登录
    @POST("/oauth/token")
    void loginWeChat(@Field("username") String username, @Field("password") String password, @Field("device_id") String device_id
            , @Field("type") String type, @Field("access_token") String access_token, @Field("open_id") String open_id, DataCallBack callBack);

    /**
     * Unlike loginWeChat, which sends username and password along with the WeChat token to
     * /oauth/token, this posts only access_token, open_id, type and device_id to
     * /oauth/token/validate. The argument order also differs: access_token comes first and
     * device_id last, so callers switching between the two cannot reuse the same argument list.
     */
    @POST("/oauth/token/validate")
    void loginWithWeChat(@Field("access_token") String access_token, @Field("open_id") String open_id, @Field("type") String type, @Field("device_id") String device_id, DataCallBack callBack);

    // 老接口
    @Deal
    @POST("http://sign.manage-service.example:4480/SignManageServer/sign/appHandle")
    void postForm(@Field("reqcode") String reqCode, DataCallBack callBack);

    // 老接口
    @Deal // 示意 dealRequest dealCallBack 方法处理参数和回调 参数使用log打印效果 可以参考发项目的HttpDealMethodImpl类
    @POST("http://sign.manage-service.example:4480/SignManageServer/sign/appHandle")
    @Retry(3) // 额外示意(不与当前接口有关) 超时重连次数/每次超时时间
    @TimeOut(3000)
    void onDeal(@Field("reqcode") String reqCode, @Param("pageNo") String pageNo, @Param("pageSize") String pageSize, @Param("schoolId") String schoolId, DataCallBack callBack);

    // 获得证书进度查询
    @Deal
    @GET("/heart/community/passport")
    void getHeartCommunityPassportProgressCallHelp(DataCallBack callBack);

    // 申请社区培训
    @Deal
    @POST("/heart/community/train")
    void getHeartCommunityTrainCallHelp(@Field("code_city") String code_city, DataCallBack dataCallBack);

    // 申请证书
    @Deal
    @POST("/heart/community/passport")
    void getHeartCommunityPassportCallHelp(@Field("name") String name, @Field("id_card") String id_card, @Field("image") String image, @Field("code_city") String code_city, DataCallBack dataCallBack);

    // 获得社区培训广告
    @Deal
    @GET("/heart/community/train/ad")
    void getHeartTrainAdCallHelp(DataCallBack callBack);

    // 获得证书进度查询广告
    @Deal
    @GET("/heart/community/passport/ad")
    void getHeartPassportAdCallHelp(DataCallBack callBack);

    // 获取区域名
    @GET("/heart/city")
    @Deal
    void getHeartCityCallHelp(@Query("code") String code, DataCallBack callBack);

    // 获取我的收藏
    @Deal
    @GET("/heart/openid/favorite")
    void getHeartFavouriteCallHelp(@Query("page_id") int page_id, @Query("page_size") int page_size, DataCallBack callBack);

    // 获取社区新闻资讯
    @Deal
    @GET("/heart/community/news")
    void getHeartCommunityNewsCallHelp(@Query("page_id") int page_id, @Query("page_size") int page_size, DataCallBack callBack);

    // 新闻资讯收藏
    @Deal
    @POST("/heart/openid/favorite")
    void getHeartOpenidFavoriteCallHelp(@Field("id") String id, DataCallBack callBack);

    // 新闻资讯阅读量增1
    @Deal
    @POST("/heart/community/news/{id}")
    void postHeartCommunityNewsCallHelp(@Path("id") String id, DataCallBack callBack);

    // 删除我的收藏
    @Deal
    @DELETE("/heart/openid/favorite/{id}")
    void deleteHeartFavoriteCallHelp(@Path("id") String id, DataCallBack callBack);

    // 取消收藏
    @DELETE("/heart/openid/favorite/cancel/{id}")
    @Deal
    default void deleteHeartOpenidFavoriteCallHelp(@Path("id") String id, DataCallBack callBack) {}

    // 获取爱心值历史
    @Deal
    @GET("/heart/task_star/history")
    void getHeartTaskStarHistoryCallHelp(@Query("month") String month, DataCallBack callBack);

    // 浏览视频领取爱心值
    @Deal
    @POST("/heart/task_star")
    void getHeartTaskStarCallHelp(@Field("video_id") String video_id, DataCallBack callBack);

    // 获取每日爱心值任务
    @Deal
    @GET("/heart/task_star")
    void getHeartTaskStarCallHelp(DataCallBack callBack);

    // 获取视频列表
    @Deal
    @GET("/heart/video")
    void getHeartVideoCallHelp(@Query("type") int type, @Query("page_id") int page_id, @Query("page_size") int page_size, @Query("task_id") int task_id, DataCallBack callBack);

}
