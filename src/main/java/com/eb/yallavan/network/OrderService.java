/*
 * Declares the Retrofit order calls, each a form-encoded POST to the single path app/order whose
 * fields, along with the caller-supplied sign and act, tell the requests apart. Each returns a
 * cold RxJava Observable that sends nothing until subscribed, and Gson turns the reply into the
 * bean named. Argument types differ between calls: userId is a String in orderManagement and
 * scheduledCarOrder but an int in the rest, so a String one can be dropped when null while an int
 * one is always sent.
 */
package com.eb.yallavan.network;

import com.eb.yallavan.bean.ItemChargeDetailsByJson;
import com.eb.yallavan.bean.ItemCommonByJson;
import com.eb.yallavan.bean.ItemOrderByJson;
import com.eb.yallavan.bean.ItemOrderDetailsByJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Orders (Network.orderBylanding()). Arrays go out as the same key repeated, index 0 being the
 * pick-up; null values and null array elements are left out of the request.
 */
public interface OrderService {

    /**
     * flag and page are ints, always sent as decimal text; userId as a String is sent as passed.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemOrderByJson> orderManagement(@Field("userId") String userId, @Field("flag") int flag,
                                                @Field("page") int page,
                                                @Field("sign") String sign, @Field("act") String act);

    /**
     * score is a String, so its format, e.g. "4" or "4.5", is the caller's choice.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemCommonByJson> orderEvaluate(@Field("userId") int userId, @Field("orderSn") String orderSn,
                                               @Field("score") String score, @Field("content") String content,
                                               @Field("sign") String sign, @Field("act") String act);

    /**
     * Most amounts here are Strings and go out exactly as passed; only myDriver and mileage are
     * primitives and so always sent. mileage goes out through Double.toString, so 3 km is sent as
     * "3.0" and 12.25 as "12.25". The six arrays pair up by position as in the route calls.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemCommonByJson> scheduledCarOrder(@Field("userId") String userId, @Field("carId") String carId,
                                                   @Field("startTime") String startTime,
                                                   @Field("totalPrice") String totalPrice,
                                                   @Field("integral") String integral, @Field("bonus") String bonus,
                                                   @Field("tipsPrice") String tipsPrice,
                                                   @Field("orderType") String orderType,
                                                   @Field("myDriver") int myDriver,
                                                   @Field("additionalServices") String additionalServices,
                                                   @Field("remark") String remark, @Field("payType") String payType,
                                                   @Field("reserved1") String reserved1,
                                                   @Field("destination") String[] destination,
                                                   @Field("destinationAddress") String[] destinationAddress,
                                                   @Field("destinationLnt") String[] destinationLnt,
                                                   @Field("destinationLat") String[] destinationLat,
                                                   @Field("fullName") String[] fullName,
                                                   @Field("contactsPhone") String[] contactsPhone,
                                                   @Field("reserved2") String reserved2,
                                                   @Field("mileage") double mileage,
                                                   @Field("sign") String sign, @Field("act") String act);

    /**
     * Looks up by orderSn together with userId.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemChargeDetailsByJson> chargeDetails(@Field("userId") int userId, @Field("orderSn") String orderSn,
                                                      @Field("sign") String sign, @Field("act") String act);

    /**
     * images is one String field, not a repeated key like the destination arrays.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemCommonByJson> orderUserConplain(@Field("userId") int userId, @Field("orderSn") String orderSn,
                                                   @Field("complainContent") String complainContent,
                                                   @Field("content") String content, @Field("images") String images,
                                                   @Field("sign") String sign, @Field("act") String act);

    /**
     * Takes the same userId and orderSn pair as chargeDetails but returns ItemOrderDetailsByJson.
     */
    @FormUrlEncoded
    @POST("app/order")
    Observable<ItemOrderDetailsByJson> orderDetails(@Field("userId") int userId, @Field("orderSn") String orderSn,
                                                    @Field("sign") String sign, @Field("act") String act);
}
