/*
 * Holds the mapper and requester that concrete executors share, and gates every request on
 * connectivity. execute runs the subclass's onExecute only when Voltron reports a network.
 * Otherwise it returns a failed ResponseHolder without making any request.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.util.ReflectionUtil;

abstract class NetworkExecutor<R, D> {

    protected final DataMapper<R, D> mapper;
    protected final NetworkRequester<R> networkRequester;

    public NetworkExecutor(DataMapper<R, D> mapper, NetworkRequester<R> networkRequester) {
        this.mapper = mapper;
        this.networkRequester = networkRequester;
    }

    public abstract ResponseHolder<D> onExecute();

    /**
     * Final, so no subclass can skip the connectivity check.
     */
    public final ResponseHolder<D> execute() {
        if (Voltron.isNetworkAvailible()) {

            return onExecute();
        }

        NetworkFailure networkFailure = new NetworkFailure(true, ReflectionUtil.getMapperReturnTypeString(mapper));
        return new ResponseHolder<>(networkFailure);
    }

    public interface NetworkRequester<R> {
        R makeRequest();

        void cancel();
    }
}
