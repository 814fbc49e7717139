package com.dranotix.presencesdk.login;

/** Result of an asynchronous login operation: success, or failure with its message. */
public interface CompletionCallback {
    void onCompletion(boolean success, String errorMessage);
}
