// Stand-in for androidx.annotation.RecentlyNonNull (the platform SDK's stub annotation, in no served androidx.annotation jar):
// a nullability marker that the copies of Play services classes carry.
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
public @interface RecentlyNonNull {
}
