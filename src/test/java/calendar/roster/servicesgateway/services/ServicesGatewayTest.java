package calendar.roster.servicesgateway.services;

import android.content.Context;
import android.util.Pair;

import calendar.roster.servicesgateway.helper.BaseServiceGateway;
import calendar.roster.servicesgateway.pojo.AthleteDetails;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.altarex.rushapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The three gateways against the stand-in API, and the error branches of their base.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesGatewayTest {

    private Context context;

    @Before
    public void setUp() {
        TestSupport.startApi();
        context = TestSupport.context();
    }

    @Test
    public void athleteCallsReturnTheAthleteOrTheServersMessage() {
        AthleteServicesGateway gateway = new AthleteServicesGateway(context);

        Pair<ArrayList<AthleteDetails>, String> verified = gateway.verifyAthleteAccessApiCall("{\"uin\":\"S1002\",\"password\":\"sprint\"}");
        assertEquals("502", verified.first.get(0).getAthleteId());
        assertEquals("100751", verified.first.get(0).getAthleteIpedId());
        Pair<ArrayList<AthleteDetails>, String> refused = gateway.verifyAthleteAccessApiCall("{\"uin\":\"S1002\",\"password\":\"x\"}");
        assertNull(refused.first);
        assertEquals("Invalid Student ID or Password.", refused.second);

        assertEquals("A password reset link was sent to jlee@state.edu.",
                gateway.credentialResetRequestApiCall("{\"uin\":\"S1001\",\"email\":\"jlee@state.edu\"}").first);
        assertEquals("Your login details were sent to akim@state.edu.",
                gateway.initialCredentialRequestApiCall("{\"uin\":\"S1003\",\"email\":\"akim@state.edu\"}").first);
        Pair<String, String> mismatch = gateway.initialCredentialRequestApiCall("{\"uin\":\"S1003\",\"email\":\"jlee@state.edu\"}");
        assertNull(mismatch.first);
        assertEquals("Student ID and e-mail do not match our records.", mismatch.second);
    }

    @Test
    public void eventCallsReturnTheAthletesEventsAndAnEventsNotes() {
        Pair<ArrayList<EventItem>, String> events = new EventServicesGateway(context).eventListApiCal("100751", "502");
        assertEquals(2, events.first.size());
        EventItem practice = events.first.get(0);
        assertEquals("Practice", practice.getEventTitle());
        assertEquals("#1E88E5", practice.getEventGroupColor());
        assertEquals("120", practice.getEventDuration());
        assertTrue(practice.getEventStart(), practice.getEventStart().matches("\\d{4}-\\d\\d-\\d\\dT16:00:00[+-]\\d{4}"));
        assertEquals("Athlete not found in this organisation.", new EventServicesGateway(context).eventListApiCal("100751", "999").second);

        EventDetailServicesGateway details = new EventDetailServicesGateway(context);
        assertEquals("Lower body.", details.eventDetailApiCal("100751", "3", "2"));
        assertEquals("Event not found.", details.eventDetailApiCal("100751", "4", "2"));
    }

    /** A gateway whose calls go where the test says. */
    private static class Gateway extends BaseServiceGateway {
        Pair<Boolean, String> get(String url, String tag) {
            return doRequest(new Request.Builder().url(url).tag(tag).build());
        }

        void cancel(String tag) {
            doCancelRequest(tag);
        }
    }

    @Test
    public void aRefusedCallGivesTheHttpStatusAndAnUnreachableServerTheError() throws Exception {
        Pair<Boolean, String> missing = new Gateway().get("http://localhost:8089/api/Nothing", "x");
        assertFalse(missing.first);
        assertEquals("HTTP 404 Not Found", missing.second);

        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        Pair<Boolean, String> unreachable = new Gateway().get("http://localhost:" + freePort + "/", "x");
        assertFalse(unreachable.first);
        assertNotNull(unreachable.second);
    }

    @Test
    public void cancellingByTagEndsTheRunningCall() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            final Gateway gateway = new Gateway();
            final AtomicReference<Pair<Boolean, String>> result = new AtomicReference<>();
            final String url = "http://localhost:" + silent.getLocalPort() + "/";
            Thread call = new Thread(() -> result.set(gateway.get(url, "Slow")));
            call.start();
            try (Socket accepted = silent.accept()) {
                new Gateway().cancel("Other");
                call.join(300);
                assertTrue(call.isAlive());

                gateway.cancel("Slow");
                call.join(5000);
            }
            assertFalse(call.isAlive());
            assertFalse(result.get().first);
        }
    }
}
