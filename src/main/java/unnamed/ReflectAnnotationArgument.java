package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * An annotation argument read by reflection, under its [name] (null for an annotation's single value). kotlin-reflect's
 * own base of these can't be extended from Java: its only constructor is synthetic.
 */
public abstract class ReflectAnnotationArgument {
    private final Name name;

    public ReflectAnnotationArgument(Name name, DefaultConstructorMarker marker) {
        this.name = name;
    }

    public Name getName() {
        return name;
    }
}
