/*
 * Declares two Retrofit form-encoded POST calls to app/car; each returns a cold RxJava Observable
 * that sends nothing until subscribed and has Gson fill the named bean.
 */
package com.eb.yallavan.network;

import com.eb.yallavan.bean.ItemCarTypeByJson;
import com.eb.yallavan.bean.ItemGetCarTypedetailByJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** Car types (Network.carBylanding()). A null userId is left out of the request. */
public interface CarService {

    @FormUrlEncoded
    @POST("app/car")
    Observable<ItemCarTypeByJson> getCarType(@Field("userId") Integer userId,
                                             @Field("sign") String sign, @Field("act") String act);

    /**
     * carId is a primitive int, so it is always sent, a 0 included.
     */
    @FormUrlEncoded
    @POST("app/car")
    Observable<ItemGetCarTypedetailByJson> getCarTypedetail(@Field("carId") int carId,
                                                            @Field("sign") String sign, @Field("act") String act);
}
