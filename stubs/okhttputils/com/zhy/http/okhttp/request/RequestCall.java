// Small working replacement of okhttputils' RequestCall, over okhttp3: execute(Callback) runs the
// request on okhttp's worker (enqueue), parses the answer there, and delivers onBefore,
// inProgress, onResponse / onError and onAfter on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every callback here gets id 0; okhttputils instead passes the id set on the request builder.
     */
    private static final int ID = 0;

    private final Request request;
    private final boolean reportUpload;

    public RequestCall(Request request, boolean reportUpload) {
        this.request = request;
        this.reportUpload = reportUpload;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request toSend = request;
        if (reportUpload && request.body() != null) {
            toSend = request.newBuilder()
                    .method(request.method(), new CountingBody(request.body(), callback, main))
                    .build();
        }
        final Request sent = toSend;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(sent, ID);
            }
        });
        CLIENT.newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The callback has no validateReponse hook to override here, so any response
                    // that is not successful is reported as an error; okhttputils asks the
                    // callback's validateReponse, which by default checks isSuccessful.
                    if (!response.isSuccessful()) {
                        deliverError(main, callback, call,
                                new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final Object result;
                    try {
                        result = callback.parseNetworkResponse(response, ID);
                    } catch (Exception e) {
                        deliverError(main, callback, call, e);
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(result, ID);
                            } finally {
                                callback.onAfter(ID);
                            }
                        }
                    });
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void deliverError(Handler main, final Callback callback, final Call call,
                                     final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e, ID);
                } finally {
                    callback.onAfter(ID);
                }
            }
        });
    }

    /** Wraps an upload body and reports the written fraction (0 to 1) to inProgress. */
    private static class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final Handler main;

        CountingBody(RequestBody delegate, Callback<?> callback, Handler main) {
            this.delegate = delegate;
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            report(0, total);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    report(written, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void report(long written, final long total) {
            final float progress = total > 0 ? Math.min(1f, written * 1f / total) : 1f;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.inProgress(progress, total, ID);
                }
            });
        }
    }
}
