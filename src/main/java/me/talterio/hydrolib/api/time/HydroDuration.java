/*
 * Turns compact duration text such as 1d12h into a total number of seconds, once, in the
 * constructor. Text that is not made only of adjacent number-unit pairs throws
 * IllegalArgumentException.
 */
package me.talterio.hydrolib.api.time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HydroDuration {

    /**
     * mo comes first in the alternation, so 1mo is read as a month and not as a minute followed by
     * a stray o.
     */
    private static final Pattern PART = Pattern.compile("(\\d+)(mo|[smhdwy])");

    private final long seconds;

    // a run of NUMBER UNIT pairs such as 1d12h; a month counts as 30 days and a year as 365 days, as in HydroDurationFormat
    public HydroDuration(final String duration)
    {
        final Matcher matcher = PART.matcher(duration);
        long total = 0;
        int end = 0;
        // find can skip ahead, so the start check stops the loop at the first gap. For "1d 2h" the
        // second match starts at 3 while end is 2, which leaves end short of the length.
        while (matcher.find() && matcher.start() == end)
        {
            total += Long.parseLong(matcher.group(1)) * unit(matcher.group(2));
            end = matcher.end();
        }
        // end == 0 rejects "" and text with no leading pair. A digit run too long for a long
        // throws NumberFormatException, which is also an IllegalArgumentException.
        if (end == 0 || end != duration.length())
            throw new IllegalArgumentException("Not a duration: " + duration);
        this.seconds = total;
    }

    private static long unit(final String unit)
    {
        switch (unit) {
            case "s": return 1;
            case "m": return 60;
            case "h": return 60 * 60;
            case "d": return 24 * 60 * 60;
            case "w": return 7 * 24 * 60 * 60;
            case "mo": return 30 * 24 * 60 * 60;
            default: return 365 * 24 * 60 * 60;
        }
    }

    public long getSeconds() {
        return seconds;
    }
}
