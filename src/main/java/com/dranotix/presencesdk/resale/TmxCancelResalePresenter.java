/*
 * Connects the view to the cancel-resale model. It creates the model, passing itself, and forwards
 * the listener, delete and clear calls to it. It also keeps the host and Archtics access tokens
 * from the extras, which the model reads when building request headers without a context.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.os.Bundle;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Presenter class of MVP.
 */
class TmxCancelResalePresenter {
    private static transient boolean[] $jacocoData;

    /**
     * Created once in the constructor and never replaced, so every forwarded call reaches the same
     * model.
     */
    private TmxCancelResaleModel mModel;

    /**
     * Null when the extras are missing or lack the key; the model then sends no Archtics token
     * header if it has no context either.
     */
    private String mArchticsAccessToken;

    private String mHostAccessToken;

    TmxCancelResalePresenter(Context context, Bundle extras) {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
        // The model is created before the tokens are read. This order works because the model asks
        // for a token only when the request's headers are built, which happens after construction.
        this.mModel = new TmxCancelResaleModel(context, this, extras);
        if (extras == null) {
            zArr[1] = true;
        } else {
            zArr[2] = true;
            this.mHostAccessToken = extras.getString("host_access_token");
            zArr[3] = true;
            this.mArchticsAccessToken = extras.getString("archtics_access_token");
            zArr[4] = true;
        }
        zArr[5] = true;
    }

    void setListener(TmxCancelResaleListener listener) {
        boolean[] zArr = $jacocoInit();
        this.mModel.setListener(listener);
        zArr[6] = true;
    }

    String getHostAccessToken() {
        boolean[] zArr = $jacocoInit();
        String str = this.mHostAccessToken;
        zArr[7] = true;
        return str;
    }

    String getArchticsAccessToken() {
        boolean[] zArr = $jacocoInit();
        String str = this.mArchticsAccessToken;
        zArr[8] = true;
        return str;
    }

    void deleteResale() {
        boolean[] zArr = $jacocoInit();
        this.mModel.deleteResale();
        zArr[9] = true;
    }

    /**
     * After this the model has no listener, context or presenter, so the tokens stored here can no
     * longer reach a request.
     */
    void clearState() {
        boolean[] zArr = $jacocoInit();
        this.mModel.clearState();
        zArr[10] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-3364691871469699865L, "com/dranotix/presencesdk/resale/TmxCancelResalePresenter", 11);
        $jacocoData = probes;
        return probes;
    }
}
