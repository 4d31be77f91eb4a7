/*
 * Fetches one event's details with a GET whose path carries the organisation, sport and event ids,
 * and reduces the reply to a single string through doRequest and a private JSON parser.
 */
package calendar.roster.servicesgateway.services;

import android.content.Context;
import android.util.Pair;

import calendar.roster.servicesgateway.R;
import calendar.roster.servicesgateway.helper.BaseServiceGateway;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailServicesGateway extends BaseServiceGateway {
    private Context context;

    public EventDetailServicesGateway(Context cxt) {
        this.context = cxt;
    }

    /**
     * The ids go into the path as given. The single returned String holds the event description,
     * doRequest's error text, the server's Message, or "Parsing Error".
     */
    public String eventDetailApiCal(String orgId, String sportId, String eventId) {
        String baseUrl = context.getString(R.string.base_url);
        String url = baseUrl + "/api/EventDetail/APIKey/YOUR_API_KEY/Org/"
                + orgId + "/Sport/" + sportId + "/Event/" + eventId;

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // No body is sent; the EventDetail tag marks this request for the inherited cancel-by-tag
        // helper.
        Request request = new Request.Builder()
                .url(url)
                .tag("EventDetail")
                .get()
                .addHeader("content-type", "application/json; charset=utf-8")
                .build();
        Pair<Boolean, String> response = doRequest(request);
        // Success and failure both return a plain String, so a caller cannot tell a description
        // from error text by type alone.
        return response.first ? verifyEventListJsonParsing(response.second) : response.second;
    }


    private String verifyEventListJsonParsing(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.optBoolean("Success", false)) {
                //response received successfully
                return jsonObject.optJSONObject("Data").getString("event_description");
            } else {
                return jsonObject.optString("Message");
            }
        } catch (JSONException jsonException) {
            return "Parsing Error";
        }
    }
}
