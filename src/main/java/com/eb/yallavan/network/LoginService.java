/*
 * Declares the Retrofit calls for accounts, saved routes, drivers, recharges, bonuses, complaints
 * and profile changes. Every method posts to the single path app/user and differs from the others
 * only in its fields and in the act value the caller passes, together with sign, on each call. All
 * but one are form-encoded; uploadImages is multipart and sends sign and act as RequestBody parts
 * next to the file parts. Each returns a cold RxJava Observable, so nothing goes out until it is
 * subscribed, and Gson fills the reply bean.
 */
package com.eb.yallavan.network;

import com.eb.yallavan.bean.CodeBean;
import com.eb.yallavan.bean.ItemAddUserMyRouteByJson;
import com.eb.yallavan.bean.ItemCommonByJson;
import com.eb.yallavan.bean.ItemCustomerCenterByJson;
import com.eb.yallavan.bean.ItemFindAboutUsByJson;
import com.eb.yallavan.bean.ItemFindRechargesByJson;
import com.eb.yallavan.bean.ItemLoginByJson;
import com.eb.yallavan.bean.ItemMyUserDriveByJson;
import com.eb.yallavan.bean.ItemOrderComplainListByJson;
import com.eb.yallavan.bean.ItemRegisterByJson;
import com.eb.yallavan.bean.ItemSelectUserBalanceByJson;
import com.eb.yallavan.bean.ItemSelectUserbonusByJson;
import com.eb.yallavan.bean.ItemUploadImagesByJson;
import com.eb.yallavan.bean.ItemUserInfoByJson;
import com.eb.yallavan.bean.ItemUserIntegralRuleByJson;
import com.eb.yallavan.bean.ItemUserMyMembersByJson;
import com.eb.yallavan.bean.ItemUserMyRouteByJson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * User, route, driver, balance and message actions (Network.loginBylanding()). Arrays go out as
 * the same key repeated, index 0 being the pick-up; null values and null elements are left out.
 */
public interface LoginService {

    /**
     * The password goes into the form body exactly as passed; type is sent as its decimal text and
     * the two phone fields as the strings given.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemLoginByJson> getLoginInfo(@Field("phone") String phone, @Field("password") String password,
                                             @Field("type") int type, @Field("phoneModel") String phoneModel,
                                             @Field("phoneOperationSystem") String phoneOperationSystem,
                                             @Field("sign") String sign, @Field("act") String act);

    /**
     * Requests a code for phone; type is sent as its decimal text, e.g. 1 as "1".
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<CodeBean> getCode(@Field("phone") String phone, @Field("type") int type,
                                 @Field("sign") String sign, @Field("act") String act);

    /**
     * Sends the password in the form body as passed, next to the names and the invite code; the
     * reply is its own ItemRegisterByJson rather than the shared ItemCommonByJson.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemRegisterByJson> getRegisterInfo(@Field("phone") String phone, @Field("password") String password,
                                                   @Field("firstName") String firstName,
                                                   @Field("lastName") String lastName,
                                                   @Field("inviteCode") String inviteCode,
                                                   @Field("sign") String sign, @Field("act") String act);

    /**
     * Here type is a String, unlike the int type of the other calls, so it is sent exactly as the
     * text passed.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> userMyRoutedel(@Field("userId") int userId, @Field("type") String type,
                                                @Field("sign") String sign, @Field("act") String act);

    /**
     * page is sent as decimal text; the same userId and page pair appears in myUserDrive.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemUserMyRouteByJson> userMyRoute(@Field("userId") int userId, @Field("page") int page,
                                                  @Field("sign") String sign, @Field("act") String act);

    /**
     * The six arrays are matched by position, so element i of each belongs to the same stop: two
     * stops give destination=A&destination=B, and likewise for each other key. A null element is
     * skipped, so later values of that key move up one place against the other arrays; arrays of
     * equal length with no null elements keep them aligned.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> updateUserMyRoute(@Field("userId") int userId, @Field("type") int type,
                                                   @Field("routeName") String routeName,
                                                   @Field("destination") String[] destination,
                                                   @Field("destinationAddress") String[] destinationAddress,
                                                   @Field("destinationLnt") String[] destinationLnt,
                                                   @Field("destinationLat") String[] destinationLat,
                                                   @Field("fullName") String[] fullName,
                                                   @Field("contactsPhone") String[] contactsPhone,
                                                   @Field("sign") String sign, @Field("act") String act);

    /**
     * Takes the same route fields as updateUserMyRoute but no type, and returns
     * ItemAddUserMyRouteByJson instead of the shared reply.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemAddUserMyRouteByJson> addUserMyRoute(@Field("userId") int userId,
                                                        @Field("routeName") String routeName,
                                                        @Field("destination") String[] destination,
                                                        @Field("destinationAddress") String[] destinationAddress,
                                                        @Field("destinationLnt") String[] destinationLnt,
                                                        @Field("destinationLat") String[] destinationLat,
                                                        @Field("fullName") String[] fullName,
                                                        @Field("contactsPhone") String[] contactsPhone,
                                                        @Field("sign") String sign, @Field("act") String act);

    /**
     * Carries no user field at all, only sign and act.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemFindRechargesByJson> findRecharges(@Field("sign") String sign, @Field("act") String act);

    /**
     * money and bonusMoney are whole ints, so an amount with a fraction has to be rounded before
     * this call; payType and source are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> rechargeMoney(@Field("userId") int userId, @Field("money") int money,
                                               @Field("bonusMoney") int bonusMoney, @Field("payType") int payType,
                                               @Field("source") int source,
                                               @Field("sign") String sign, @Field("act") String act);

    /** Its act is "myUserDriver". */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemMyUserDriveByJson> myUserDrive(@Field("userId") int userId, @Field("page") int page,
                                                  @Field("sign") String sign, @Field("act") String act);

    /**
     * Takes the id of the driver record, not userId.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> delUserDriver(@Field("id") int id,
                                               @Field("sign") String sign, @Field("act") String act);

    /**
     * driverPhone is sent as the text passed; the reply is only the shared ItemCommonByJson.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> insertUserDriver(@Field("userId") int userId,
                                                  @Field("driverPhone") String driverPhone,
                                                  @Field("sign") String sign, @Field("act") String act);

    /**
     * Like selectUserbonus, customerCenter and selectUserBalance, this list takes userId, a type
     * and a page number, all ints sent as decimal text.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemOrderComplainListByJson> orderComplainList(@Field("userId") int userId, @Field("type") int type,
                                                              @Field("page") int page,
                                                              @Field("sign") String sign, @Field("act") String act);

    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemSelectUserbonusByJson> selectUserbonus(@Field("userId") int userId, @Field("type") int type,
                                                          @Field("page") int page,
                                                          @Field("sign") String sign, @Field("act") String act);

    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCustomerCenterByJson> customerCenter(@Field("userId") int userId, @Field("type") int type,
                                                        @Field("page") int page,
                                                        @Field("sign") String sign, @Field("act") String act);

    /**
     * nonceStr is typed int here, so it is sent as decimal text and is always present.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemFindAboutUsByJson> findAboutUs(@Field("nonceStr") int nonceStr,
                                                  @Field("sign") String sign, @Field("act") String act);

    /**
     * Only userId identifies the request besides sign and act.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemUserIntegralRuleByJson> userIntegralRule(@Field("userId") int userId,
                                                            @Field("sign") String sign, @Field("act") String act);

    /**
     * integral and bonus are Strings, so their format is whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> updateUserbonus(@Field("userId") int userId, @Field("integral") String integral,
                                                 @Field("bonus") String bonus,
                                                 @Field("sign") String sign, @Field("act") String act);

    /**
     * Both passwords go into the form body exactly as passed.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> updateLoginPassword(@Field("userId") int userId,
                                                     @Field("oldPassword") String oldPassword,
                                                     @Field("newPassword") String newPassword,
                                                     @Field("sign") String sign, @Field("act") String act);

    /**
     * One value field carries the new content for whichever type is passed.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> updatePersonle(@Field("userId") int userId, @Field("type") int type,
                                                @Field("value") String value,
                                                @Field("sign") String sign, @Field("act") String act);

    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemUserMyMembersByJson> userMyMembers(@Field("userId") int userId,
                                                      @Field("sign") String sign, @Field("act") String act);

    /** The caller names each file part "files". */
    @Multipart
    @POST("app/user")
    Observable<ItemUploadImagesByJson> uploadImages(@Part("sign") RequestBody sign, @Part("act") RequestBody act,
                                                    @Part MultipartBody.Part[] files);

    /**
     * Takes phone, code and the new password, with no userId.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> forgotPassword(@Field("phone") String phone, @Field("code") String code,
                                                @Field("password") String password,
                                                @Field("sign") String sign, @Field("act") String act);

    /**
     * Returns ItemUserInfoByJson for the given userId.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemUserInfoByJson> userInfo(@Field("userId") int userId,
                                            @Field("sign") String sign, @Field("act") String act);

    /**
     * content is form-encoded, so Retrofit escapes any text in it.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemCommonByJson> feedBack(@Field("userId") int userId, @Field("content") String content,
                                          @Field("sign") String sign, @Field("act") String act);

    /**
     * Same userId, type and page shape as the other paged lists, with its own
     * ItemSelectUserBalanceByJson reply.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ItemSelectUserBalanceByJson> selectUserBalance(@Field("userId") int userId, @Field("type") int type,
                                                              @Field("page") int page,
                                                              @Field("sign") String sign, @Field("act") String act);
}
