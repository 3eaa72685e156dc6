/*
 * Wraps a ScheduledExecutorService and forwards every call to the delegate, changing behavior only
 * for execute. Commands passed to execute are wrapped in runSafely, so any Throwable they throw is
 * logged and swallowed instead of reaching the delegate's worker thread. Tasks given to submit,
 * invokeAll, invokeAny or the schedule methods reach the delegate unchanged, so their failures
 * show only through the returned Future. Shutdown and termination calls act directly on the
 * delegate, so shutting down this wrapper also shuts down the delegate for everyone else who uses
 * it.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The lint suppression covers the interface-fixed signatures, in which a functional parameter
 * comes before the delay and unit arguments.
 */
@SuppressLint("LambdaLast")
public class ScheduledExecutorWrapper implements ScheduledExecutorService {

    @NonNull
    public final ScheduledExecutorService delegate;
    @NonNull
    public final Logger logger;

    public ScheduledExecutorWrapper(@NonNull ScheduledExecutorService delegate, @NonNull Logger logger) {
        this.delegate = delegate;
        this.logger = logger;
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    /**
     * Runs r on the current thread and catches every Throwable, Errors included, logging it with
     * the message "execute". Nothing is rethrown, so the caller never sees the failure.
     */
    public final void runSafely(Runnable r) {
        try {
            r.run();
        } catch (Throwable e) {
            logger.errorWithMessage(e,"execute");
        }
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // The command is wrapped before it is handed over, so the delegate runs runSafely and a
        // throwing command does not propagate out of its worker.
        delegate.execute(() -> runSafely(command));
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @NonNull
    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @NonNull
    @Override
    public ScheduledFuture<?> schedule(@NonNull Runnable command, long delay, @NonNull TimeUnit unit) {
        // Unlike execute, this passes the command unwrapped; an exception it throws is held in the
        // returned future.
        return delegate.schedule(command, delay, unit);
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(@NonNull Runnable command, long initialDelay, long period, @NonNull TimeUnit unit) {
        // The command is not wrapped in runSafely, so one exception stops all later runs of this
        // periodic task and is held in the future.
        return delegate.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(@NonNull Runnable command, long initialDelay, long delay, @NonNull TimeUnit unit) {
        return delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        // A failure of the task is kept in the returned Future and appears only when get is
        // called.
        return delegate.submit(task);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @NonNull
    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @NonNull
    @Override
    public <V> ScheduledFuture<V> schedule(@NonNull Callable<V> command, long delay, @NonNull TimeUnit unit) {
        return delegate.schedule(command, delay, unit);
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Runnable task, @Nullable T result) {
        return delegate.submit(task, result);
    }

    @NonNull
    @Override
    public Future<?> submit(@NonNull Runnable task) {
        return delegate.submit(task);
    }
}
