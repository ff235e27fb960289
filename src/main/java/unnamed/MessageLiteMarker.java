package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Marker with no members; implementing it only commits a type to GeneratedMessageLite.C8Ww3.
 */
public interface MessageLiteMarker extends GeneratedMessageLite.C8Ww3 {
}
