package unnamed;

import com.google.common.graph.NWf;

public final class GraphNeighbors<N, V> {
   public static Iterable successors(final NWf graph, final Object node) {
      return graph.hJy6Z_4(node);
   }

   public static Iterable predecessors(final NWf graph, final Object node) {
      return graph.dBQ6s_5(node);
   }
}
