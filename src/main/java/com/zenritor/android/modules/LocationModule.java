/*
 * Obtains a device location for the hosting web-view activity. When permission is missing, the
 * constructor asks for it. Otherwise it starts updates from the network and GPS providers and
 * arranges for them to stop when that activity is destroyed. The first update received is kept in
 * lastLocation and ends updates. getLocation returns that fix or falls back to the providers'
 * last-known locations.
 */
package com.zenritor.android.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenritor.android.activities.ExperienceWebViewActivity;

public class LocationModule implements LocationListener{

    Context context;
    LocationManager locationManager;
    private ExperienceWebViewActivity activity;
    private Location lastLocation;
    public LocationModule(Context context){
        this.context = context;
        // The context must be an ExperienceWebViewActivity, or this cast throws
        // ClassCastException. All permission checks and requests go through it.
        this.activity = (ExperienceWebViewActivity)context;
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        if(activity.hasLocationPermission()) {
            // Each provider is registered only if the device lists it. A minimum time and distance
            // of 0 ask for every change.
            if(locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0,0,this);
            }

            if(locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,this);
            }

            // Stop the updates when the owning activity is destroyed.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {}
                @Override
                public void onActivityStarted(Activity a) {}
                @Override
                public void onActivityResumed(Activity a) {}
                @Override
                public void onActivityPaused(Activity a) {}
                @Override
                public void onActivityStopped(Activity a) {}
                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override
                public void onActivityDestroyed(Activity a) {
                    // The callback is application-wide, so events for other activities are
                    // ignored. It unregisters itself once its own activity is gone.
                    if (a == activity) {
                        locationManager.removeUpdates(LocationModule.this);
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        } else {
            // No updates are requested in this branch, so getLocation can only use last-known
            // locations even if permission is granted later.
            activity.requestLocationPermission();
        }
    }

    public Location getLocation(){
        Location toReturn = null;

        // Without permission, the result stays null.
        if(activity.hasLocationPermission()) {
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // get the last known location which was just recorded.
            toReturn = lastLocation;
            // The order of preference is the fix delivered to this listener, then the GPS
            // last-known location, then the network one. The result is null when all three are
            // missing.
            if (toReturn == null) {
                if (gpsLocation != null) {
                    toReturn = gpsLocation;
                } else {
                    toReturn = networkLocation;
                }
            }

            // remove the updates since we have now gotten the location
            if (toReturn != null) {
                // removeUpdates detaches this listener from both providers at once.
                locationManager.removeUpdates(this);
            }
        }

        return toReturn;

    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        // remove the updates since we have now gotten the location
        if(activity.hasLocationPermission()) {
            // After the first callback from either provider no more arrive, so lastLocation holds
            // that first fix.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
