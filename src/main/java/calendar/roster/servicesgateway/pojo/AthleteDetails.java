/*
 * Holds one athlete's profile as strings that Gson maps to and from JSON through the snake_case
 * names in the SerializedName annotations. The getters and setters only read and assign fields.
 * toString prints the same key names in braces, including athlete_id and athlete_iped_id, which
 * are the two keys CalenderSharedPreference looks up in its stored JSON.
 */
package calendar.roster.servicesgateway.pojo;

import com.google.gson.annotations.SerializedName;

public class AthleteDetails {

    /**
     * Every field is a String. Gson's string adapter also accepts JSON numbers and booleans and
     * stores their text, and a key absent from the JSON leaves its field null.
     */
    @SerializedName("athlete_id")
    private String athleteId;
    @SerializedName("athlete_org_id")
    private String athleteOrgId;
    /**
     * Its JSON key matches the one that CalenderSharedPreference.getIpedId reads.
     */
    @SerializedName("athlete_iped_id")
    private String athleteIpedId;
    @SerializedName("athlete_first_name")
    private String athleteFirstName;
    @SerializedName("athlete_last_name")
    private String athleteLastName;
    @SerializedName("athlete_address1")
    private String athleteAddress1;
    @SerializedName("athlete_address2")
    private String athleteAddress2;
    @SerializedName("athlete_city")
    private String athleteCity;
    @SerializedName("athlete_state")
    private String athleteState;
    @SerializedName("athlete_mobile")
    private String athleteMobile;
    @SerializedName("athlete_phone")
    private String athletePhone;
    @SerializedName("athlete_email")
    private String athleteEmail;

    public String getAthleteIpedId() {
        return athleteIpedId;
    }

    public void setAthleteIpedId(String athleteIpedId) {
        this.athleteIpedId = athleteIpedId;
    }

    public String getAthleteId() {
        return athleteId;
    }

    public void setAthleteId(String athleteId) {
        this.athleteId = athleteId;
    }

    public String getAthleteOrgId() {
        return athleteOrgId;
    }

    public void setAthleteOrgId(String athleteOrgId) {
        this.athleteOrgId = athleteOrgId;
    }

    public String getAthleteFirstName() {
        return athleteFirstName;
    }

    public void setAthleteFirstName(String athleteFirstName) {
        this.athleteFirstName = athleteFirstName;
    }

    public String getAthleteLastName() {
        return athleteLastName;
    }

    public void setAthleteLastName(String athleteLastName) {
        this.athleteLastName = athleteLastName;
    }

    public String getAthleteAddress1() {
        return athleteAddress1;
    }

    public void setAthleteAddress1(String athleteAddress1) {
        this.athleteAddress1 = athleteAddress1;
    }

    public String getAthleteAddress2() {
        return athleteAddress2;
    }

    public void setAthleteAddress2(String athleteAddress2) {
        this.athleteAddress2 = athleteAddress2;
    }

    public String getAthleteCity() {
        return athleteCity;
    }

    public void setAthleteCity(String athleteCity) {
        this.athleteCity = athleteCity;
    }

    public String getAthleteState() {
        return athleteState;
    }

    public void setAthleteState(String athleteState) {
        this.athleteState = athleteState;
    }

    public String getAthleteMobile() {
        return athleteMobile;
    }

    public void setAthleteMobile(String athleteMobile) {
        this.athleteMobile = athleteMobile;
    }

    public String getAthletePhone() {
        return athletePhone;
    }

    public void setAthletePhone(String athletePhone) {
        this.athletePhone = athletePhone;
    }

    public String getAthleteEmail() {
        return athleteEmail;
    }

    public void setAthleteEmail(String athleteEmail) {
        this.athleteEmail = athleteEmail;
    }

    /**
     * Concatenates each field between single quotes, so an unset field prints as the quoted text
     * null. For example, with only athleteId set to 7, the output starts {athlete_id='7',
     * athlete_org_id='null'. The text uses the JSON key names rather than the Java field names, so
     * renaming a key in an annotation also means editing it here.
     */
    @Override
    public String toString() {
        return "{" +
                "athlete_id='" + athleteId + '\'' +
                ", athlete_org_id='" + athleteOrgId + '\'' +
                ", athlete_iped_id='" + athleteIpedId + '\'' +
                ", athlete_first_name='" + athleteFirstName + '\'' +
                ", athlete_last_name='" + athleteLastName + '\'' +
                ", athlete_address1='" + athleteAddress1 + '\'' +
                ", athlete_address2='" + athleteAddress2 + '\'' +
                ", athlete_city='" + athleteCity + '\'' +
                ", athlete_state='" + athleteState + '\'' +
                ", athlete_mobile='" + athleteMobile + '\'' +
                ", athlete_phone='" + athletePhone + '\'' +
                ", athlete_email='" + athleteEmail + '\'' +
                '}';
    }

}
