package com.quanotor.author.http;

import com.quanotor.author.request.BaseRequest;
import com.quanotor.author.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 以字符串为请求体的 POST：HttpManager.getInstance().url(..).mediaType(..).body(..).build().enqueue(callback)
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public PostStringBuilder url(String url) {
        return new PostStringBuilder(url);
    }

    public static class PostStringBuilder {
        private final String url;
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        private String content = "";

        PostStringBuilder(String url) {
            this.url = url;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder body(String content) {
            this.content = content == null ? "" : content;
            return this;
        }

        public RequestCall build() {
            return new PostStringRequest(url, mediaType, content).createCall();
        }
    }

    private static class PostStringRequest extends BaseRequest {
        private final MediaType mediaType;
        private final String content;

        PostStringRequest(String url, MediaType mediaType, String content) {
            super(url, null, null, null, 0);
            this.mediaType = mediaType;
            this.content = content;
        }

        @Override
        protected RequestBody buildBody() {
            return RequestBody.create(mediaType, content);
        }

        @Override
        protected Request buildRequest(RequestBody requestBody) {
            return builder.post(requestBody).build();
        }
    }
}
