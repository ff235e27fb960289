/*
 * Static helpers that return a node's successors or predecessors straight from a Guava value
 * graph.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public final class GraphNeighbors<N, V> {
   public static Iterable successors(final ValueGraph graph, final Object node) {
      return graph.successors(node);
   }

   public static Iterable predecessors(final ValueGraph graph, final Object node) {
      return graph.predecessors(node);
   }
}
