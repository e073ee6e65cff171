/*
 * Retrofit service sending a GET to a caller-supplied full URL with fixed headers.
 */
package com.zalmelia.browser.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface InstagramUtils$Service {
    @GET
    @Headers({"Accept: */*", "User-Agent: OkHttp Example"})
    Call<Object> getUrl(@Url String url);
}
