/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Hands out the ad SDK's modules by their interface; init registers the stand-in's modules. */
public final class ServiceManager {
    private static final Map<Class<?>, ModuleService> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized void init(Application application) {
        SERVICES.put(UserService.class, new UserServiceImpl(application));
        SERVICES.put(SplashService.class, new SplashServiceImpl());
        SERVICES.put(AdLoadService.class, new AdLoadServiceImpl());
        SERVICES.put(InnerBuyService.class, new InnerBuyServiceImpl());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ModuleService> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
