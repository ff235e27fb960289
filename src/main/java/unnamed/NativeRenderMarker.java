/*
 * Marker interface that adds no members to the interface it extends.
 */
package unnamed;

public interface NativeRenderMarker extends kotlin.reflect.jvm.internal.impl.descriptors.C8Ww3 {
}
