/*
 * Annotation argument that holds a Java class object and hands the owner name, with a null second
 * argument, to the superclass. Its container type is built from that class through the reflection
 * type factory.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType;
import kotlin.reflect.jvm.internal.impl.name.Name;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassDeclarationContainer extends ReflectAnnotationArgument
    implements ClassObjectArgument {
    @NotNull
    public final Class<?> klass;

    public ClassDeclarationContainer(@Nullable Name owner, @NotNull Class<?> klass) {
        super(owner, null);
        this.klass = klass;
    }

    @Override
    @NotNull
    public ReflectJavaType getContainer() {
        // A new type object is made on each call, and nothing is cached.
        return ReflectJavaType.Factory.create(this.klass);
    }
}
