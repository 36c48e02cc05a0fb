package me.pelsatix.android.retrofit.convert;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit Converter: every APIService answer is a String, the raw body (the app parses it with fastjson)
 *
 */
public class FastjsonConverterFactory extends Converter.Factory {

    private FastjsonConverterFactory() {}

    public static FastjsonConverterFactory create() {
        return new FastjsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                return body.string();// string() closes the body
            }
        };
    }

}
