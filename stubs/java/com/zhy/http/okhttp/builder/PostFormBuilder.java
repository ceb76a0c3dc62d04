// Stand-in for the okhttputils library (com.zhy, not served here): form POST builder; a url-encoded
// form, or multipart/form-data once a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<FilePart> files = new ArrayList<>();

    /** Adds {@code file} as the multipart part {@code name} under {@code fileName}. */
    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FilePart(name, fileName, file));
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this::toRequest);
    }

    private Request toRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FilePart part : files) {
                String type = URLConnection.guessContentTypeFromName(part.fileName);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(part.name, part.fileName, RequestBody.create(mediaType, part.file));
            }
            body = multipart.build();
        }
        return new Request.Builder()
                .url(url)
                .headers(headers.build())
                .tag(tag)
                .post(body)
                .build();
    }

    private static final class FilePart {
        final String name;
        final String fileName;
        final File file;

        FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
