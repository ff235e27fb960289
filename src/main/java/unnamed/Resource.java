package unnamed;

/** Something held that must be given back when done with. */
public interface Resource {
}
