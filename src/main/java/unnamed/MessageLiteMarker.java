package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Marker with no members; implementing it only commits a type to GeneratedMessageLite.ExtendableMessageOrBuilder.
 */
public interface MessageLiteMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
