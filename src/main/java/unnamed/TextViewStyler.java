/*
 * Static helpers that change a TextView's Paint directly: stroke width with fill-and-stroke style,
 * fake bold on or off, and strike-through. The small, medium and large presets map to stroke
 * widths of 1, 2, 3 and 4 pixels through setStrokeWidth2.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewStyler {
    public static void setStrokeWidth2(TextView v, int px) {
        // Negative widths become 0, e.g. -2 gives no stroke.
        if (px < 0) {
            px = 0;
        }

        v.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        v.getPaint().setStrokeWidth(px);
    }

    public static void resetStroke(TextView v) {
        // Keeps the fill-and-stroke style and only zeroes the width.
        v.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        v.getPaint().setStrokeWidth(0f);
    }

    public static void setStrikeThrough(TextView v) {
        // setFlags replaces every paint flag, so only anti-aliasing and strike-through remain
        // afterwards and flags such as underline are cleared.
        v.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setStrokeMedium(TextView v) {
        setStrokeWidth2(v, 3);
    }

    public static void setStrokeLarge(TextView v) {
        setStrokeWidth2(v, 4);
    }

    public static void setStrokeThin(TextView v) {
        setStrokeWidth2(v, 1);
    }

    public static void setBold(TextView v) {
        v.getPaint().setFakeBoldText(true);
    }

    public static void clearBold(TextView v) {
        v.getPaint().setFakeBoldText(false);
    }

    public static void setStrokeSmall(TextView v) {
        setStrokeWidth2(v, 2);
    }
}
