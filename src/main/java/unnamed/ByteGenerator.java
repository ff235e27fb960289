/*
 * Declares a callback that turns a mobile number string into bytes.
 */
package unnamed;

public interface ByteGenerator {
    byte[] generate(String mobileNo);
}
