/*
 * Implements the FragmentWrapper interface over an IBinder, handing the binder and the descriptor
 * string for the dynamic fragment wrapper interface to RemoteProxy. None of the overridden methods
 * touches the binder: each one evaluates throw null, which in Java raises a NullPointerException.
 * A caller therefore gets a NullPointerException from every getter, setter and start call here
 * instead of a RemoteException or a result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class FragmentWrapperProxy extends RemoteProxy implements FragmentWrapper {
    /**
     * The descriptor passed up must match the one the remote side expects for this interface,
     * since both ends use it to identify the calls.
     */
    public FragmentWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IFragmentWrapper");
    }

    @Override
    public final void setMenuVisibility(boolean visible) throws RemoteException {
        // throw with a null operand makes the JVM throw NullPointerException; the same holds for
        // every method below.
        throw null;
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isAdded() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isInLayout() throws RemoteException {
        throw null;
    }

    @Override
    public final void setView(ObjectWrapper objectWrapper) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isHidden() throws RemoteException {
        throw null;
    }

    @Override
    public final void setHasOptionsMenu(boolean hasMenu) throws RemoteException {
        throw null;
    }

    @Override
    public final Bundle getArguments() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isMenuVisible() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isEnabled() throws RemoteException {
        throw null;
    }

    @Override
    public final int getId() throws RemoteException {
        throw null;
    }

    @Override
    public final void setContextObject(ObjectWrapper objectWrapper) throws RemoteException {
        throw null;
    }

    /**
     * This method and getParentFragment declare FragmentWrapper results, yet both end in the same
     * exception.
     */
    @Override
    public final FragmentWrapper getTargetFragment() throws RemoteException {
        throw null;
    }

    @Override
    public final int getContainerId() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isResumed() throws RemoteException {
        throw null;
    }

    @Override
    public final ObjectWrapper getResources() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isStateSaved() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        throw null;
    }

    @Override
    public final void setUserVisibleHint(boolean visibleToUser) throws RemoteException {
        throw null;
    }

    @Override
    public final void setOptionEnabled(boolean enabled) throws RemoteException {
        throw null;
    }

    @Override
    public final ObjectWrapper getActivity() throws RemoteException {
        throw null;
    }

    @Override
    public final void startActivity(Intent intent) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean isDetached() throws RemoteException {
        throw null;
    }

    @Override
    public final FragmentWrapper getParentFragment() throws RemoteException {
        throw null;
    }

    @Override
    public final String getTag() throws RemoteException {
        throw null;
    }

    @Override
    public final ObjectWrapper getView() throws RemoteException {
        throw null;
    }
}
