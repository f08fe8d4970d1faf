package com.eb.yallavan.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds OkHttp and Retrofit once and hands out the three services. The server's base URL is the
 * system property yallavan.baseUrl; the value below is only its default.
 */
public class Network {

    /**
     * These three fields are null until init() runs, and the getters hand them back as they are.
     */
    private static LoginService loginService;
    private static OrderService orderService;
    private static CarService carService;

    /** Called once from Application.onCreate; reads the base URL each time it runs. */
    public static void init() {
        // No timeouts or interceptors are set, so OkHttp's defaults apply.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // Retrofit rejects a base URL that does not end in '/'. The relative paths such as
        // "app/user" resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("yallavan.baseUrl", "http://127.0.0.1:8080/yallavan_server/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // A second init() replaces the services. Instances handed out earlier keep the old base
        // URL.
        loginService = retrofit.create(LoginService.class);
        orderService = retrofit.create(OrderService.class);
        carService = retrofit.create(CarService.class);
    }

    public static LoginService loginBylanding() {
        return loginService;
    }

    public static OrderService orderBylanding() {
        return orderService;
    }

    public static CarService carBylanding() {
        return carService;
    }
}
