package app.playback;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    /**
     * The builder and formatter are shared by all calls, so formatTime must be called from one
     * thread at a time.
     */
    public static StringBuilder builder = new StringBuilder();
    public static Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * Formats a millisecond value into a time-string
     *
     * @param timeMs the time, in milliseconds
     * @return the timeString representation of the specified milliseconds
     */
    public static String formatTime(long timeMs) {
        if (timeMs < 0) {
            return "--:--";
        }

        long totalTime = timeMs;
        long seconds = (totalTime / 1000) % 60;
        long minutes = (totalTime / (1000 * 60)) % 60;
        // Hours do not wrap. 3,725,000 ms gives "1:02:05", and 65,000 ms gives "01:05".
        long hours = totalTime / (1000 * 60 * 60);

        // Cleared so the formatter's output holds only this call's text.
        builder.setLength(0);
        return ((hours > 0)
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }
}
