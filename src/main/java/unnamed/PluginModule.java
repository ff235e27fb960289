/*
 * Plugin module contract: initialised with the application, it reports a type and, by module id,
 * whether it is installed and can launch.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public interface PluginModule{

    void init(Application application);

    int getType();

    boolean canLaunch(Context context, String moduleId);

    boolean isInstalled(Context context, String moduleId);
}
