// Working replacement for the host app's HTTP client: add() POSTs (or GETs) functionId and the JSON
// body to the story server named by the system property "story.server" (never to the hosts set on
// the request), off the main thread, and calls the listener back on the main thread.
package com.jingdong.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jingdong.common.login.LoginUserBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpGroup {

    private static final String TAG = "HttpGroup";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8880";

    /** Error code of a failure without an HTTP status (connection, bad JSON). */
    public static final int ERROR_CODE_EXCEPTION = -1;

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpGroup-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Sends the request. The listener gets onStart()/onReady() on the main thread before the
     * request goes out, then onEnd() or onError() on the main thread (unless stopped).
     */
    public HttpRequest add(final HttpSetting setting) {
        final HttpRequest request = new HttpRequest();
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                final HttpTaskListener listener = setting.getListener();
                if (listener instanceof OnAllListener) {
                    ((OnAllListener) listener).onStart();
                }
                if (listener instanceof OnCommonListener) {
                    ((OnCommonListener) listener).onReady(setting);
                }
                // Everything the request needs is read here, on the main thread.
                final String functionId = setting.getFunctionId();
                final String body = setting.getJsonParamsString();
                final boolean post = setting.isPost();
                final String cookie = LoginUserBase.hasLogin()
                        ? "pin=" + encode(LoginUserBase.getLoginUserName()) : null;
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Object result = send(functionId, body, post, cookie);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!request.stopped) {
                                    deliver(listener, result);
                                }
                            }
                        });
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
        return request;
    }

    private static void deliver(HttpTaskListener listener, Object result) {
        if (result instanceof HttpResponse) {
            if (listener instanceof OnEndListener) {
                ((OnEndListener) listener).onEnd((HttpResponse) result);
            }
            return;
        }
        HttpError error = (HttpError) result;
        if (Log.E) {
            Log.e(TAG, "request failed: " + error.getErrorCodeStr() + " " + error.getMessage());
        }
        if (listener instanceof OnCommonListener) {
            ((OnCommonListener) listener).onError(error);
        } else if (listener instanceof OnAllListener) {
            ((OnAllListener) listener).onError(error);
        }
    }

    /** Runs on a pool thread; returns the HttpResponse or the HttpError. */
    private static Object send(String functionId, String body, boolean post, String cookie) {
        HttpResponse response = null;
        HttpURLConnection conn = null;
        try {
            String base = System.getProperty("story.server", DEFAULT_SERVER);
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            String encodedBody = encode(body);
            String url = base + "/client.action?functionId=" + encode(functionId == null ? "" : functionId);
            if (!post) {
                url += "&body=" + encodedBody;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (post) {
                byte[] form = ("body=" + encodedBody).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response = new HttpResponse(readAll(in));
            if (code != 200) {
                return new HttpError(code, "HTTP_" + code, "HTTP status " + code, null, response);
            }
            response.parse();
            return response;
        } catch (Exception e) {
            return new HttpError(ERROR_CODE_EXCEPTION, e.getClass().getSimpleName(), String.valueOf(e.getMessage()), e, response);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Common parent of the three listener kinds. */
    public interface HttpTaskListener {
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpResponse httpResponse);
    }

    public interface OnCommonListener extends OnEndListener {
        void onReady(HttpSettingParams httpSettingParams);

        void onError(HttpError httpError);
    }

    public interface OnAllListener extends OnEndListener {
        void onStart();

        void onProgress(int max, int progress);

        void onError(HttpError httpError);
    }

    /** What onReady() gets: the request's settings. */
    public static class HttpSettingParams {
    }

    /** One request: functionId, JSON body and the listener. */
    public static class HttpSetting extends HttpSettingParams {
        private String functionId;
        private JSONObject jsonParams;
        private String url;
        private boolean post = true;
        private HttpTaskListener listener;

        public HttpSetting() {
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public String getFunctionId() {
            return functionId;
        }

        public void setJsonParams(JSONObject jsonParams) {
            this.jsonParams = jsonParams;
        }

        public void putJsonParam(String key, Object value) {
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            try {
                jsonParams.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** The JSON body as sent ("{}" when there are no params). */
        public String getJsonParamsString() {
            return jsonParams == null ? "{}" : jsonParams.toString();
        }

        /** Ignored: requests always go to the story server. */
        public void setHost(String host) {
        }

        /** Kept for getUrl() only; requests always go to the story server. */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setPost(boolean post) {
            this.post = post;
        }

        public boolean isPost() {
            return post;
        }

        /** The host's loading indicator mode; ignored here. */
        public void setEffect(int effect) {
        }

        /** The host's error notice toggle; ignored here. */
        public void setNotifyUser(boolean notifyUser) {
        }

        /** The host's touch blocking toggle; ignored here. */
        public void setOnTouchEvent(boolean onTouchEvent) {
        }

        public void setListener(HttpTaskListener listener) {
            this.listener = listener;
        }

        public HttpTaskListener getListener() {
            return listener;
        }
    }

    /** A reply: the body text and the body parsed both ways. */
    public static class HttpResponse {
        private final String string;
        private JSONObjectProxy jsonObject;
        private JDJSONObject fastJsonObject;

        HttpResponse(String string) {
            this.string = string;
        }

        /** Parses the body; throws when it is not a JSON object. */
        void parse() throws JSONException {
            jsonObject = new JSONObjectProxy(string);
            fastJsonObject = JDJSON.parseObject(string);
        }

        public String getString() {
            return string;
        }

        public JSONObjectProxy getJSONObject() {
            return jsonObject;
        }

        public JDJSONObject getFastJsonObject() {
            return fastJsonObject;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    /** A failed request: HTTP status or exception, with the reply when there was one. */
    public static class HttpError extends Exception {
        private final int errorCode;
        private final String errorCodeStr;
        private final HttpResponse httpResponse;

        HttpError(int errorCode, String errorCodeStr, String message, Throwable cause, HttpResponse httpResponse) {
            super(message, cause);
            this.errorCode = errorCode;
            this.errorCodeStr = errorCodeStr;
            this.httpResponse = httpResponse;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorCodeStr() {
            return errorCodeStr;
        }

        /** The reply (status and body) when the server answered, else null. */
        public HttpResponse getHttpResponse() {
            return httpResponse;
        }

        @Override
        public String toString() {
            return "HttpError " + errorCodeStr + ": " + getMessage();
        }
    }

    /** Handle of a sent request; stop() drops its callbacks. */
    public static class HttpRequest {
        private volatile boolean stopped;

        public void stop() {
            stopped = true;
        }
    }
}
