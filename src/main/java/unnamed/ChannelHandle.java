/*
 * Resource that supplies a non-null channel, buffer and duplicate of itself.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ChannelHandle extends Resource {
   @NotNull
   Channel getChannel();

   @NotNull
   Buffer2 getBuffer();

   @NotNull
   ChannelHandle duplicate();
}
