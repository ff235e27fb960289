// Stand-in for Lottie's JSON helpers (package-private in com.airbnb.lottie.parser, so the copy
// unnamed/DocumentDataParser.java names them here).
package unnamed;

import android.graphics.Color;
import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;

public final class JsonParseUtils {
    private JsonParseUtils() {
    }

    /** Reads a colour given as an array [r, g, b(, a)] of 0..1 fractions. */
    public static int jsonToColor(JsonReader reader) throws IOException {
        reader.beginArray();
        int r = (int) (reader.nextDouble() * 255);
        int g = (int) (reader.nextDouble() * 255);
        int b = (int) (reader.nextDouble() * 255);
        int a = 255;
        if (reader.hasNext()) a = (int) (reader.nextDouble() * 255);
        while (reader.hasNext()) reader.skipValue();
        reader.endArray();
        return Color.argb(a, r, g, b);
    }
}
