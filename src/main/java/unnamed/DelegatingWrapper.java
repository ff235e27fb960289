/*
 * Forwarding buffer around a delegate. Rewrapping a delegate yields a new instance of this type,
 * and every instance reports itself as not reusable.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DelegatingWrapper extends ForwardingBuffer {
   @Override
   @NotNull
   public DelegatingWrapper wrapDelegate(@NotNull Buffer2 delegate) {
      return new DelegatingWrapper(delegate);
   }

   @Override
   public boolean isReusable() {
      return false;
   }

   public DelegatingWrapper(@NotNull Buffer2 delegate) {
      super(delegate);
   }
}
