/*
 * Splits a count of seconds into years, months, weeks, days, hours, minutes and seconds, and turns
 * the non-zero parts into readable text. The constructor does all the arithmetic once. get only
 * formats the stored parts.
 */
package me.talterio.hydrolib.api.time;

public class HydroDurationFormat {

    private final long total;
    private final long seconds;
    private final long minutes;
    private final long hours;
    private final long days;
    private final long weeks;
    private final long months;
    private final long years;

    // total is in seconds; a year counts as 365 days and a month as 30 days
    public HydroDurationFormat(final long total)
    {
        this.total = total;
        // Each later part divides what is left after the larger units are removed. For 3000000
        // seconds this gives 0 years and 1 month with 408000 seconds left, then 0 weeks, 4 days,
        // 17 hours, 20 minutes and 0 seconds.
        this.years = this.total / (365 * 24 * 60 * 60);
        // Twelve 30-day months cover only 360 days, so the remainder after whole years can give 12
        // months; 364 days gives 12 months and 4 days.
        this.months = (this.total % (365 * 24 * 60 * 60)) / (30 * 24 * 60 * 60);
        this.weeks = ((this.total % (365 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) / (7 * 24 * 60 * 60);
        this.days = (((this.total % (365 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) % (7 * 24 * 60 * 60)) / (24 * 60 * 60);
        this.hours = ((((this.total % (365 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) % (7 * 24 * 60 * 60)) % (24 * 60 * 60)) / (60 * 60);
        this.minutes = (((((this.total % (365 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) % (7 * 24 * 60 * 60)) % (24 * 60 * 60)) % (60 * 60)) / 60;
        this.seconds = ((((((this.total % (365 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) % (7 * 24 * 60 * 60)) % (24 * 60 * 60)) % (60 * 60)) % 60);
    }

    public String get()
    {
        return this.format();
    }

    private String format()
    {
        final StringBuilder builder = new StringBuilder();
        if (this.years != 0L)
        {
            builder.append(this.years);
            // A count above one takes the plural label; exactly one takes the singular.
            if (this.years > 1) {
                builder.append(" years ");
            } else {
                builder.append(" year ");
            }
        }
        if (this.months != 0L)
        {
            builder.append(this.months);
            if (this.months > 1) {
                builder.append(" months ");
            } else {
                builder.append(" month ");
            }
        }
        if (this.weeks != 0L)
        {
            builder.append(this.weeks);
            if (this.weeks > 1) {
                builder.append(" weeks ");
            } else {
                builder.append(" week ");
            }
        }
        if (this.days != 0L)
        {
            builder.append(this.days);
            if (this.days > 1) {
                builder.append(" days ");
            } else {
                builder.append(" day ");
            }
        }
        if (this.hours != 0L)
        {
            builder.append(this.hours);
            if (this.hours > 1) {
                builder.append(" hours ");
            } else {
                builder.append(" hour ");
            }
        }
        if (this.minutes != 0L)
        {
            builder.append(this.minutes);
            if (this.minutes > 1) {
                builder.append(" minutes ");
            } else {
                builder.append(" minute ");
            }
        }
        if (this.seconds != 0L)
        {
            builder.append(this.seconds);
            if (this.seconds > 1) {
                builder.append(" seconds ");
            } else {
                builder.append(" second ");
            }
        }
        // Each part ends with a space, so 90061 seconds gives "1 day 1 hour 1 minute 1 second "
        // with a trailing space, and 0 gives an empty string.
        return builder.toString();
    }
}
