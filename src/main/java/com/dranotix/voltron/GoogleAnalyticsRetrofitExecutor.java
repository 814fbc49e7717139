/*
 * Runs a Retrofit call synchronously and turns its outcome into a ResponseHolder.
 * Retrofit2Requester executes the Call and rethrows IO errors as unchecked exceptions. onExecute
 * reports a non-2xx response as a NetworkFailure built from the raw response, and any
 * RuntimeException as a NetworkFailure wrapping it. A successful response yields a new plain
 * Object, not mapped body data, whether or not a mapper was given.
 */
package com.dranotix.voltron;

import android.util.Log;

import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Network executor specific for Retrofit2. This is a class with default accessibility;
 * other classes outside this package shouldn't be accessing this.
 *
 */
class GoogleAnalyticsRetrofitExecutor<R, D> extends NetworkExecutor<Response<R>, D> {

    private GoogleAnalyticsRetrofitExecutor(DataMapper<Response<R>, D> mapper, NetworkRequester<Response<R>> retrofit2Requester) {

        super(mapper, retrofit2Requester);
    }

    static <R, D> GoogleAnalyticsRetrofitExecutor withMapper(DataMapper<Response<R>, D> mapper, Call<R> call) {
        return new GoogleAnalyticsRetrofitExecutor(mapper, new Retrofit2Requester<>(call));
    }

    static <R> GoogleAnalyticsRetrofitExecutor withOutMapper(Call<R> call) {
        return new GoogleAnalyticsRetrofitExecutor(null, new Retrofit2Requester<>(call));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseHolder<D> onExecute() {
        try {
            final Response<R> response = networkRequester.makeRequest();

            // HTTP error code
            if (!response.isSuccessful()) {

                NetworkFailure networkFailure;
                networkFailure = buildNetworkFailure(response);
                // Closes the error body before returning; buildNetworkFailure has already read the
                // message, URL and code from the raw response, none of which need the body.
                response.errorBody().close();

                return new ResponseHolder<>(networkFailure);
            }

             // The success value is a fresh Object cast to D; for the Void call from trackData,
             // callers only learn that the request succeeded.
             return new ResponseHolder<>((D) new Object());


        } catch (RuntimeException e) {
            //Network Failure
            Log.e("TAG",e.getMessage());
            // Also catches the IOException that Retrofit2Requester wraps, so a connection error
            // returns a failed holder instead of throwing to the caller.
            return new ResponseHolder<>(new NetworkFailure(e));
        }
    }

    private boolean hasMapper() {
        return mapper != null;
    }

    /**
     * Creates {@linkplain NetworkFailure} with {@linkplain  okhttp3.Response} information
     *
     * @param response {@linkplain  retrofit2.Response}
     * @return {@linkplain NetworkFailure} with all required information
     */
    public NetworkFailure buildNetworkFailure(Response<R> response) {
        NetworkFailure networkFailure = new NetworkFailure(response.message());
        networkFailure.setUrl(response.raw().request().url().toString());
        networkFailure.setHttpCode(response.raw().code());
        networkFailure.setServerMessage(response.raw().message());
        return networkFailure;
    }


    protected static class Retrofit2Requester<R> implements NetworkRequester<Response<R>> {

        private final Call<R> call;

        protected Retrofit2Requester(Call<R> call) {
            this.call = call;
        }

        @Override
        public Response<R> makeRequest() throws RuntimeException {
            try {
                return call.execute();
            } catch (IOException e) {
                // Wrapping is needed because NetworkRequester.makeRequest declares no checked
                // exceptions.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void cancel() {
            // NetworkCall.cancel reaches this through networkRequester to abort the underlying
            // Retrofit Call.
            this.call.cancel();
        }
    }
}
