package com.dranotix.voltron;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Provides {@link Gson} object globally in {@code app} process.
 * {@code app} owns only single Gson object. This can be accessed by {@link #getGson()}
 */
public final class GsonProvider {

    private GsonProvider() {
    }
    private static Gson gson;

    /**
     * Created once per process. The logging flag is read only on this first call, so toggling it
     * later changes nothing. Both branches are lenient.
     */
    static Gson getGson(){
        if(gson == null){
            if(Voltron.getConfig().isLoggingEnabled()){
                // enabling pritty json when in logging mode.
                gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
            } else {
                gson = new GsonBuilder().setLenient().create();
            }
        }
        return gson;
    }
}
