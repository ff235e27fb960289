/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A module of the ad SDK that ServiceManager hands out by its interface. */
public interface ModuleService {
}
