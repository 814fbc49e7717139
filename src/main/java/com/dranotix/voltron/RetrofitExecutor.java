/*
 * Runs a Retrofit Call through NetworkExecutor and returns a ResponseHolder. onExecute makes the
 * request through Retrofit2Requester. It maps successful responses with the DataMapper and turns
 * other responses into a NetworkFailure built from the raw response. Retrofit2Requester clones a
 * call that has already run, so the same executor can make its request again.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RetrofitExecutor<R, D> extends NetworkExecutor<Response<R>, D> {

    public RetrofitExecutor(DataMapper<Response<R>, D> mapper, Call<R> call){
        super(mapper, new Retrofit2Requester<>(call));
    }

    @Override
    public ResponseHolder<D> onExecute() {
        try{
            Response<R> response = networkRequester.makeRequest();
            // Any non-2xx response becomes a NetworkFailure, and the mapper is never called for
            // it. A success the mapper maps to null, such as an empty body, is a failure too.
            if(response.isSuccessful()){
                D mappedResult = mapper.mapResponse(response);
                if(mappedResult != null){
                    return new ResponseHolder<>(mappedResult);
                }
            }
            return new ResponseHolder<>(buildNetworkFailure(response));
        } catch (RuntimeException e) {
            return new ResponseHolder<>(new NetworkFailure(e));
        }
    }

    /**
     * The response's status code also sets the failure's code text through HttpCodes.
     */
    public NetworkFailure buildNetworkFailure(Response<R> retrofitResponse) {
        NetworkFailure nf = new NetworkFailure(retrofitResponse.message());
        nf.setUrl(retrofitResponse.raw().request().url().toString());
        nf.setHttpCode(retrofitResponse.raw().code());
        nf.setServerMessage(retrofitResponse.raw().message());

        return nf;
    }

    protected static class Retrofit2Requester<R> implements NetworkRequester<Response<R>>{

        private final Call<R> call;
        /**
         * Volatile, so that cancel on another thread sees the call that was started most recently.
         */
        private volatile Call<R> activeCall;

        protected Retrofit2Requester(Call<R> call){
            this.call = call;
            this.activeCall = call;
        }

        @Override
        public Response<R> makeRequest() throws RuntimeException{
            // A Retrofit Call can execute only once, so later requests run a clone of the same
            // request.
            Call<R> current = call.isExecuted() ? call.clone() : call;
            activeCall = current;
            try {
                return current.execute();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void cancel(){
            activeCall.cancel();
        }
    }
}
