// Stand-in for an interface of kotlin-reflect's descriptors package that the copy unnamed/NativeRenderMarker
// names only by an obfuscated name: which real interface it is can't be told from the copy, which uses none of
// its members.
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface C8Ww3 {
}
