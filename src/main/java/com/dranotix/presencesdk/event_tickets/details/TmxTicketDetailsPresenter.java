package com.dranotix.presencesdk.event_tickets.details;

import com.dranotix.presencesdk.base.BasePresenter;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Presenter class for TicketDetails fragment
 */
final class TmxTicketDetailsPresenter extends BasePresenter<TmxTicketDetailsContract.View> implements TmxTicketDetailsContract.Presenter {

    private static transient boolean[] $jacocoData;
    /**
     * Set once in the constructor and never reassigned here. The view's initPresenter builds it
     * from the fragment arguments.
     */
    private TmxTicketDetailsModel model;

    /**
     * CTOR
     */
    TmxTicketDetailsPresenter(TmxTicketDetailsModel model) {
        boolean[] zArray = $jacocoInit();
        this.model = model;
        zArray[0] = true;
    }

    /**
     * get column count to be mentioned in layout manager to determine the number of items per row
     *
     * @return columnCount
     */
    @Override
    public int getColumnCount() {
        boolean[] zArray = $jacocoInit();
        // The model supplies this value. The view treats 1 or less as a single-column list and
        // anything larger as a grid.
        int columnCount = model.getColumnCount();
        zArray[1] = true;
        return columnCount;
    }

    /**
     * All processes to be executed when the class is initialized, ideally this method
     * is called from the UX ( fragment class ) when the class is setup/initialized.
     */
    @Override
    public void start() {
        boolean[] zArray = $jacocoInit();
        // Needs setView to have run first, which onCreateView does. The details are shown before
        // the screen-shown analytics event is sent.
        getView().displayTicketDetails(model.getTicketData());
        zArray[2] = true;
        getView().sendTicketDetailsScreenShownAnalytics(model.getTicketEventID());
        zArray[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArray = $jacocoData;
        if (zArray == null) {
            zArray = Offline.getProbes(8489913244003716444L,
                    "com/dranotix/presencesdk/event_tickets/details/TmxTicketDetailsPresenter", 4);
            $jacocoData = zArray;
        }
        return zArray;
    }
}
