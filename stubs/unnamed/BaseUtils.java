// Stand-in for the base class of the object helpers copied in unnamed/ObjectUtils.java (no served jar holds it
// under this name): the null check that unnamed/BiFunction.java calls through ObjectUtils.
package unnamed;

public class BaseUtils {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
