// Stand-in for the host app's network layer (RequestExecutor): sends a request over real HTTP.
// URL = husky.getUrl() + husky.getName(). JAVA_GET sends the request JSON as the one URL-encoded
// query parameter "req"; JAVA_POST_BODY, JAVA_PUT and JAVA_DELETE send it as an application/json
// body. The JSON is option.getJsonParam() when set, else the option's own fields (fastjson).
// The call runs on a background thread; onTaskPost (a StringResponse with the body),
// onTaskError, onTaskTimeoutMessage or onTaskCancel come on the main thread.
package com.velralio.framework.netmid;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.utils.MyElongUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * onTaskReady runs first, the send is queued on a pool of daemon threads named net-1, net-2 and so
 * on, and onTaskDoing runs before the request is returned. On the worker, send registers its
 * connection on the ElongRequest so that cancel can disconnect it. A missing husky or any status
 * other than 200 throws NetFrameworkError, and the connection is disconnected in every case. The
 * outcome depends on the exception type: a timeout goes to onTaskTimeoutMessage, a
 * NetFrameworkError is passed on as is, and any other exception is wrapped in one. Cancellation is
 * checked only when the outcome reaches the main thread, so a cancelled request gets onTaskCancel
 * whatever the send did.
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    /** Name of the query parameter that carries the request JSON of a GET. */
    public static final String GET_PARAM = "req";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "net-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /** Sends the request without a loading dialog. */
    public static ElongRequest executeRequest(RequestOption option, IResponseCallback callback) {
        return executeRequest(option, callback, false);
    }

    /**
     * Sends the request. The option must carry its husky (setHusky). onTaskReady and onTaskDoing
     * run before this returns.
     */
    public static ElongRequest executeRequest(final RequestOption option, final IResponseCallback callback,
            boolean showDialog) {
        final ElongRequest request = new ElongRequest(option, showDialog);
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onTaskReady(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final String body = send(request);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onTaskPost(request, newResponse(option, body));
                        }
                    };
                } catch (final SocketTimeoutException e) {
                    Log.w(TAG, "timeout: " + describe(option), e);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onTaskTimeoutMessage(request);
                        }
                    };
                } catch (final NetFrameworkError e) {
                    Log.w(TAG, "failed: " + describe(option), e);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onTaskError(request, e);
                        }
                    };
                } catch (final Exception e) {
                    Log.w(TAG, "failed: " + describe(option), e);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onTaskError(request, new NetFrameworkError(String.valueOf(e.getMessage()), e));
                        }
                    };
                }
                final Runnable deliver = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCancelled()) {
                            callback.onTaskCancel(request);
                        } else {
                            deliver.run();
                        }
                    }
                });
            }
        });
        callback.onTaskDoing(request);
        return request;
    }

    private static String describe(RequestOption option) {
        IHusky husky = option.getHusky();
        return husky == null ? "(no husky)" : husky.getUrl() + husky.getName();
    }

    /** Every caller asks for StringResponse; the raw body is its content. */
    private static IResponse<?> newResponse(RequestOption option, String body) {
        return new StringResponse(body);
    }

    /** The request JSON: the jsonParam when set, else the option's own fields. */
    static String requestJson(RequestOption option) {
        if (option.getJsonParam() != null) {
            return option.getJsonParam().toJSONString();
        }
        return JSON.toJSONString(option);
    }

    private static String send(ElongRequest request) throws IOException, NetFrameworkError {
        RequestOption option = request.getRequestOption();
        IHusky husky = option.getHusky();
        if (husky == null) {
            throw new NetFrameworkError("request has no husky", null);
        }
        ReqType type = husky.getType() == null ? ReqType.JAVA_GET : husky.getType();
        String json = requestJson(option);
        String url = husky.getUrl() + husky.getName();
        if (type == ReqType.JAVA_GET) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + GET_PARAM + "=" + URLEncoder.encode(json, "UTF-8");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        request.setConnection(conn);
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(type.getMethod());
            for (Map.Entry<String, String> e : HttpHeader.getHttpHeader().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            conn.setRequestProperty("Accept", "application/json");
            if (type != ReqType.JAVA_GET) {
                byte[] out = json.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(out);
                } finally {
                    os.close();
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new NetFrameworkError("HTTP " + code + " from " + url, null);
            }
            return MyElongUtils.readText(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
