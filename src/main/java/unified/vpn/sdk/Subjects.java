/*
 * Adapters that turn callback-style SDK results into tasks. Each adapter owns one i.m_2 source and
 * completes it from the callback, with either an error or a value. Callers obtain the task through
 * getFuture.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface Subjects {

    // Completes a task with the callback's result or error.
    class ResultSubject<T> implements ValueCallback<T> {

        @NonNull
        public final i.m_2<T> subject = new i.m_2<>();

        @Override
        public void onEvent(@NonNull TrackerException e) {
            // The tracker error becomes the task's failure.
            subject.c(e);
        }

        @Override
        public void onSuccess(@NonNull T result) {
            subject.d(result);
        }

        public @NonNull i.l_2<T> getFuture() {
            return subject.a();
        }
    }

    // Completes a task once the callback finishes or fails.
    class CompletionSubject implements ConnectCallback {

        @NonNull
        public final i.m_2<Void> subject = new i.m_2<>();

        @Override
        public void onResult(@NonNull TrackerException e) {
            subject.c(e);
        }

        public @NonNull i.l_2<Void> getFuture() {
            return subject.a();
        }

        @Override
        public void complete() {
            // A Void task carries no value, so completion passes null.
            subject.d(null);
        }
    }

}
