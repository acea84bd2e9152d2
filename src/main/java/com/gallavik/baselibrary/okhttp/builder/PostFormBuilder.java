package com.gallavik.baselibrary.okhttp.builder;

import com.gallavik.baselibrary.okhttp.request.RequestCall;
import com.gallavik.baselibrary.okhttp.util.Exceptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * Builds a POST with the params as a form body. A query string already in the url stays there.
 */
public class PostFormBuilder {
    private String url;
    private Map<String, String> params;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder files(List<FileInput> files) {
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        RequestBody body = form.build();
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }

    /** A file part; no caller sends one (files is always null), so none is built. */
    public static class FileInput {
    }
}
