/*
 * Sends three athlete-related POST requests to the server whose root comes from the base_url
 * string resource, and turns each JSON reply into a Pair of result and error text. Every public
 * call builds a URL, wraps the caller's JSON text as the body, tags the request and passes it to
 * the inherited doRequest. That returns a Pair whose first value says whether the second holds the
 * raw reply body or error text. A private parser then reads the Success flag: when true the result
 * goes in first, otherwise the server's Message goes in second. Each cancel method passes the same
 * tag string its call used, so the two must stay in step.
 */
package calendar.roster.servicesgateway.services;

import android.content.Context;
import android.util.Pair;

import calendar.roster.servicesgateway.R;
import calendar.roster.servicesgateway.helper.BaseServiceGateway;
import calendar.roster.servicesgateway.pojo.AthleteDetails;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AthleteServicesGateway extends BaseServiceGateway {
    /**
     * Used only to read the base_url string resource when each URL is built.
     */
    private Context context;

    public AthleteServicesGateway(Context cxt) {
        this.context = cxt;
    }

    /**
     * Posts the caller's JSON to VerifyAthleteAccess and returns the decoded athlete list in first
     * with null in second, or null in first with error text in second.
     */
    public Pair<ArrayList<AthleteDetails>, String> verifyAthleteAccessApiCall(String requestBody) {
        String baseUrl = context.getString(R.string.base_url);
        String url = baseUrl + "/api/Athlete/APIKey/YOUR_API_KEY/VerifyAthleteAccess";

        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody bodyJson = RequestBody.create(JSON, requestBody);

        // The tag is what cancelVerifyAthleteAccessApiCall looks up, so renaming it here needs the
        // same change there.
        Request request = new Request.Builder()
                .url(url)
                .tag("VerifyAthleteAccess")
                .post(bodyJson)
                .addHeader("Accept", "application/json; charset=utf-8")
                .build();
        // doRequest hands back its result directly, so this call waits for the exchange to end; a
        // false first means second already holds error text and no parsing is tried.
        Pair<Boolean, String> response = doRequest(request);
        if (response.first) {
            return verifyAthleteAccessJsonParsing(response.second);
        } else {
            return new Pair<>(null, response.second);
        }
    }

    public void cancelVerifyAthleteAccessApiCall() {
        doCancelRequest("VerifyAthleteAccess");
    }

    private Pair<ArrayList<AthleteDetails>, String> verifyAthleteAccessJsonParsing(String
            jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.optBoolean("Success", false)) {
                //response received successfully
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise lose, so Gson builds AthleteDetails objects rather than generic
                // maps.
                Type listType = new TypeToken<ArrayList<AthleteDetails>>() {
                }.getType();
                ArrayList<AthleteDetails> athleteDetails = gson.fromJson(jsonObject.optJSONArray
                        ("Data").toString(), listType);
                return new Pair<>(athleteDetails, null);
            } else {
                // optString yields an empty string when Message is absent, so a failed reply can
                // still give a non-null but empty error.
                return new Pair<>(null, jsonObject.optString("Message"));
            }
        } catch (JSONException jsonException) {
            // Any reply that is not a JSON object, such as a plain text or HTML error page, ends
            // up here.
            return new Pair<>(null, "Parsing Error");
        }
    }

    public Pair<String, String> credentialResetRequestApiCall(String requestBody) {
        String baseUrl = context.getString(R.string.base_url);
        String url = baseUrl + "/api/Athlete/APIKey/YOUR_API_KEY/CredentialResetRequest";

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody1 = RequestBody.create(mediaType, requestBody);
        Request request = new Request.Builder()
                .url(url)
                .tag("CredentialResetRequest")
                .post(requestBody1)
                .addHeader("content-type", "application/json; charset=utf-8")
                .build();

        Pair<Boolean, String> response = doRequest(request);
        if (response.first) {
            return credentialResetRequestJsonParsing(response.second);
        } else {
            return new Pair<>(null, response.second);
        }
    }

    public void cancelCredentialResetRequestApiCall() {
        doCancelRequest("CredentialResetRequest");
    }

    /**
     * On success the server's Message is the result in first, not any data, so callers must check
     * which side of the Pair is non-null.
     */
    private Pair<String, String> credentialResetRequestJsonParsing(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.optBoolean("Success", false)) {
                //response received successfully
                return new Pair<>(jsonObject.optString("Message"), null);
            } else {
                return new Pair<>(null, jsonObject.optString("Message"));
            }
        } catch (JSONException jsonException) {
            return new Pair<>(null, "Parsing Error");
        }
    }

    /**
     * api to send the initial credential request.
     *
     * @param requestBody request body
     * @return pair has first value message and second error
     */
    public Pair<String, String> initialCredentialRequestApiCall(String requestBody) {
        String baseUrl = context.getString(R.string.base_url);
        String url = baseUrl + "/api/Athlete/APIKey/YOUR_API_KEY/InitialCredentialRequest";

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody1 = RequestBody.create(mediaType, requestBody);
        Request request = new Request.Builder()
                .url(url)
                .tag("InitialCredentialRequest")
                .post(requestBody1)
                .addHeader("content-type", "application/json; charset=utf-8")
                .build();

        Pair<Boolean, String> response = doRequest(request);
        if (response.first) {
            return initialCredentialRequestJsonParsing(response.second);
        } else {
            return new Pair<>(null, response.second);
        }
    }

    public void cancelInitialCredentialRequestApiCall() {
        doCancelRequest("InitialCredentialRequest");
    }

    /**
     * Same decoding as credentialResetRequestJsonParsing, kept as a separate copy, so a change to
     * the reply format must be made in both.
     */
    private Pair<String, String> initialCredentialRequestJsonParsing(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.optBoolean("Success", false)) {
                //response received successfully
                return new Pair<>(jsonObject.optString("Message"), null);
            } else {
                return new Pair<>(null, jsonObject.optString("Message"));
            }
        } catch (JSONException jsonException) {
            return new Pair<>(null, "Parsing Error");
        }
    }

}
