package com.dranotix.voltron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.standin.StandInServer;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.DiscoveryEventDetailsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

/**
 * voltron as the purchase flow uses it: the units registry, Discovery's event details through NetworkCall
 * (sync and with a callback) against the stand-in, mapped to the data models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoltronTest {

    private static final String CONSUMER_KEY = "4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f";
    private static final String EVENT_ID = "E-100";
    private Context context;

    @Before
    public void setUp() {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Registration makes Discovery.getInstance() work; without it, the unit lookups throw
        // InitializationException.
        Voltron.with(context, new VoltronConfig.Builder().build(), new Discovery(CONSUMER_KEY));
    }

    @After
    public void tearDown() {
        Voltron.releaseAllUnits();
    }

    @Test
    public void eventDetailsAreFetchedAndMappedSyncAndWithACallback() throws Exception {
        NetworkCall<DiscoveryEventDetailsData> call = Discovery.getInstance().getEventDetails(EVENT_ID);
        try {
            // A synchronous execute() on the main thread throws IllegalThreadStateException
            // instead of making the request.
            call.execute();
            fail("strict mode refuses a synchronous call on the main thread");
        } catch (IllegalThreadStateException expected) {
        }

        ResponseHolder<DiscoveryEventDetailsData> holder = inBackground(
                () -> Discovery.getInstance().getEventDetails(EVENT_ID).execute());
        assertTrue(holder.hasSucceeded());
        DiscoveryEventDetailsData event = holder.getSuccessResponse();
        assertEquals("Harbour Lights Live", event.name());
        // The mapped event has two ids: Discovery's own id, and the legacy id that the request was
        // made with.
        assertEquals("Z7r9jZ1A7j4Fv", event.id());
        assertEquals("E-100", event.legacyId());
        assertEquals("2027-03-14T23:30:00Z", event.dates().eventStartData().dateTime());
        DiscoveryVenueDetailsData venue = event.venueDataList().get(0);
        assertEquals("Pier Six Pavilion", venue.name());
        assertEquals("US", venue.countryCode());
        assertEquals("KovZpZAEdFtJ", venue.source().id());
        assertEquals("14", venue.markets().get(0).id());
        assertEquals("Harbour Lights", event.attractionDataList().get(0).name());

        AtomicReference<DiscoveryEventDetailsData> delivered = new AtomicReference<>();
        Discovery.getInstance().getEventDetails(EVENT_ID).execute(new NetworkCallback<DiscoveryEventDetailsData>() {
            @Override public void onSuccess(DiscoveryEventDetailsData data) { delivered.set(data); }
            @Override public void onFail(NetworkFailure networkFailure) { fail(networkFailure.getMessage()); }
        });
        // The callback result is posted to the main looper, so the looper is idled for up to 2400
        // × 25 ms (60 s) while the test waits for it.
        for (int i = 0; i < 2400 && delivered.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback must deliver a model equal to the synchronous one for the same event.
        assertEquals(event, delivered.get());
    }

    @Test
    public void failuresCarryTheStatusOrTheMissingNetwork() throws Exception {
        // Both the status code and its reason phrase from the server are kept in the failure.
        NetworkFailure notFound = inBackground(() -> Discovery.getInstance().getEventDetails("no-such-event").execute()).getFailure();
        assertEquals(404, notFound.getHttpCode());
        assertEquals("Not Found", notFound.getHttpCodeMessage());

        Voltron.releaseAllUnits();
        // Re-registering after a release replaces the unit; with an unknown key, the server
        // answers 401.
        Voltron.with(context, new VoltronConfig.Builder().build(), new Discovery("not-a-key"));
        NetworkFailure refused = inBackground(() -> Discovery.getInstance().getEventDetails(EVENT_ID).execute()).getFailure();
        assertEquals(401, refused.getHttpCode());

        // With no active network, the call fails with isNetworkUnavailable set instead of an HTTP
        // code.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ResponseHolder<DiscoveryEventDetailsData> offline = inBackground(
                () -> Discovery.getInstance().getEventDetails(EVENT_ID).execute());
        assertFalse(offline.hasSucceeded());
        assertTrue(offline.getFailure().isNetworkUnavailable());
    }

    /** A mapper may map a successful response to nothing, as the events container mapper does with an empty body. */
    @Test
    public void aSuccessMappedToNothingReachesTheCallbackAsAFailure() throws Exception {
        DataMapper<Response<DiscoveryEventDetailsResponse>, DiscoveryEventDetailsData> nothing =
                new DataMapper<Response<DiscoveryEventDetailsResponse>, DiscoveryEventDetailsData>() {
            @Override public DiscoveryEventDetailsData mapResponse(Response<DiscoveryEventDetailsResponse> response) { return null; }
        };
        // The call is built by hand so the null-returning mapper can be put in; the request is the
        // same event-details request Discovery makes.
        NetworkCall<DiscoveryEventDetailsData> call = new NetworkCall<>(new RetrofitExecutor<>(nothing,
                new DiscoveryApiProvider().getDiscoveryApi().getEventDetails(EVENT_ID, "ticketmaster", "internal")));
        AtomicReference<NetworkFailure> failed = new AtomicReference<>();
        call.execute(new NetworkCallback<DiscoveryEventDetailsData>() {
            @Override public void onSuccess(DiscoveryEventDetailsData data) { fail("nothing was mapped"); }
            @Override public void onFail(NetworkFailure networkFailure) { failed.set(networkFailure); }
        });
        // Waits until onFail has run; the null mapping must arrive as a failure, since onSuccess
        // fails the test.
        CoreTests.await(() -> failed.get() != null);
    }

    @Test
    public void unitsAreFoundOnlyOnceRegistered() {
        assertNotNull(Voltron.getUnit(Discovery.class));
        try {
            // A unit that was never registered throws InitializationException from getInstance,
            // even while other units are registered.
            GoogleAnalytics.getInstance();
            fail("GoogleAnalytics was not registered");
        } catch (InitializationException expected) {
        }
        Voltron.with(context, new GoogleAnalytics(GoogleAnalytics.Endpoint.ENDPOINT_PRODUCTION));
        assertNotNull(GoogleAnalytics.getInstance());

        // After a release, a unit that was registered before can no longer be found.
        Voltron.releaseAllUnits();
        try {
            Discovery.getInstance();
            fail("Voltron was released");
        } catch (InitializationException expected) {
        }
    }

    private static <T> T inBackground(Callable<T> work) throws Exception {
        // get() blocks the test thread until the work is done and rethrows any exception from it
        // wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
