/*
 * Declares what a fragment exposes across a binder as an IInterface: queries of its state, setters
 * for menu and visibility hints, activity starts and access to its related fragments. Platform
 * objects such as views, resources and the activity cross as ObjectWrapper, while related
 * fragments come back as FragmentWrapper themselves. Every method declares RemoteException, which
 * is thrown when the remote call fails.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/** A fragment as seen across a binder: what a remote caller may ask of it and tell it. */
public interface FragmentWrapper extends IInterface {
    void setMenuVisibility(boolean visible) throws RemoteException;

    void startActivityForResult(Intent intent, int requestCode) throws RemoteException;

    boolean isAdded() throws RemoteException;

    boolean isInLayout() throws RemoteException;

    /**
     * setView and setContextObject take an ObjectWrapper because a View or Context is not passed
     * across the binder as itself.
     */
    void setView(ObjectWrapper objectWrapper) throws RemoteException;

    boolean isHidden() throws RemoteException;

    void setHasOptionsMenu(boolean hasMenu) throws RemoteException;

    Bundle getArguments() throws RemoteException;

    boolean isMenuVisible() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    int getId() throws RemoteException;

    void setContextObject(ObjectWrapper objectWrapper) throws RemoteException;

    FragmentWrapper getTargetFragment() throws RemoteException;

    int getContainerId() throws RemoteException;

    boolean isResumed() throws RemoteException;

    ObjectWrapper getResources() throws RemoteException;

    boolean isStateSaved() throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setUserVisibleHint(boolean visibleToUser) throws RemoteException;

    void setOptionEnabled(boolean enabled) throws RemoteException;

    ObjectWrapper getActivity() throws RemoteException;

    void startActivity(Intent intent) throws RemoteException;

    boolean isDetached() throws RemoteException;

    FragmentWrapper getParentFragment() throws RemoteException;

    String getTag() throws RemoteException;

    ObjectWrapper getView() throws RemoteException;
}
