/*
 * Stores the athlete's details as one JSON string under the key Athlete in a private preferences
 * file, and reads single fields back out of it. Until setAthleteDetails runs, each getter returns
 * an empty string. isAlreadyLogin only checks that the key exists, not that its value parses.
 */
package calendar.roster.servicesgateway.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CalenderSharedPreference {
    private SharedPreferences preferences;
    private Context context;

    public CalenderSharedPreference(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("CalenderSharedPreference", Context.MODE_PRIVATE);
    }

    public void setAthleteDetails(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Athlete", value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public String getIpedId() {
        return getDetailsFromJson("athlete_iped_id");
    }

    public String getAthleteId() {
        return getDetailsFromJson("athlete_id");
    }

    /**
     * Parses the stored string on every call. A missing key turns the empty default into a
     * JSONException, so it yields an empty string, just as an absent field or unparseable JSON
     * does.
     */
    private String getDetailsFromJson(String Key) {
        String athleteDetails = preferences.getString("Athlete", "");
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(athleteDetails);
            if (jsonObject.has(Key)) {
                id = jsonObject.getString(Key);
            }
        } catch (JSONException e) {
            // missing or malformed details yield an empty value
        }

        return id;
    }

    public boolean isAlreadyLogin() {
        return preferences.contains("Athlete");
    }
}
