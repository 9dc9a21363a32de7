/*
 * Builds asynchronous request objects from Kotlin function callbacks and posts closures to the
 * main thread. The two factory overloads differ only in the completion callback: one receives the
 * body's result and the other takes no argument. Both pass all three functions unchanged to
 * AsyncRequestImpl.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.network.api.AsyncRequestImpl;

public final class AsyncRequestsKt {
    
    public static final <T extends java.lang.Object>
    app.interfaces.AsyncRequest<T> createAsyncRequestImpl(
    kotlin.jvm.functions.Function1<? super java.lang.Error, kotlin.Unit> onError,
    kotlin.jvm.functions.Function1<? super T, kotlin.Unit> complete,
    kotlin.jvm.functions.Function0<? extends T> body) {
        return new AsyncRequestImpl<>(onError, complete, body);
    }
    
    public static final void runOnUiThread(kotlin.jvm.functions.Function0<kotlin.Unit> closure) {
        // The handler is bound to the main looper, so the closure is queued and runs later on the
        // UI thread even when the caller is already on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                closure.invoke();
            }
        });
    }
    
    public static final <T extends java.lang.Object>
    app.interfaces.AsyncRequest<T> createAsyncRequestImpl(
    kotlin.jvm.functions.Function1<? super java.lang.Error, kotlin.Unit> onError,
    kotlin.jvm.functions.Function0<kotlin.Unit> complete,
    kotlin.jvm.functions.Function0<? extends T> body) {
        return new AsyncRequestImpl<>(onError, complete, body);
    }
}
