package com.zalmelia.browser.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;

public class InstagramUtilsServiceTest {

    @Test
    public void getUrlFetchesTheWholeUrlWithItsHeaders() throws Exception {
        final String[] seen = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = exchange.getRequestHeaders().getFirst("User-Agent");
            byte[] body = "{\"ok\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Retrofit retrofit = new Retrofit.Builder().baseUrl(base).addConverterFactory(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit r) {
                    return ResponseBody::string;
                }
            }).build();
            Object body = retrofit.create(InstagramUtils$Service.class).getUrl(base + "p/abc/?__a=1").execute().body();
            assertEquals("{\"ok\":1}", body);
            assertEquals("/p/abc/?__a=1", seen[0]);
            assertEquals("OkHttp Example", seen[1]);
        } finally {
            server.stop(0);
        }
    }
}
