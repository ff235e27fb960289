/*
 * Supplies a first source and a second source, both annotated non-null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ResourceSource {
    @NotNull
    FirstSource getFirstSource();

    @NotNull
    SecondSource getSecondSource();
}
