// Stand-in for Lottie's value parser type (package-private in com.airbnb.lottie.parser, so the copy
// unnamed/DocumentDataParser.java names it here): reads one value of an animation's JSON.
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;

public interface JsonValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
