/*
 * Carries one calendar event between JSON, which Gson maps through the annotated snake_case keys,
 * and Android components, to which it is passed as a Parcelable. keyDate and tallday have no
 * annotation, so Gson matches them only under their own field names, and otherwise they are set
 * through their setters. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order with the same types, because a Parcel is read back by position and any mismatch
 * shifts every later value.
 */
package calendar.roster.servicesgateway.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventItem implements Parcelable {

    /**
     * The only numeric field. Apart from the three booleans, every other field is a String,
     * including the start, end, duration and created values, which this class never parses.
     */
    @SerializedName("cal_event_id")
    private long calEventId;
    @SerializedName("event_title")
    private String eventTitle;
    @SerializedName("event_description")
    private String eventDescription;
    @SerializedName("created_date")
    private String createdDate;
    /**
     * A key absent from the JSON leaves this false, the default set by the empty constructor.
     */
    @SerializedName("allday")
    private boolean allday;
    @SerializedName("recurs")
    private boolean recurs;
    @SerializedName("event_start")
    private String eventStart;
    @SerializedName("event_end")
    private String eventEnd;
    @SerializedName("event_duration")
    private String eventDuration;
    @SerializedName("time_zone")
    private String timeZone;
    @SerializedName("read_role")
    private String readRole;
    @SerializedName("write_role")
    private String writeRole;
    @SerializedName("admin_role")
    private String adminRole;
    @SerializedName("event_group_id")
    private String eventGroupId;
    @SerializedName("event_group_name")
    private String eventGroupName;
    /**
     * Both the field and its JSON key are spelled Functions with a capital letter, unlike the
     * snake_case keys around it.
     */
    @SerializedName("Functions")
    private String Functions;
    @SerializedName("sport_id")
    private String sportId;
    @SerializedName("sport_name")
    private String sportName;
    /**
     * The JSON key event_group_bg_color differs from the field name, so renaming the field is
     * harmless but the annotation has to keep that key.
     */
    @SerializedName("event_group_bg_color")
    private String eventGroupColor;

    /**
     * Has no annotation; it goes through the Parcel and toString like the mapped fields.
     */
    private String keyDate;
    /**
     * A separate flag from allday, written to and read from the Parcel as the last value.
     */
    private boolean tallday;

    /**
     * Gson creates instances through this no-argument constructor, leaving each field at its
     * default until it is mapped.
     */
    public EventItem() {

    }

    public String getKeyDate() {
        return keyDate;
    }

    public void setKeyDate(String keyDate) {
        this.keyDate = keyDate;
    }

    /**
     * @return The calEventId
     */
    public long getCalEventId() {
        return calEventId;
    }

    /**
     * @param calEventId The cal_event_id
     */
    public void setCalEventId(long calEventId) {
        this.calEventId = calEventId;
    }

    /**
     * @return The eventTitle
     */
    public String getEventTitle() {
        return eventTitle;
    }

    /**
     * @param eventTitle The event_title
     */
    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    /**
     * @return The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The created_date
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return The allday
     */
    public boolean getAllday() {
        return allday;
    }

    /**
     * @param allday The allday
     */
    public void setAllday(boolean allday) {
        this.allday = allday;
    }

    /**
     * @return The eventStart
     */
    public String getEventStart() {
        return eventStart;
    }

    /**
     * @param eventStart The event_start
     */
    public void setEventStart(String eventStart) {
        this.eventStart = eventStart;
    }

    /**
     * @return The eventEnd
     */
    public String getEventEnd() {
        return eventEnd;
    }

    /**
     * @param eventEnd The event_end
     */
    public void setEventEnd(String eventEnd) {
        this.eventEnd = eventEnd;
    }

    /**
     * @return The eventDuration
     */
    public String getEventDuration() {
        return eventDuration;
    }

    /**
     * @param eventDuration The event_duration
     */
    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    /**
     * @return The timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @param timeZone The time_zone
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * @return The readRole
     */
    public String getReadRole() {
        return readRole;
    }

    /**
     * @param readRole The read_role
     */
    public void setReadRole(String readRole) {
        this.readRole = readRole;
    }

    /**
     * @return The writeRole
     */
    public String getWriteRole() {
        return writeRole;
    }

    /**
     * @param writeRole The write_role
     */
    public void setWriteRole(String writeRole) {
        this.writeRole = writeRole;
    }

    /**
     * @return The adminRole
     */
    public String getAdminRole() {
        return adminRole;
    }

    /**
     * @param adminRole The admin_role
     */
    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    /**
     * @return The eventGroupId
     */
    public String getEventGroupId() {
        return eventGroupId;
    }

    /**
     * @param eventGroupId The event_group_id
     */
    public void setEventGroupId(String eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    /**
     * @return The eventGroupName
     */
    public String getEventGroupName() {
        return eventGroupName;
    }

    /**
     * @param eventGroupName The event_group_name
     */
    public void setEventGroupName(String eventGroupName) {
        this.eventGroupName = eventGroupName;
    }

    /**
     * @return The Functions
     */
    public String getFunctions() {
        return Functions;
    }

    /**
     * @param Functions The Functions
     */
    public void setFunctions(String Functions) {
        this.Functions = Functions;
    }

    /**
     * @return The sportId
     */
    public String getSportId() {
        return sportId;
    }

    /**
     * @param sportId The sport_id
     */
    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    /**
     * @return The sportName
     */
    public String getSportName() {
        return sportName;
    }

    /**
     * @param sportName The sport_name
     */
    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getEventGroupColor() {
        return eventGroupColor;
    }

    public void setEventGroupColor(String eventGroupColor) {
        this.eventGroupColor = eventGroupColor;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public boolean isRecurs() {
        return recurs;
    }

    public void setRecurs(boolean recurs) {
        this.recurs = recurs;
    }

    public boolean isTallday() {
        return tallday;
    }

    public void setTallday(boolean tallday) {
        this.tallday = tallday;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order, except that eventDescription comes right after
     * eventTitle. Each boolean is written as one byte, 1 for true and 0 for false. Null strings go
     * through writeString and come back as null. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(calEventId);
        parcel.writeString(eventTitle);
        parcel.writeString(eventDescription);
        parcel.writeString(createdDate);
        parcel.writeByte((byte) (allday ? 1 : 0));
        parcel.writeByte((byte) (recurs ? 1 : 0));
        parcel.writeString(eventStart);
        parcel.writeString(eventEnd);
        parcel.writeString(eventDuration);
        parcel.writeString(timeZone);
        parcel.writeString(readRole);
        parcel.writeString(writeRole);
        parcel.writeString(adminRole);
        parcel.writeString(eventGroupId);
        parcel.writeString(eventGroupName);
        parcel.writeString(Functions);
        parcel.writeString(sportId);
        parcel.writeString(sportName);
        parcel.writeString(eventGroupColor);
        parcel.writeString(keyDate);
        // A new field has to be added at the same position here and in the Parcel constructor.
        parcel.writeByte((byte) (tallday ? 1 : 0));
    }

    /**
     * Android finds this by the exact name CREATOR, which has to be public, static and final, to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EventItem> CREATOR = new Parcelable.Creator<EventItem>() {
        public EventItem createFromParcel(Parcel in) {
            return new EventItem(in);
        }

        // The returned array has the requested length, with every slot null.
        public EventItem[] newArray(int size) {
            return new EventItem[size];
        }
    };

    /**
     * Reads values back in the order writeToParcel wrote them. For example, allday true is written
     * as byte 1, and 1 != 0 gives true here.
     */
    public EventItem(Parcel parcel) {
        calEventId = parcel.readLong();
        eventTitle = parcel.readString();
        eventDescription = parcel.readString();
        createdDate = parcel.readString();
        allday = (parcel.readByte() != 0) ? true : false;
        recurs = (parcel.readByte() != 0) ? true : false;
        eventStart = parcel.readString();
        eventEnd = parcel.readString();
        eventDuration = parcel.readString();
        timeZone = parcel.readString();
        readRole = parcel.readString();
        writeRole = parcel.readString();
        adminRole = parcel.readString();
        eventGroupId = parcel.readString();
        eventGroupName = parcel.readString();
        Functions = parcel.readString();
        sportId = parcel.readString();
        sportName = parcel.readString();
        eventGroupColor = parcel.readString();
        keyDate = parcel.readString();
        tallday = (parcel.readByte() != 0) ? true : false;
    }

    @Override
    public String toString() {
        // Lists every field, with the Java field names as keys. Strings are single-quoted, so a
        // null string prints as 'null', while numbers and booleans print bare.
        return "EventItem{" +
                "calEventId=" + calEventId +
                ", eventTitle='" + eventTitle + '\'' +
                ", eventDescription='" + eventDescription + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", allday=" + allday +
                ", recurs=" + recurs +
                ", eventStart='" + eventStart + '\'' +
                ", eventEnd='" + eventEnd + '\'' +
                ", eventDuration='" + eventDuration + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", readRole='" + readRole + '\'' +
                ", writeRole='" + writeRole + '\'' +
                ", adminRole='" + adminRole + '\'' +
                ", eventGroupId='" + eventGroupId + '\'' +
                ", eventGroupName='" + eventGroupName + '\'' +
                ", Functions='" + Functions + '\'' +
                ", sportId='" + sportId + '\'' +
                ", sportName='" + sportName + '\'' +
                ", eventGroupColor='" + eventGroupColor + '\'' +
                ", keyDate='" + keyDate + '\'' +
                ", tallday=" + tallday +
                '}';
    }
}
