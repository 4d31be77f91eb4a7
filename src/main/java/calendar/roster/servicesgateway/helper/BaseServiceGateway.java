package calendar.roster.servicesgateway.helper;

import android.util.Pair;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the service gateways. All of them share one client, so a cancel by tag finds the call
 * whichever gateway started it.
 */
public class BaseServiceGateway {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Runs the request on the calling thread. Returns (true, body) for a successful response,
     * (false, the HTTP status) for any other, and (false, the exception's message) when the server
     * cannot be reached or the call was cancelled.
     */
    protected Pair<Boolean, String> doRequest(Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return new Pair<>(true, response.body().string());
            }
            return new Pair<>(false, "HTTP " + response.code() + " " + response.message());
        } catch (IOException e) {
            return new Pair<>(false, e.getMessage());
        }
    }

    /**
     * Cancels the queued or running calls whose request carries this tag.
     */
    protected void doCancelRequest(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
