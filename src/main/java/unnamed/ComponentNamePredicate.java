/*
 * Stateless predicate over component names, shared through one static instance. Its test casts the
 * argument to ComponentName and delegates to IntentSanitizer.Builder.C8Ww3. The and, negate and or
 * methods build combined predicates through PredicateOps.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate {

    public static final ComponentNamePredicate INSTANCE = new ComponentNamePredicate();

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateOps.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a ComponentName fails here with ClassCastException.
        return IntentSanitizer.Builder.C8Ww3((ComponentName) obj);
    }
}
