/*
 * Lets Retrofit read and write String bodies as raw text instead of JSON. Retrofit asks each
 * factory in the order they were added, and a null return hands the type to the next one. In
 * ZaldarenServices this factory comes first, so String bodies go through here and every other type
 * goes to Gson.
 */
package com.helper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

/**
 * Converts String bodies as plain text; any other type is left to the next converter.
 */
public class ToStringConverterFactory extends Converter.Factory {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
        // Exact match only: a CharSequence or Object type falls through to the next factory.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // Reads the whole body into memory and decodes it with the charset from its
                    // Content-Type, or UTF-8 if none is given.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TEXT, value);
                }
            };
        }
        return null;
    }
}
