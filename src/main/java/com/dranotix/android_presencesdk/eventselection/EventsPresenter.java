/*
 * Connects the model to the view: start reads the event map from EventsModel and passes it
 * straight to the view's displayEvents, synchronously on the caller's thread. Holds no state
 * beyond those two references.
 */
package com.dranotix.android_presencesdk.eventselection;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class EventsPresenter implements Contract.Presenter {

    private Contract.View mView;
    private EventsModel mModel;

    EventsPresenter(Contract.View eventSelectionView, EventsModel eventSelectionModel) {
        boolean[] zArr = $jacocoInit();
        mView = eventSelectionView;
        mModel = eventSelectionModel;
        zArr[0] = true;
    }

    @Override
    public void start() {
        boolean[] zArr = $jacocoInit();
        // Each call rebuilds the map, so calling start again makes the fragment replace its
        // adapter.
        mView.displayEvents(mModel.getEventsCache());
        zArr[1] = true;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] zArr2 = Offline.getProbes(1289657848452237686L, "com/dranotix/android_presencesdk/eventselection/EventsPresenter", 2);
        $jacocoData = zArr2;
        return zArr2;
    }
}
