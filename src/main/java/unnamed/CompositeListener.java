/*
 * Joins the success, failure and cancel task listeners into one type, so a single object can be
 * registered for all three outcomes.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public interface CompositeListener<T>
    extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener {
}
