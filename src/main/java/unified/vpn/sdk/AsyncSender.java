/*
 * Wraps a UrlConsumer so that accept hands each URL to the executor, which later runs sendDirect,
 * and sendDirect forwards the URL unchanged to the delegate on whatever thread runs it.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class AsyncSender implements UrlConsumer {

    @NonNull
    public final UrlConsumer delegate;

    @NonNull
    public final Executor executor;

    public AsyncSender(@NonNull UrlConsumer delegate, @NonNull Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void accept(@NonNull String url) {

        executor.execute(() -> sendDirect(url));
    }

    public final void sendDirect(String url) {

        delegate.accept(url);
    }
}
