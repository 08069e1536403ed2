/*
 * Declares a second set of annotated HTTP endpoints for the same com.http library. It covers
 * sign-up and password recovery, profile and heart-rate updates, the care list and its messages,
 * help calls and rescues, coupons, version checks and study videos. The generic upload, download,
 * get, postJson, put, postForm, onDeal and delete declarations repeat those of NetService with
 * identical URLs, while the /heart and /oauth routes give a path only. Each method returns void
 * and hands its result to the trailing callback. The wire name of every argument comes from its
 * annotation, not its Java parameter name.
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

public interface ZljNetService {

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
     * Like its two neighbouring postJson methods, this posts to the shared login URL, here with a
     * LoginBuild object as the body. The overload is chosen by the compile-time type of the first
     * argument, so a bare null passed with a callback is ambiguous between this and the
     * String-body version and needs a cast. Among the generic declarations, upload, put and delete
     * take the Authorization token as an explicit header argument supplied by the caller on each
     * call.
     */
    @POST("https://login.public-api.example/api/my/login")
    void postJson(@Body LoginBuild loginBuild, DataCallBack callBack);

    @POST("https://login.public-api.example/api/my/login")
    void postJson(@Body String loginBuild, DataCallBack callBack);

    // put请求
    @PUT("http://api.member-service.example:5056/v1/member")
    void put(@Header("Authorization") String token, @Query("nickname") String nickname, @Query("signature") String signature, @Query("area") String area, DataCallBack callBack);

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


    // 注册 login
    @Deal
    @POST("/heart/openid")
    void register(@Field("telephone") String telephone, @Field("auth") String auth,
                  @Field("credential") String credential, DataCallBack callBack);

    /**
     * registerWeChat posts to the same /heart/openid as register and sends the same telephone,
     * auth and credential fields, followed by access_token and open_id. Both sign-up paths
     * therefore meet one endpoint and differ only by those two extra fields. forgetPwd, declared
     * next, posts the same three fields to /heart/openid/forget instead. updatePwd sends
     * old_credential and credential with no telephone. updateHeartRate sends six int fields and
     * mile as a double, so passing a fractional distance to any of the int parameters needs an
     * explicit cast.
     */
    @Deal
    @POST("/heart/openid")
    void registerWeChat(@Field("telephone") String telephone, @Field("auth") String auth,
                  @Field("credential") String credential,@Field("access_token") String access_token, @Field("open_id") String open_id, DataCallBack callBack);
    // 忘记密码 login
    @Deal
    @POST("/heart/openid/forget")
    void forgetPwd(@Field("telephone") String telephone, @Field("auth") String auth,
                   @Field("credential") String credential, DataCallBack callBack);

    // 更新个人资料 mine
    @Deal
    @PUT("/heart/openid/")
    void updateUserInfo(@Field("image") String image, @Field("user_name") String user_name,
                        @Field("sex") String sex, @Field("age") String age,
                        @Field("stature") String stature, @Field("weight") String weight,
                        @Field("addr") String addr, @Field("blood") String blood,
                        @Field("describ") String describ,
                        @Field("backup_contact_1") String backup_contact_1,
                        @Field("backup_phone_1") String backup_phone_1,
                        @Field("backup_contact_2") String backup_contact_2,
                        @Field("backup_phone_2") String backup_phone_2, DataCallBack callBack);

    // 更新个人电话号码 mine
    @Deal
    @PUT("/heart/openid/")
    void updateTelephone(@Field("telephone") String telephone, @Field("auth") String auth, @Field("image") String image, @Field("user_name") String user_name,
                         @Field("sex") String sex, @Field("age") String age,
                         @Field("stature") String stature, @Field("weight") String weight,
                         @Field("addr") String addr, @Field("blood") String blood,
                         @Field("describ") String describ,
                         @Field("backup_contact_1") String backup_contact_1,
                         @Field("backup_phone_1") String backup_phone_1,
                         @Field("backup_contact_2") String backup_contact_2,
                         @Field("backup_phone_2") String backup_phone_2, DataCallBack callBack);

    // 更新密码 mine
    @Deal
    @PUT("/heart/openid/credential")
    void updatePwd(@Field("old_credential") String old_credential,
                   @Field("credential") String credential, DataCallBack callBack);

    // 获取验证码 mine
    @Deal
    @POST("/heart/openid/auth")
    void sendCode(@Field("telephone") String telephone, DataCallBack callBack);

    // 发送意见反馈 mine
    @Deal
    @POST("/heart/suggestion")
    void sendSuggestion(@Field("suggestion") String suggestion, DataCallBack callBack);

    // 获取重点关怀名单 mine
    @Deal
    @GET("/heart/concerned/friend")
    void getMyCare(DataCallBack callBack);

    // 获取动脉健康 mine
    @Deal
    @GET("/heart/openid/heart_rate")
    void getHeartRate(@Query("telephone") String telephone, DataCallBack callBack);

    // 更新动脉健康 mine
    @Deal
    @PUT("/heart/openid/heart_rate")
    void updateHeartRate(@Field("heart_rate") int heart_rate, @Field("heart_rate_high") int heart_rate_high,
                         @Field("heart_rate_low") int heart_rate_low, @Field("heart_rate_avg") int heart_rate_avg,
                         @Field("step") int step, @Field("mile") double mile,
                         @Field("calorie") int calorie, DataCallBack callBack);

    // 获取是否有未读消息 mine
    @Deal
    @GET("/heart/openid/unread")
    void getUnRead(DataCallBack callBack);

    // 搜索用户 care
    @Deal
    @GET("/heart/concerned/search_user?q={number}")
    void searchUser(@Path("number") String number, DataCallBack callBack);

    // 发送关怀消息 care
    @Deal
    @POST("/heart/concerned/send")
    void sendCareMsg(@Field("concerned_id") String concerned_id, @Field("back_name") String back_name, DataCallBack callBack);

    // 发送关怀位置消息 care
    @Deal
    @POST("/heart/help")
    void sendHelpMsg(@Field("position") String position, @Field("area") String area, DataCallBack callBack);

    // 同意请求我关怀
    @Deal
    @POST("/heart/concerned/msg")
    void agreeCareMsg(@Field("id") String id, @Field("back_name") String back_name, DataCallBack callBack);

    // 删除关怀名单
    @DELETE("/heart/concerned/friend/{id}")
    @Deal
    void deleteCare(@Path("id") String id, DataCallBack callBack);

    // 删除关怀消息
    @DELETE("/heart/concerned/msg/{msgId}")
    @Deal
    void deleteCareMsg(@Path("msgId") String msgId, DataCallBack callBack);

    // 老接口
    @DELETE("http://api.member-service.example:5056/v1/member_collect_article/{id}")
    void delete(@Header("Authorization") String token, @Path("id") String id, DataCallBack callBack);

    // 更新关注人备注名
    @PUT("/heart/concerned/friend")
    @Deal
    void updateBackName(@Field("concerned_id") String concerned_id, @Field("back_name") String back_name, DataCallBack callBack);

    // 加载关怀消息列表 care
    @Deal
    @GET("/heart/concerned/msg")
    void getCareMsgList(DataCallBack callBack);

    // 获取位置共享状态 care
    @GET("/heart/concerned/friend/share")
    @Deal
    void getSharePositionState(@Query("concerned_id") String concerned_id, DataCallBack callBack);

    // 更新位置共享状态 care
    @PUT("/heart/concerned/friend/share")
    @Deal
    void updateSharePositionState(@Field("concerned_id") String concerned_id, @Field("share_position") String share_position, DataCallBack callBack);

    // 检测电话号在数据库中有无 care
    @Deal
    @GET("/heart/openid/search")
    void checkTelephone(@Query("telephone") String telephone, DataCallBack callBack);

    // 方法加载我的关怀位置、名称信息 care
    @Deal
    @GET("/heart/concerned/friend/detail/{id}")
    void getFriendInfo(@Path("id") String id, DataCallBack callBack);

    // 获取定位信息点 care
    @GET("/heart/openid/help")
    @Deal
    void getUserInfo(@Query("id") String id, DataCallBack callBack);

    // 获取最新的一条用户助力消息 care
    @GET("/heart/help")
    @Deal
    void getLastCallHelp(DataCallBack callBack);

    // 获取正在进行的助力信息 care
    @GET("/heart/help/rescue")
    @Deal
    void getLastHelp(DataCallBack callBack);

    // 广播拯救者 care
    @GET("/heart/help/zero")
    @Deal
    void helpZero(DataCallBack callBack);

    // 结束助力 care
    @POST("/heart/help/rescue/finish")
    @Deal
    void completeHelp(@Field("user_id") String user_id, @Field("distance") String distance, DataCallBack callBack);

    // 同意帮助求助者 care
    @POST("/heart/help/rescue")
    @Deal
    void agreeToHelp(@Field("user_id") String user_id, DataCallBack callBack);

    // 取消帮助求助者 care
    @DELETE("/heart/help/rescue")
    @Deal
    void cancelHelp(@Query("user_id") String user_id, DataCallBack callBack);

    // 取消呼叫助理加载最新 care
    @DELETE("/heart/help")
    @Deal
    void cancelCallHelp(@Query("area") String area, DataCallBack callBack);


    // 获取我的信息 mine
    @GET("/heart/openid")
    @Deal
    void getMyInfo(DataCallBack callBack);

    // 获取我的证书信息 mine
    @GET("/heart/openid/passport")
    @Deal
    void getMyCertificate(DataCallBack callBack);

    // 获取未读优惠券消息 serve
    @Deal
    @GET("/heart/coupon/unread")
    void getUnReadCoupon(@Query("code_city") String code_city, DataCallBack callBack);

    // 获取优惠券消息列表 serve
    @Deal
    @GET("/heart/coupon")
    void getTicketList(@Query("page_id") int page_id, @Query("page_size") int page_size, @Query("company_id") String company_id, @Query("code_city") String code_city, DataCallBack callBack);

    // 获取商家列表 serve
    @GET("/heart/coupon/company")
    @Deal
    void getBusinessList(@Query("page_id") int page_id, @Query("page_size") int page_size, @Query("code_city") String code_city, DataCallBack callBack);

    // 优惠券消息阅读人员数增1 no need
    @Deal
    @POST("/heart/coupon/company")
    void updateCouponCount(@Field("id") String id, @Field("code_city") String code_city, DataCallBack callBack);

    // 优惠券消息核验 serve
    @Deal
    @POST("/heart/backcoupon/verify")
    void checkTicket(@Field("serial_number") String serial_number, DataCallBack callBack);

    // 获取版本号 serve
    @Deal
    @GET("/oauth/v")
    void getVersionInfo(@Query("model") int model, DataCallBack callBack);

    // 浏览视频列表
    @Deal
    @GET("/heart/study/videos")
    void getStudyVideos(@Query("page_id") int page_id, @Query("page_size") int page_size, @Query("over_study") String over_study, DataCallBack callBack);

}
