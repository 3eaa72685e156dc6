/*
 * Executor that forwards each submitted task to a replaceable delegate, so the target executor can
 * be swapped after this object is handed out.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Executor which delegates all work to the scheduler assigned later.
 */
public class DelegatingExecutor implements Executor {

    @NonNull
    public Executor delegate;

    public DelegatingExecutor(@NonNull Executor scheduler) {
        this.delegate = scheduler;
    }

    public void setDelegate(@NonNull Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Reads the delegate at call time, so tasks submitted after setDelegate go to the new
        // executor while earlier ones stay where they were sent.
        delegate.execute(command);
    }

}
