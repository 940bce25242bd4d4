/*
 * Declares the Retrofit endpoints of the maintenance backend, each a relative path paired with a
 * response type wrapped in ResultBean, where the shown callers treat code 0 as success. Every
 * method takes a sign header, which the shown callers fill with CommonUtils.md5Sign(null). Reads
 * are mostly GETs with the header alone or query parameters; writes use form fields, multipart
 * part maps or a raw body. Each method obtained through ApiClientProvider.getApiService() returns
 * an Observable that sends the request only when subscribed, as OrderMainFragment and
 * OrderAlarmService do.
 */
package com.eltetor.maintenance.service;

import com.eltetor.maintenance.bean.AboutUsItem;
import com.eltetor.maintenance.bean.AdvertisementBean;
import com.eltetor.maintenance.bean.AlarmOrder;
import com.eltetor.maintenance.bean.AreaItem;
import com.eltetor.maintenance.bean.ChargeStandard;
import com.eltetor.maintenance.bean.CityItem;
import com.eltetor.maintenance.bean.Comment;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.EntryInfoBean;
import com.eltetor.maintenance.bean.InviteDetail;
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.MaintainPart;
import com.eltetor.maintenance.bean.MaintainType;
import com.eltetor.maintenance.bean.MoneyAccount;
import com.eltetor.maintenance.bean.MoneyBean;
import com.eltetor.maintenance.bean.MoneyDetail;
import com.eltetor.maintenance.bean.MyOrderDetail;
import com.eltetor.maintenance.bean.MyOrderStatus;
import com.eltetor.maintenance.bean.Order;
import com.eltetor.maintenance.bean.OrderDetail;
import com.eltetor.maintenance.bean.Part;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.ShareBean;
import com.eltetor.maintenance.bean.SimpleOrder;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.bean.UserWorkInfo;
import com.eltetor.maintenance.bean.UserWorkLevelCfgBean;
import com.eltetor.maintenance.bean.VersionInfo;
import com.eltetor.maintenance.bean.finance.AccountInfo;
import com.eltetor.maintenance.bean.finance.BindBean;
import com.eltetor.maintenance.bean.qiniu.QiniuBean;
import com.eltetor.maintenance.bean.service.ServiceBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface MaintenanceApi {

    /**
     * No body or query: the signed header is all the request carries, and EmptyBean data leaves
     * callers only the code and message to check.
     */
    @GET("api/user/logout")
    Observable<ResultBean<EmptyBean>> logout(@Header("sign") String sign);

    @GET("api/user/myinfo")
    Observable<ResultBean<UserBean>> getUserInfo(@Header("sign") String sign);

    @GET("api/userwork/getWorkInfo")
    Observable<ResultBean<UserWorkInfo>> getWorkInfo(@Header("sign") String sign);

    /**
     * Form fields turn the doubles into text through toString, so 31.5 is sent as lat=31.5;
     * getOrderList takes its coordinates as strings instead.
     */
    @FormUrlEncoded
    @POST("api/userwork/uploadLatLon")
    Observable<ResultBean<EmptyBean>> uploadLocation(@Header("sign") String sign, @Field("lat") double lat, @Field("lon") double lon);

    /**
     * Form keys come from the annotations, not the Java names, so the server gets rangId and dayId
     * exactly as spelled. Renaming a parameter changes nothing on the wire, but changing an
     * annotation value does. A null lat, lon or city is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/repairorder/list")
    Observable<ResultBean<OrderDetail>> getOrderList(@Header("sign") String sign, @Field("orderType") int orderType, @Field("rangId") int rangId, @Field("dayId") int dayId, @Field("pageNo") int pageNo, @Field("lat") String lat, @Field("lon") String lon, @Field("city") String city);

    /**
     * Like the other paths ending in V2, the password travels with an encryptKey field; money is a
     * double written with toString, so any rounding must happen before the call.
     */
    @FormUrlEncoded
    @POST("api/money/extsubmitV2")
    Observable<ResultBean<EmptyBean>> submitWithdrawal(@Header("sign") String sign, @Field("type") int type, @Field("account") String account, @Field("accountId") String accountId, @Field("money") double money, @Field("password") String password, @Field("encryptKey") String encryptKey);

    @FormUrlEncoded
    @POST("api/user/modifypwdV2")
    Observable<ResultBean<EmptyBean>> modifyPassword(@Header("sign") String sign, @Field("password") String password, @Field("newPassword") String newPassword, @Field("confirm") String confirm, @Field("encryptKey") String encryptKey);

    /**
     * With no form or multipart annotation, the RequestBody is the whole POST body with its own
     * media type, so the caller chooses the encoding.
     */
    @POST("api/repairOrderObjects/add")
    Observable<ResultBean<EmptyBean>> addOrderObject(@Header("sign") String sign, @Body RequestBody body);

    @GET("api/userwork/getCities")
    Observable<ResultBean<List<CityItem>>> getCities(@Header("sign") String sign);

    /**
     * The data is a single string, not a list; setQualificationImages likewise sends the images as
     * one string field.
     */
    @GET("api/userwork/getQualificationImages")
    Observable<ResultBean<String>> getQualificationImages(@Header("sign") String sign);

    @GET("api/userwork/userWorkLevelCfgList")
    Observable<ResultBean<UserWorkLevelCfgBean>> getWorkLevelConfig(@Header("sign") String sign);

    @GET("api/userworkapply/get")
    Observable<ResultBean<EntryInfoBean>> getEntryInfo(@Header("sign") String sign);

    @GET("api/user/getRepairOrderType")
    Observable<ResultBean<List<MaintainType>>> getMaintainTypes(@Header("sign") String sign);

    @GET("api/money/getmoney")
    Observable<ResultBean<MoneyBean>> getMoney(@Header("sign") String sign);

    @GET("api/money/getextmoney")
    Observable<ResultBean<MoneyBean>> getExtMoney(@Header("sign") String sign);

    @GET("api/money/listextaccount")
    Observable<ResultBean<List<MoneyAccount>>> getWithdrawAccounts(@Header("sign") String sign);

    @GET("api/money/isBindList")
    Observable<ResultBean<BindBean>> getBindList(@Header("sign") String sign);

    /**
     * OrderMainFragment calls this on each resume and passes the returned list to its pager
     * adapter.
     */
    @GET("api/repairorder/mycount")
    Observable<ResultBean<List<MyOrderStatus>>> getMyOrderStatus(@Header("sign") String sign);

    @GET("api/other/us")
    Observable<ResultBean<List<AboutUsItem>>> getAboutUs(@Header("sign") String sign);

    @GET("api/Tool/qiniu/getQiniuToken")
    Observable<ResultBean<QiniuBean>> getQiniuToken(@Header("sign") String sign);

    @GET("api/share/getShareinfo")
    Observable<ResultBean<ShareBean>> getShareInfo(@Header("sign") String sign);

    @GET("api/ad/getAdTopic")
    Observable<ResultBean<AdvertisementBean>> getAdvertisement(@Header("sign") String sign);

    @GET("api/auth/pub")
    Observable<ResultBean<String>> getPublicKey(@Header("sign") String sign);

    /**
     * OrderAlarmService calls this on each 15-second tick when the user may take orders; a reply
     * whose typelv2_name is null opens no alert.
     */
    @GET("api/repairorder/checkOrder")
    Observable<ResultBean<AlarmOrder>> checkAlarmOrder(@Header("sign") String sign);

    /**
     * Query values are added to the URL, so level=2 and parent=abc give ?level=2&parent=abc; a
     * null parent is left out, not sent empty.
     */
    @GET("api/userwork/logicAreaChoose")
    Observable<ResultBean<List<AreaItem>>> getAreas(@Header("sign") String sign, @Query("level") int level, @Query("parent") String parent);

    /**
     * A GET, so mobile and type travel in the URL rather than in a form body.
     */
    @GET("api/user/sendcode")
    Observable<ResultBean<EmptyBean>> sendVerifyCode(@Header("sign") String sign, @Query("mobile") String mobile, @Query("type") int type);

    /**
     * loginByPassword below posts the same mobile and password without encryptKey to the path
     * without V2.
     */
    @FormUrlEncoded
    @POST("api/user/login_passwordV2")
    Observable<ResultBean<LoginBean>> loginWithPassword(@Header("sign") String sign, @Field("mobile") String mobile, @Field("password") String password, @Field("encryptKey") String encryptKey);

    @FormUrlEncoded
    @POST("api/money/resetpaypwdV2")
    Observable<ResultBean<EmptyBean>> resetPayPassword(@Header("sign") String sign, @Field("password") String password, @Field("confirm") String confirm, @Field("code") String code, @Field("encryptKey") String encryptKey);

    @FormUrlEncoded
    @POST("api/user/resetpwdV2")
    Observable<ResultBean<EmptyBean>> resetPassword(@Header("sign") String sign, @Field("mobile") String mobile, @Field("code") String code, @Field("password") String password, @Field("confirm") String confirm, @Field("encryptKey") String encryptKey);

    /**
     * Each map entry becomes one multipart part named by its key and carrying the RequestBody's
     * own content type, so text fields and files can share a request; every PartMap method here
     * works the same way.
     */
    @Multipart
    @POST("api/user/modifyinfo/v2")
    Observable<ResultBean<EmptyBean>> modifyUserInfo(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("api/user/login_auths")
    Observable<ResultBean<LoginBean>> loginWithAuth(@Header("sign") String sign, @Field("code") String code, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/user/modifymobile")
    Observable<ResultBean<EmptyBean>> modifyMobile(@Header("sign") String sign, @Field("mobile") String mobile, @Field("code") String code, @Field("newMobile") String newMobile);

    @FormUrlEncoded
    @POST("api/money/modifypaypwdV2")
    Observable<ResultBean<EmptyBean>> modifyPayPassword(@Header("sign") String sign, @Field("password") String password, @Field("newPassword") String newPassword, @Field("confirm") String confirm, @Field("encryptKey") String encryptKey);

    @Multipart
    @POST("api/userworkapply/add")
    Observable<ResultBean<EmptyBean>> addEntryApply(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    /**
     * status and pageNo go as decimal text; pageNo steps through the pages of the list.
     */
    @FormUrlEncoded
    @POST("api/repairorder/mylist")
    Observable<ResultBean<MyOrderDetail>> getMyOrders(@Header("sign") String sign, @Field("status") int status, @Field("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<ResultBean<LoginBean>> register(@Header("sign") String sign, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * The keys mobileCode and tempKey differ from code and encryptKey elsewhere and must keep
     * their exact spelling.
     */
    @FormUrlEncoded
    @POST("api/user/bindauths")
    Observable<ResultBean<LoginBean>> bindAuth(@Header("sign") String sign, @Field("mobileCode") String mobileCode, @Field("mobile") String mobile, @Field("password") String password, @Field("tempKey") String tempKey);

    @Multipart
    @POST("api/money/bindBankcard")
    Observable<ResultBean<EmptyBean>> bindBankCard(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("api/user/login_password")
    Observable<ResultBean<LoginBean>> loginByPassword(@Header("sign") String sign, @Field("mobile") String mobile, @Field("password") String password);

    @Multipart
    @POST("api/money/bindAlipay")
    Observable<ResultBean<EmptyBean>> bindAlipay(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("api/user/login_msg")
    Observable<ResultBean<LoginBean>> loginWithSmsCode(@Header("sign") String sign, @Field("mobile") String mobile, @Field("code") String code);

    @Multipart
    @POST("api/repairorderparts/add/v2")
    Observable<ResultBean<EmptyBean>> addOrderPart(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    /**
     * isWorking is sent as an int, and the reply carries a UserBean rather than EmptyBean.
     */
    @FormUrlEncoded
    @POST("api/userwork/modifyworking")
    Observable<ResultBean<UserBean>> setWorkingStatus(@Header("sign") String sign, @Field("isWorking") int isWorking);

    @Multipart
    @POST("api/repairorderparts/modify/v2")
    Observable<ResultBean<EmptyBean>> modifyOrderPart(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    /**
     * listall and listext share MoneyDetail and paging and differ only in path.
     */
    @FormUrlEncoded
    @POST("api/money/listall")
    Observable<ResultBean<MoneyDetail>> getAllMoneyDetails(@Header("sign") String sign, @Field("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("api/userwork/setQualificationImages")
    Observable<ResultBean<EmptyBean>> setQualificationImages(@Header("sign") String sign, @Field("images") String images);

    @Multipart
    @POST("api/repairorder/add_content/v2")
    Observable<ResultBean<EmptyBean>> addOrderContent(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("api/money/listext")
    Observable<ResultBean<MoneyDetail>> getExtMoneyDetails(@Header("sign") String sign, @Field("pageNo") int pageNo);

    @Multipart
    @POST("api/user/loginQQopen")
    Observable<ResultBean<LoginBean>> loginWithQQ(@Header("sign") String sign, @PartMap Map<String, RequestBody> map);

    /**
     * takeOrder and startOrder below return SimpleOrder, while this method and finishOrder return
     * a full Order.
     */
    @FormUrlEncoded
    @POST("api/repairorder/info")
    Observable<ResultBean<Order>> getOrderInfo(@Header("sign") String sign, @Field("orderId") int orderId);

    /**
     * type is a String query here, unlike the int type fields of the form endpoints.
     */
    @GET("api/money/accountInfo")
    Observable<ResultBean<AccountInfo>> getAccountInfo(@Header("sign") String sign, @Query("type") String type);

    @FormUrlEncoded
    @POST("api/repairorderparts/list")
    Observable<ResultBean<List<Part>>> getOrderParts(@Header("sign") String sign, @Field("orderId") int orderId);

    /**
     * The document is chosen by name and comes back as a plain string.
     */
    @FormUrlEncoded
    @POST("api/other/document")
    Observable<ResultBean<String>> getDocument(@Header("sign") String sign, @Field("name") String name);

    @FormUrlEncoded
    @POST("api/repairorderparts/del")
    Observable<ResultBean<EmptyBean>> deleteOrderPart(@Header("sign") String sign, @Field("partId") int partId);

    @FormUrlEncoded
    @POST("api/other/back")
    Observable<ResultBean<EmptyBean>> submitFeedback(@Header("sign") String sign, @Field("content") String content);

    @FormUrlEncoded
    @POST("api/repairorder/take")
    Observable<ResultBean<SimpleOrder>> takeOrder(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/version/info")
    Observable<ResultBean<VersionInfo>> getVersionInfo(@Header("sign") String sign, @Field("version") String version);

    @FormUrlEncoded
    @POST("api/repairorder/finish")
    Observable<ResultBean<Order>> finishOrder(@Header("sign") String sign, @Field("orderId") int orderId);

    /**
     * imgUrls is a single form field, so any list of URLs must be packed into that one string by
     * the caller; the reply is a list of strings.
     */
    @FormUrlEncoded
    @POST("api/Tool/qiniu/deleteQiniuImg")
    Observable<ResultBean<List<String>>> deleteQiniuImages(@Header("sign") String sign, @Field("imgUrls") String imgUrls);

    @FormUrlEncoded
    @POST("api/repairOrderObjects/list")
    Observable<ResultBean<ServiceBean>> getOrderObjects(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/repairorder/getRepairOrderTypeDetail")
    Observable<ResultBean<List<MaintainPart>>> getOrderMaintainParts(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/repairorder/getRepairOrderObjectTypeList")
    Observable<ResultBean<List<ChargeStandard>>> getChargeStandards(@Header("sign") String sign, @Field("orderType") int orderType);

    @FormUrlEncoded
    @POST("api/repairorder/cancel")
    Observable<ResultBean<EmptyBean>> cancelOrder(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/repairorder/get_comment")
    Observable<ResultBean<Comment>> getOrderComment(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/repairorder/start")
    Observable<ResultBean<SimpleOrder>> startOrder(@Header("sign") String sign, @Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("api/share/mylist")
    Observable<ResultBean<InviteDetail>> getInviteDetails(@Header("sign") String sign, @Field("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("api/user/removeAuth")
    Observable<ResultBean<EmptyBean>> removeAuth(@Header("sign") String sign, @Field("type") int type);

    /**
     * The key is id, not orderId as in the other order calls.
     */
    @FormUrlEncoded
    @POST("api/repairorder/returnWorkOrder")
    Observable<ResultBean<EmptyBean>> returnWorkOrder(@Header("sign") String sign, @Field("id") int id);
}
