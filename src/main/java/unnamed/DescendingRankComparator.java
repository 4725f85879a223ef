package unnamed;

import java.util.Comparator;

/**
 * Orders ColorCluster values by rank, highest first.
 */
public final class DescendingRankComparator implements Comparator {
   public final int compare(Object first, Object second) {
      ColorCluster firstCluster = (ColorCluster)first;
      ColorCluster secondCluster = (ColorCluster)second;
      // Subtracting in reverse gives descending order: ranks 3 and 7 give 7 - 3 = 4, so the rank-7
      // cluster sorts first.
      return secondCluster.rank - firstCluster.rank;
   }
}
