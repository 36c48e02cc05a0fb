package me.pelsatix.android.retrofit.convert;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit Converter: String answers get the raw body, other types are parsed by fastjson
 *
 */
public class FastjsonConverterFactory extends Converter.Factory {

    private FastjsonConverterFactory() {}

    public static FastjsonConverterFactory create() {
        return new FastjsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    String text = body.string();
                    return type == String.class ? text : JSON.parseObject(text, type);
                } finally {
                    body.close();
                }
            }
        };
    }

}
