/*
 * Holds one calendar entry as a plain mutable bean: private fields with getters and setters that
 * store and return values unchanged, with no validation and no derived state. Dates, times,
 * duration, time zone and role values are all kept as raw strings, so whatever format the caller
 * sets is what later readers get back. The int color is the one value a view in this library uses
 * directly, passing it to Paint.setColor when drawing event dots.
 */
package com.dorveno.calendar.library.entity;

/**
 * Has a getColor method like Event but does not declare that interface, so it cannot be passed
 * where an Event is required.
 */
public class CalendarEvent {
    /**
     * Read as a packed ARGB int by Paint.setColor; the default 0 is fully transparent, so an event
     * built without a color draws an invisible dot.
     */
    private int color;
    /**
     * Stays 0 until setCalEventId is called; nothing in this class assigns it or checks that it is
     * unique.
     */
    private long calEventId;
    private String eventTitle;
    private String eventDesc;
    /**
     * This and the other date and time fields below are held as text and never parsed here, so
     * null, empty or malformed values pass through untouched.
     */
    private String createdDate;
    private boolean allday;
    private boolean Recurs;
    private String eventStart;
    private String eventEnd;
    private String eventDuration;
    private String timeZone;
    private String readRole;
    private String writeRole;
    private String adminRole;
    private String eventGroupId;
    private String eventGroupName;
    /**
     * A String, separate from the int color field; nothing here converts between the two.
     */
    private String eventGroupColor;
    private String Functions;
    private String sportId;
    private String sportName;
    private String keyDate;
    private boolean tallday;
    private String notes;

    /**
     * Leaves every field at its Java default: 0 for numbers, false for flags, null for strings.
     */
    public CalendarEvent() {
    }

    /**
     * Sets only the color; all other fields keep their defaults.
     */
    public CalendarEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public long getCalEventId() {
        return calEventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isAllday() {
        return allday;
    }

    public boolean isRecurs() {
        return Recurs;
    }

    public String getEventStart() {
        return eventStart;
    }

    public String getEventEnd() {
        return eventEnd;
    }

    public String getEventDuration() {
        return eventDuration;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getReadRole() {
        return readRole;
    }

    public String getWriteRole() {
        return writeRole;
    }

    public String getAdminRole() {
        return adminRole;
    }

    public String getEventGroupId() {
        return eventGroupId;
    }

    public String getEventGroupName() {
        return eventGroupName;
    }

    public String getEventGroupColor() {
        return eventGroupColor;
    }

    public String getFunctions() {
        return Functions;
    }

    public String getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public String getKeyDate() {
        return keyDate;
    }

    public boolean isTallday() {
        return tallday;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCalEventId(long calEventId) {
        this.calEventId = calEventId;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setAllday(boolean allday) {
        this.allday = allday;
    }

    /**
     * Writes the capitalized Recurs field that isRecurs reads.
     */
    public void setRecurs(boolean recurs) {
        this.Recurs = recurs;
    }

    public void setEventStart(String eventStart) {
        this.eventStart = eventStart;
    }

    public void setEventEnd(String eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setReadRole(String readRole) {
        this.readRole = readRole;
    }

    public void setWriteRole(String writeRole) {
        this.writeRole = writeRole;
    }

    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    public void setEventGroupId(String eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    public void setEventGroupName(String eventGroupName) {
        this.eventGroupName = eventGroupName;
    }

    public void setEventGroupColor(String eventGroupColor) {
        this.eventGroupColor = eventGroupColor;
    }

    public void setFunctions(String functions) {
        Functions = functions;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public void setKeyDate(String keyDate) {
        this.keyDate = keyDate;
    }

    public void setTallday(boolean tallday) {
        this.tallday = tallday;
    }

    @Override
    public String toString() {
        // Joins every field except notes into one line; string values are wrapped in single
        // quotes, and a null string prints as null inside them.
        return "CalendarEvent{" +
                "color=" + color +
                ", calEventId=" + calEventId +
                ", eventTitle='" + eventTitle + '\'' +
                ", eventDesc='" + eventDesc + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", allday=" + allday +
                ", Recurs=" + Recurs +
                ", eventStart='" + eventStart + '\'' +
                ", eventEnd='" + eventEnd + '\'' +
                ", eventDuration='" + eventDuration + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", readRole='" + readRole + '\'' +
                ", writeRole='" + writeRole + '\'' +
                ", adminRole='" + adminRole + '\'' +
                ", eventGroupId='" + eventGroupId + '\'' +
                ", eventGroupName='" + eventGroupName + '\'' +
                ", eventGroupColor='" + eventGroupColor + '\'' +
                ", Functions='" + Functions + '\'' +
                ", sportId='" + sportId + '\'' +
                ", sportName='" + sportName + '\'' +
                ", keyDate='" + keyDate + '\'' +
                ", tallday=" + tallday +
                '}';
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Stored but left out of toString, so log lines built from that text show no notes.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
