/*
 * Callback receiving a request with its new integer state; requires API level 21.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(
   api = 21
)
public interface StateCallback {
   void onStateChanged(@NonNull Request2 request, int state);
}
