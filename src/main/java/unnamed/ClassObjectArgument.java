package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType;

/** An annotation argument that is a class literal: the type it names. */
public interface ClassObjectArgument {
    JavaType getContainer();
}
