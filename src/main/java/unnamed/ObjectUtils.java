/*
 * Null-safe equality: two nulls are equal, otherwise a's equals decides, e.g. equal(null, "x") is
 * false.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ObjectUtils extends BaseUtils {

  public static boolean equal(@NullableDecl Object a, @NullableDecl Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
