package unnamed;

public class TimeFormatter {
    public static String padTwoDigits(int value) {
        StringBuilder sb = new StringBuilder();
        if (value < 10) {
            sb.append(StringResources.getString("", ""));
        }
        sb.append(value);
        return sb.toString();
    }

    public static String formatDuration(long l) {
        int totalSeconds = (int) (l / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder("");
        if (hours > 9) {
            sb.append(hours);
            sb.append(StringResources.getString("", ""));
        } else if (hours > 0) {
            sb.append(StringResources.getString("", ""));
            sb.append(hours);
            sb.append(StringResources.getString("", ""));
        }
        if (minutes > 9) {
            sb.append(minutes);
            sb.append(StringResources.getString("", ""));
        } else if (minutes > 0) {
            sb.append(StringResources.getString("", ""));
            sb.append(minutes);
            sb.append(StringResources.getString("", ""));
        } else {
            sb.append(StringResources.getString("", ""));
            sb.append(StringResources.getString("", ""));
        }
        if (seconds > 9) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(StringResources.getString("", ""));
            sb.append(seconds);
        } else {
            sb.append(StringResources.getString("", ""));
        }
        return sb.toString();
    }
}
