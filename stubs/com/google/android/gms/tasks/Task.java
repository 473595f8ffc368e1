// Stand-in for Google Play services Tasks (not the real library): the result of an asynchronous call. The stand-in services only hand out completed tasks.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that has already finished, with a result or an exception. Listeners added to it run
 * on the main thread, after the current work, as the real tasks deliver them.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        // Always true here, while real tasks can still be pending.
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws (wrapping the task's exception) when the task failed. */
    public TResult getResult() {
        if (exception != null) {
            // Real tasks throw RuntimeExecutionException here instead.
            throw new IllegalStateException("The task failed", exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
