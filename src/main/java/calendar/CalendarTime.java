package calendar;

/** A date with a time of day to the minute, as a date-time picker hands it back. Months count from 1. */
public class CalendarTime {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;

    public CalendarTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /** {year, month, day, hour, minute}. */
    public int[] getDateTimeArray() {
        return new int[]{year, month, day, hour, minute};
    }
}
