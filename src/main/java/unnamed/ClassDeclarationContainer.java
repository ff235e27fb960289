package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation argument that holds a class. The value passed to the parent constructor is always
 * null.
 */
public final class ClassDeclarationContainer extends ReflectAnnotationArgument
    implements ClassObjectArgument {
    @NotNull
    public final Class<?> klass;

    public ClassDeclarationContainer(@Nullable ArgumentName owner, @NotNull Class<?> klass) {
        super(owner, null);
        this.klass = klass;
    }

    @Override
    @NotNull
    public ReflectedType getContainer() {
        // The reflected type is created from klass on each call.
        return ReflectedTypeFactory.INSTANCE.create(this.klass);
    }
}
