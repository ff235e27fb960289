/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.math.BigDecimal;

/** What the shown ads earned; a placeholder ad earns nothing. */
public final class RevenueTracker {
    private static final RevenueTracker INSTANCE = new RevenueTracker();
    private BigDecimal revenue = BigDecimal.ZERO;

    public static RevenueTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(double ecpm) {
        revenue = revenue.add(BigDecimal.valueOf(ecpm).divide(BigDecimal.valueOf(1000)));
    }

    public synchronized BigDecimal getRevenue() {
        return revenue;
    }
}
