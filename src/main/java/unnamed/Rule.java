package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;

public abstract class Rule {

    /**
     * Returns a {@link Rule} for the given parameters.
     *
     * @param params the {@link RuleParams} to apply
     */
    @NonNull
    public abstract Rule withParams(@RecentlyNonNull RuleParams params);

    /**
     * Each subclass decides whether this rule currently applies.
     */
    public abstract boolean isEnabled();
}
