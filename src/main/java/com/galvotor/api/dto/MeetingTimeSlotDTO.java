/*
 * Data holder for a meeting time slot, compared by its start and finish strings.
 */
package com.galvotor.api.dto;

public class MeetingTimeSlotDTO {
    public String start;
    public String finish;
    public String displayValue;
    public String dayDisplayValue;
    public String timeDisplayValue;

    @Override
    public String toString() {
        return displayValue;
    }

    /**
     * Exact string match on both bounds, so slots with different precision should both go through
     * removePrecision first. Null fields throw.
     */
    public boolean match(MeetingTimeSlotDTO otherTimeslot) {
        return (otherTimeslot.start.equals(start) && otherTimeslot.finish.equals(finish));
    }

    /**
     * Cuts each timestamp at its first dot and appends Z, so "10:30:00.250Z" becomes "10:30:00Z".
     * Anything after the dot is replaced by Z.
     */
    public void removePrecision() {
        if (start.contains(".")) {
            start = start.substring(0, start.indexOf(".")) + "Z";
        }
        if (finish.contains(".")) {
            finish = finish.substring(0, finish.indexOf(".")) + "Z";
        }

    }
}
