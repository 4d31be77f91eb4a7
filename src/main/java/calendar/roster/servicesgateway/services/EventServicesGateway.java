/*
 * Fetches the event list for one organisation and athlete with a GET, then decodes the JSON reply
 * into EventItem objects. The request passes through the inherited doRequest. The private parser
 * reads the Success flag to choose between the list in first and the server's Message in second.
 */
package calendar.roster.servicesgateway.services;

import android.content.Context;
import android.util.Pair;

import calendar.roster.servicesgateway.R;
import calendar.roster.servicesgateway.helper.BaseServiceGateway;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EventServicesGateway extends BaseServiceGateway {
    private Context context;

    public EventServicesGateway(Context cxt) {
        this.context = cxt;
    }

    public Pair<ArrayList<EventItem>, String> eventListApiCal(String orgId, String athleteId) {
        String baseUrl = context.getString(R.string.base_url);
        String url = baseUrl + "/api/Event/List/APIKey/YOUR_API_KEY/Org/"
                + orgId + "/Athlete/" + athleteId;

        Request request = new Request.Builder()
                .url(url)
                .tag("EventList")
                .get()
                .addHeader("content-type", "application/json; charset=utf-8")
                .build();
        // A false first means the exchange itself failed; its text is passed through unchanged as
        // the error.
        Pair<Boolean, String> response = doRequest(request);
        if (response.first) {
            return verifyEventListJsonParsing(response.second);
        } else {
            return new Pair<>(null, response.second);
        }
    }


    private Pair<ArrayList<EventItem>, String> verifyEventListJsonParsing(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.optBoolean("Success", false)) {
                //response received successfully
                Gson gson = new Gson();
                // TypeToken keeps the ArrayList<EventItem> element type available to Gson at
                // runtime, so each entry becomes an EventItem.
                Type listType = new TypeToken<ArrayList<EventItem>>() {
                }.getType();
                ArrayList<EventItem> eventList = gson.fromJson(jsonObject.optJSONArray("Data").toString(), listType);

                return new Pair<>(eventList, null);
            } else {
                // With Success false or missing, the list is null and the error is Message, or an
                // empty string if Message is absent.
                return new Pair<>(null, jsonObject.optString("Message"));
            }
        } catch (JSONException jsonException) {
            return new Pair<>(null, "Parsing Error");
        }
    }
}
