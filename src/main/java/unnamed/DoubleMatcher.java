package unnamed;

/** A condition on a double value. */
public interface DoubleMatcher {
    boolean matches(double value);
}
