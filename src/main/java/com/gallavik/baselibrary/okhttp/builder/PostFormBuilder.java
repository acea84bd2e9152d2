package com.gallavik.baselibrary.okhttp.builder;

import com.gallavik.baselibrary.okhttp.request.RequestCall;
import com.gallavik.baselibrary.okhttp.util.Exceptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Builds a POST: the params as a form body, or as multipart parts when files are given. A query
 * string already in the url stays there.
 */
public class PostFormBuilder {
    private String url;
    private Map<String, String> params;
    private List<FileInput> files;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder files(List<FileInput> files) {
        this.files = files;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (FileInput f : files) {
                multipart.addFormDataPart(f.key, f.filename,
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.file));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
