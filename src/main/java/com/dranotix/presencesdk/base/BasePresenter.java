package com.dranotix.presencesdk.base;

/**
 * Base of the SDK's presenters: holds the view they drive. {@link #getView()} is null until
 * {@link #setView(Object)} is called.
 */
public abstract class BasePresenter<V> {
    private V mView;

    public V getView() {
        return mView;
    }

    public void setView(V view) {
        mView = view;
    }
}
