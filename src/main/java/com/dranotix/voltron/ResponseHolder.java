/*
 * Holds either a success value or a NetworkFailure, depending on which constructor was used.
 * Passing a null success value gives a holder that reports neither success nor failure.
 */
package com.dranotix.voltron;

public class ResponseHolder<T> {

    private final T success;
    private final NetworkFailure failure;

    public ResponseHolder(T success){
        this.success = success;
        this.failure = null;
    }

    public ResponseHolder(NetworkFailure networkFailure){
        this.success = null;
        this.failure = networkFailure;
    }

    public boolean hasSucceeded(){
        return success != null;
    }

    public boolean hasFailed(){
        return failure != null;
    }

    public T getSuccessResponse(){
        return success;
    }

    public NetworkFailure getFailure(){
        return failure;
    }
}
