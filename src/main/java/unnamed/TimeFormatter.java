/*
 * Formats numbers for time display: padTwoDigits adds a decoded prefix to values under 10, and
 * formatDuration splits milliseconds into hours, minutes and seconds and joins them with decoded
 * pieces. Each part is written bare at 10 or more, and with a prefix at 1 to 9.
 */
package unnamed;

public class TimeFormatter {
    public static String padTwoDigits(int value) {
        StringBuilder sb = new StringBuilder();
        // Negative values are also below 10 and get the same prefix.
        if (value < 10) {
            sb.append(StringDecoder.decode("", ""));
        }
        sb.append(value);
        return sb.toString();
    }

    public static String formatDuration(long l) {
        // Milliseconds are truncated to whole seconds, e.g. 3,725,999 ms gives 3725 s, so hours 1,
        // minutes 2 and seconds 5; the int cast wraps for durations beyond Integer.MAX_VALUE
        // seconds.
        int totalSeconds = (int) (l / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped, so 100 hours is written in full.
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder("");
        // With zero hours no hours segment is written at all, unlike minutes and seconds, which
        // always produce output.
        if (hours > 9) {
            sb.append(hours);
            sb.append(StringDecoder.decode("", ""));
        } else if (hours > 0) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(hours);
            sb.append(StringDecoder.decode("", ""));
        }
        if (minutes > 9) {
            sb.append(minutes);
            sb.append(StringDecoder.decode("", ""));
        } else if (minutes > 0) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(minutes);
            sb.append(StringDecoder.decode("", ""));
        } else {
            sb.append(StringDecoder.decode("", ""));
            sb.append(StringDecoder.decode("", ""));
        }
        if (seconds > 9) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(seconds);
        } else {
            sb.append(StringDecoder.decode("", ""));
        }
        return sb.toString();
    }
}
