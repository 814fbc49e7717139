package com.dranotix.voltron;

import android.os.AsyncTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Provides the basic functionality for all Network call of Voltron. The call can be run
 * synchronously, asynchronously with a {@link NetworkCallback} or as an {@link Observable}.
 *
 * @param <D> the data type of the Network call.
 */
public class NetworkCall<D> {

    private final NetworkExecutor<?, D> networkExecutor;
    private final boolean runTaskOnThreadPool;

    private NetworkTask<D> networkTask;

    protected NetworkCall(NetworkExecutor<?, D> networkExecutor) {
        // The executor choice is fixed at construction; later config changes do not affect this
        // call.
        this.runTaskOnThreadPool = Voltron.getConfig().isThreadPoolEnabled();
        this.networkExecutor = networkExecutor;
    }

    /**
     * Used to get data from network in synchronouly.
     *
     * @return {@link ResponseHolder}.
     * @throws IllegalThreadStateException if executed on main thread.
     */
    public ResponseHolder<D> execute() throws IllegalThreadStateException {
        // Synchronous execution refuses the main thread; use the callback or Observable form
        // there.
        Voltron.throwOnMainThread();
        return networkExecutor.execute();
    }

    /**
     * Used to get data from network in asynchronochusly. To process the data object added {@link NetworkCallback}
     *
     * @param networkCallback callback of the asyncronious call.
     */
    public void execute(NetworkCallback<D> networkCallback) {

        // Each call replaces networkTask, so cancel reaches only the most recent task.
        this.networkTask = new NetworkTask<>(networkExecutor, networkCallback);
        if (runTaskOnThreadPool) {
            networkTask.executeOnThreadPoolExecutor();
        } else {
            // On the serial executor, tasks from all such calls run one at a time, in order.
            networkTask.executeOnSerialExecutor();
        }
    }

    /**
     * Does nothing unless execute(callback) has run. Otherwise it interrupts the task and cancels
     * the underlying request.
     */
    public void cancel() {
        if (networkTask == null) return;
        networkTask.cancel(true);
        networkExecutor.networkRequester.cancel();
    }

    public Observable<D> getObservable() {
        // The Observable is cold: the request runs on every subscription, on the subscribing
        // thread, since no scheduler is set here.
        return Observable.create(new NetworkSubscribe<D>(networkExecutor));
    }

    /**
     * An {@link AsyncTask} to perform a single network call in background thread.
     *
     * @param <D> The type of the data need to be fetched.
     */
    private static class NetworkTask<D> extends AsyncTask<Void, Void, ResponseHolder<D>> {

        private final NetworkExecutor<?, D> executor;
        private NetworkCallback<D> callback;

        public NetworkTask(NetworkExecutor<?, D> networkExecutor, NetworkCallback<D> networkCallback) {
            this.executor = networkExecutor;
            this.callback = networkCallback;

        }

        public void executeOnThreadPoolExecutor() {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }

        public void executeOnSerialExecutor() {
            executeOnExecutor(SERIAL_EXECUTOR);
        }

        @Override
        protected ResponseHolder<D> doInBackground(Void... voids) {
            return executor.execute();
        }

        /**
         * Runs on the main thread. A cancelled task gets onCancelled instead, so neither callback
         * method fires.
         */
        @Override
        protected void onPostExecute(ResponseHolder<D> responseHolder) {
            if (responseHolder.hasSucceeded()) {
                callback.onSuccess(responseHolder.getSuccessResponse());
            } else {
                callback.onFail(responseHolder.getFailure());
            }

            // clear the callback once it has been delivered.
            callback = null;
        }
    }

    private final static class NetworkSubscribe<D> implements ObservableOnSubscribe<D> {

        private final NetworkExecutor<?, D> executor;

        private NetworkSubscribe(NetworkExecutor<?, D> executor) {
            this.executor = executor;
        }

        @Override
        public void subscribe(ObservableEmitter<D> e) throws Exception {
            // Blocking call. If the subscriber has disposed in the meantime, the result is
            // dropped.
            ResponseHolder<D> responseHolder = executor.execute();

            /*
             ** Unsubscribed the observer here. No need to emit future response from Observable.
             */
            if (e.isDisposed()) {
                return;
            }

            if (responseHolder.hasSucceeded()) {
                // An exception thrown by downstream onNext or onComplete is delivered as a
                // NetworkFailure error.
                try {
                    e.onNext(responseHolder.getSuccessResponse());
                    e.onComplete();
                } catch (Throwable t) {
                    e.onError(new NetworkFailure(t));
                }
            } else {
                e.onError(responseHolder.getFailure());
            }
        }
    }
}
