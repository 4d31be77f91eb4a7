/*
 * Exercises the athlete, event and event-detail gateways against the API that TestSupport starts
 * before each test, then the shared request path of BaseServiceGateway through a small subclass.
 * Results come back as a Pair of a success flag and a payload or error text. The last test uses a
 * server socket that accepts a connection but never answers, to show that cancelling by tag ends
 * only a call whose tag matches.
 */
package calendar.roster.servicesgateway.services;

import android.content.Context;
import android.util.Pair;

import calendar.roster.servicesgateway.helper.BaseServiceGateway;

import com.altarex.rushapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The three gateways' calls to the API, and the error branches of their base.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesGatewayTest {

    private Context context;

    @Before
    public void setUp() {
        // The API has to be running before any gateway call in these tests.
        TestSupport.startApi();
        context = TestSupport.context();
    }

    @Test
    public void theGatewaysCallTheApi() {
        assertEquals("502", new AthleteServicesGateway(context)
                .verifyAthleteAccessApiCall("{\"uin\":\"S1002\",\"password\":\"sprint\"}").first.get(0).getAthleteId());
        assertEquals(2, new EventServicesGateway(context).eventListApiCal("100751", "502").first.size());
        assertEquals("Lower body.", new EventDetailServicesGateway(context).eventDetailApiCal("100751", "3", "2"));
    }

    /** A gateway whose calls go where the test says. */
    private static class Gateway extends BaseServiceGateway {
        /**
         * Exposes doRequest with a URL and tag of the test's choosing; the tag is what the cancel
         * methods go by.
         */
        Pair<Boolean, String> get(String url, String tag) {
            return doRequest(new Request.Builder().url(url).tag(tag).build());
        }
    }

    @Test
    public void aRefusedCallGivesTheHttpStatusAndAnUnreachableServerTheError() throws Exception {
        // A server on this port answers a missing path with 404, which comes back as a failed pair
        // whose text is the status code and message.
        Pair<Boolean, String> missing = new Gateway().get("http://localhost:8089/api/Nothing", "x");
        assertFalse(missing.first);
        assertEquals("HTTP 404 Not Found", missing.second);

        int freePort;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves
        // nothing listening there, so connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        Pair<Boolean, String> unreachable = new Gateway().get("http://localhost:" + freePort + "/", "x");
        assertFalse(unreachable.first);
        assertNotNull(unreachable.second);
    }

    @Test
    public void aGatewaysCancelEndsTheRunningCallOfItsTagOnly() throws Exception {
        // Accepts but never writes, so the call blocks waiting for a response until it is
        // cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            final AtomicReference<Pair<Boolean, String>> result = new AtomicReference<>();
            final String url = "http://localhost:" + silent.getLocalPort() + "/";
            Thread call = new Thread(() -> result.set(new Gateway().get(url, "VerifyAthleteAccess")));
            call.start();
            AthleteServicesGateway gateway = new AthleteServicesGateway(context);
            // Waiting for accept makes sure the call is in flight before any cancel is issued.
            try (Socket accepted = silent.accept()) {
                // A cancel for a different tag must leave the call running; the short join times
                // out and the thread is still alive.
                gateway.cancelCredentialResetRequestApiCall();
                call.join(300);
                assertTrue(call.isAlive());

                // Cancelling the matching tag ends the call, which returns a failed pair instead
                // of throwing.
                gateway.cancelVerifyAthleteAccessApiCall();
                call.join(5000);
            }
            assertFalse(call.isAlive());
            assertFalse(result.get().first);
        }
    }
}
