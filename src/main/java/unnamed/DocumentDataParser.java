/*
 * Reads one text-document JSON object into a DocumentData. A shared stateless instance and a
 * prebuilt name table let the reader match keys by index. Fields missing from the JSON keep their
 * defaults: null text and font, zero sizes and colors, stroke over fill true, and centered
 * alignment. Unknown keys are skipped together with their values.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentDataParser implements JsonValueParser<DocumentData> {
    public static final DocumentDataParser instance = new DocumentDataParser();
    /**
     * The order of these names fixes the index that selectName returns, so cases 0 to 10 in parse
     * must follow it. Inserting a name would shift every later case.
     */
    public static final JsonReader.Options fieldNames = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    @Override
    public DocumentData parse(JsonReader reader, float scale) throws IOException {
        String text = null;
        float size = 0f;
        boolean strokeOverFill = true;
        float baselineShift = 0f;
        float strokeWidth = 0f;
        float lineHeight = 0f;
        String fontName = null;
        int fillColor = 0;
        int strokeColor = 0;
        int tracking = 0;
        // align holds the raw index read from key j. Starting it at CENTER's ordinal makes a
        // missing j resolve to CENTER.
        int align = DocumentData.Justification.CENTER.ordinal();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(fieldNames)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    size = (float) reader.nextDouble();
                    break;
                case 3:
                    align = reader.nextInt();
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    fillColor = JsonParseUtils.jsonToColor(reader);
                    break;
                case 8:
                    strokeColor = JsonParseUtils.jsonToColor(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                default:
                    // An unmatched key gives -1. Both the name and its value must be consumed, or
                    // the next pass of the loop would read the value as a name.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // This consumes the closing brace and leaves the reader after this object. Justification
        // is resolved only afterwards, from the last align value read. Indexes from 0 up to
        // CENTER's ordinal pick from values(), so align -1, or one past CENTER, gives CENTER.
        reader.endObject();
        // Out-of-range justification indexes fall back to CENTER
        DocumentData.Justification justification = DocumentData.Justification.CENTER.ordinal() < align || align < 0 ? DocumentData.Justification.CENTER
                : DocumentData.Justification.values()[align];
        // The argument order must match DocumentData's constructor.
        return new DocumentData(text, fontName, size, justification, tracking, lineHeight, baselineShift, fillColor, strokeColor, strokeWidth, strokeOverFill);
    }
}
