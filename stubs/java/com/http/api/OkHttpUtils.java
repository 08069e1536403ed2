/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.api;

import com.alibaba.fastjson.JSON;
import com.http.api.bean.RequestParams;
import com.http.compiler.bean.DealParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends a RequestParams with OkHttp and drives its callback. */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public void request(String baseUrl, final RequestParams p) {
        String url = p.url.startsWith("http") ? p.url : baseUrl + p.url;
        Map<String, String> headers = new HashMap<>();
        if (p.headers != null) {
            headers.putAll(p.headers);
        }
        if (p.dealMethod != null) {
            DealParams deal = p.dealMethod.dealRequest(new DealParams(url, headers));
            url = deal.getUrl();
            headers = deal.getHeaders();
        }
        Request.Builder rb = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            rb.header(h.getKey(), h.getValue());
        }
        switch (p.requestType) {
            case 2:
                rb.post(body(p));
                break;
            case 3:
                rb.put(body(p));
                break;
            case 4:
                rb.delete();
                break;
            case 6:
                rb.post(multipart(p.params));
                break;
            default: // 1 GET, 5 DOWNLOAD
                break;
        }
        Call call = client(p).newCall(rb.build());
        final BaseDataCallBack cb = p.callback;
        if (cb != null) {
            cb.postUIStart(call);
        }
        Callback result = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) {
                    cb.deliver(null, new NetError(-1, String.valueOf(e)));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    int code = response.code();
                    if (code != 200) {
                        onFailure(code, code + " " + response.message());
                        return;
                    }
                    String body = p.requestType == 5 ? save(response, p.params) : response.body().string();
                    if (p.dealMethod != null) {
                        body = p.dealMethod.dealCallBack(code, body).getData();
                    }
                    if (cb != null) {
                        cb.deliver(body, null);
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }

            private void onFailure(int code, String message) {
                if (cb != null) {
                    cb.deliver(null, new NetError(code, message));
                }
            }
        };
        if (p.syn) {
            try {
                result.onResponse(call, call.execute());
            } catch (IOException e) {
                result.onFailure(call, e);
            }
        } else {
            call.enqueue(result);
        }
    }

    private static OkHttpClient client(final RequestParams p) {
        if (p.timeout <= 0 && p.retry <= 0) {
            return CLIENT;
        }
        OkHttpClient.Builder b = CLIENT.newBuilder();
        if (p.timeout > 0) {
            b.connectTimeout(p.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(p.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(p.timeout, TimeUnit.MILLISECONDS);
        }
        if (p.retry > 0) {
            // Tries again on IO failure (e.g. timeout), up to retry more times.
            b.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    for (int i = 0; ; i++) {
                        try {
                            return chain.proceed(chain.request());
                        } catch (IOException e) {
                            if (i >= p.retry || chain.call().isCanceled()) {
                                throw e;
                            }
                        }
                    }
                }
            });
        }
        return b.build();
    }

    /** POST/PUT body: json, else form of mapField (+ params), else params as JSON, else empty. */
    private static RequestBody body(RequestParams p) {
        if (p.json != null) {
            return RequestBody.create(JSON_TYPE, p.json);
        }
        if (p.mapField != null) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : p.mapField.entrySet()) {
                fb.add(e.getKey(), e.getValue());
            }
            if (p.params != null) {
                for (Map.Entry<String, Object> e : p.params.entrySet()) {
                    fb.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return fb.build();
        }
        if (p.params != null) {
            return RequestBody.create(JSON_TYPE, JSON.toJSONString(p.params));
        }
        return RequestBody.create(null, new byte[0]);
    }

    /** UPLOAD: part i is file filepath[i] under form name filekey[i] with file name filename[i]. */
    private static RequestBody multipart(Map<String, Object> params) {
        Object[] paths = (Object[]) params.get("filepath");
        Object[] keys = (Object[]) params.get("filekey");
        Object[] names = (Object[]) params.get("filename");
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.length; i++) {
            File f = new File(String.valueOf(paths[i]));
            mb.addFormDataPart(String.valueOf(keys[i]), String.valueOf(names[i]),
                    RequestBody.create(MediaType.parse("application/octet-stream"), f));
        }
        return mb.build();
    }

    /** DOWNLOAD: writes the body to filepath/filename and returns that path. */
    private static String save(Response response, Map<String, Object> params) throws IOException {
        File dir = new File(String.valueOf(params.get("filepath")));
        dir.mkdirs();
        File file = new File(dir, String.valueOf(params.get("filename")));
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return file.getPath();
    }
}
