package unnamed;

/** Hands out a component; the members are its subtypes'. */
public interface ComponentProvider {
}
