package com.google.android.gms.tasks;

/** Stand-in for play-services' Task: an answer that is already there, a result or an error. */
public class Task<T> {

    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (errorType.isInstance(error)) {
            throw errorType.cast(error);
        }
        if (error != null) {
            // Google's Task throws RuntimeExecutionException here.
            throw new IllegalStateException(error);
        }
        return result;
    }
}
