package com.zalmelia.browser.utils;

import i.d_2;
import i.h0.f_2;
import i.h0.k;
import i.h0.y;

/**
 * Takes the whole target URL as its argument; the response is left untyped as Object.
 */
public interface InstagramUtils$Service {
    @f_2
    @k({"Accept: */*", "User-Agent: OkHttp Example"})
    d_2<Object> getUrl(@y String url);
}
