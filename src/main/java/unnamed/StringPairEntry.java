/*
 * Entry whose key and value are both strings, stored through the BaseEntry constructor.
 */
package unnamed;

import java.util.Objects;

public final class StringPairEntry extends BaseEntry {

  public StringPairEntry(String key, String value) {
    super(key, value);
  }

  @Override
  public final Object lookup(String key) {
    Objects.requireNonNull(null);
    String value = (String) this.value;
    throw null;
  }
}
