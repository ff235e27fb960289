/*
 * Keeps a client bound to a remote service through a five-value connection state and reports
 * progress as messages posted to a handler. connect2 and checkAvailabilityAndConnect move the
 * state to connecting, and updateConnectionState then builds a ConnectionSpec and binds through
 * the supervisor. disconnect2 cancels pending requests, drops the service broker and returns the
 * state to 1, which unbinds. Every posted message carries the value of connectionCounter at the
 * time it was sent. stateLock guards the state and service and serviceBrokerLock guards the
 * broker, while the static accessors let helper classes read and change these fields.
 */
package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.zzi;
import com.google.android.gms.common.util.VisibleForTesting;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

/**
 * T is the interface type that a subclass builds from the bound IBinder in createServiceInterface;
 * getConnectedService returns it.
 */
@KeepForSdk
public abstract class ConnectionClient<T extends IInterface> {
    /**
     * Volatile because it can be written from any thread; setAttributionTag also forces a full
     * disconnect.
     */
    @Nullable
    public volatile String attributionTag = null;
    /**
     * Rebuilt on every move into state 2 or 3, then read again to unbind the same package, service
     * and flags on the next disconnect or reconnect.
     */
    @VisibleForTesting
    public ConnectionSpec connectionSpec;
    public final Context context;
    /**
     * Either passed in or created as a ConnectionHandler on the given looper; every outcome
     * message below goes through it.
     */
    public final Handler handler;
    public final Looper looper;
    public final ConnectionSupervisor supervisor;
    public final AvailabilityChecker availabilityChecker;
    /**
     * Sent as the first argument of each GetServiceRequest and returned by getServiceId.
     */
    public final int serviceType;
    @Nullable
    public final ConnectionClient.ConnectionCallbacks connectionCallbacks;
    @Nullable
    public final ConnectionClient.ConnectionFailedListener connectionFailedListener;
    /**
     * When null, getStartServiceAction falls back to the class name of the context.
     */
    @Nullable
    public final String actionOverride;
    /**
     * Guards connectState, service and the serviceConnection swap done in updateConnectionState.
     */
    public final Object stateLock = new Object();
    public final Object serviceBrokerLock = new Object();
    /**
     * The list also serves as its own lock; disconnect2 synchronizes on it while it cancels and
     * clears the entries.
     */
    public final ArrayList<PendingRequest<?>> pendingRequests = new ArrayList<>();
    /**
     * Starts at 1, the disconnected state, and only updateConnectionState writes it.
     */
    @GuardedBy("mLock")
    public int connectState = 1;
    /**
     * Only the static accessors setConnectionResult and getConnectionResult read or write this
     * field.
     */
    @Nullable
    public ConnectionResult connectionResult = null;
    /**
     * Set to true by scheduleConnectionRetry when a retry happens in state 3; once true,
     * isServiceClassPresent returns false.
     */
    public boolean isLocalService = false;
    /**
     * Stays null until setConnectionInfo stores a value; getAvailableFeatures and
     * getTelemetryConfiguration return null until then.
     */
    @Nullable
    public volatile zzi connectionInfo = null;
    @RecentlyNonNull
    @VisibleForTesting
    public AtomicInteger connectionCounter = new AtomicInteger(0);
    /**
     * Non-null only in state 4; the check at the top of updateConnectionState enforces this.
     */
    @Nullable
    @GuardedBy("mLock")
    public T service;
    /**
     * One shared empty array, returned by the default getRequiredFeatures and put into every
     * request.
     */
    public static final Feature[] NO_FEATURES = new Feature[0];
    @KeepForSdk
    public static final int DEFAULT_FLAGS = 1;
    @KeepForSdk
    public static final int STATE_CONNECTED = 4;
    @KeepForSdk
    public static final int STATE_DISCONNECTING = 5;
    @RecentlyNonNull
    @KeepForSdk
    public static final String KEY_PENDING_INTENT = "pendingIntent";
    @RecentlyNonNull
    @KeepForSdk
    public static final String DEFAULT_ACCOUNT_NAME = "<<default account>>";
    @RecentlyNonNull
    @KeepForSdk
    public static final String[] SERVICE_NAMES = new String[]{"service_esmobile", "service_googleme"};
    /**
     * Zero means no suspension has been recorded, and dump then leaves out the suspension line.
     */
    public long lastSuspendedTime;
    @Nullable
    @GuardedBy("mServiceBrokerLock")
    public ServiceBroker serviceBroker;
    @Nullable
    @GuardedBy("mLock")
    public ServiceConnectionImpl serviceConnection;
    public long lastConnectedTime;
    public long lastFailedTime;
    public int lastFailedStatusCode;
    /**
     * Volatile; getRemoteService reads it when it builds each GetServiceRequest.
     */
    @Nullable
    public volatile String connectToken;
    @RecentlyNonNull
    @VisibleForTesting
    public ConnectionProgressListener connectionProgressListener;
    public int lastSuspendedCause;

    /**
     * Uses a handler supplied by the caller and takes the looper from it; no start-service action
     * override is set.
     */
    @KeepForSdk
    @VisibleForTesting
    public ConnectionClient(@RecentlyNonNull Context context, @RecentlyNonNull Handler handler, @RecentlyNonNull ConnectionSupervisor supervisor, @RecentlyNonNull AvailabilityChecker availabilityChecker, int connectionServiceId, @Nullable ConnectionCallbacks connectionCallbacks, @Nullable ConnectionFailedListener connectionFailedListener) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(handler, "Handler must not be null");
        this.handler = handler;
        this.looper = handler.getLooper();
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(availabilityChecker, "API availability must not be null");
        this.availabilityChecker = availabilityChecker;
        this.serviceType = connectionServiceId;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.actionOverride = null;
    }

    @KeepForSdk
    public ConnectionClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int serviceType, @Nullable ConnectionCallbacks connectionCallbacks, @Nullable ConnectionFailedListener connectionFailedListener, @Nullable String actionOverride) {
        // Resolves the shared supervisor and availability checker. Unlike the other constructors,
        // this one requires both callbacks to be non-null.
        this(context, looper, ConnectionSupervisor.getInstance(context), AvailabilityChecker.getInstance(), serviceType, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(connectionFailedListener), actionOverride);
    }

    /**
     * Builds its own ConnectionHandler on the looper, so messages from this client run on that
     * looper's thread.
     */
    @KeepForSdk
    @VisibleForTesting
    public ConnectionClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, @RecentlyNonNull ConnectionSupervisor supervisor, @RecentlyNonNull AvailabilityChecker avaliabilityChecker, int serviceType, @Nullable ConnectionCallbacks connectionCallbacks, @Nullable ConnectionFailedListener connectionFailedListener, @Nullable String actionOverride) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(avaliabilityChecker, "API availability must not be null");
        this.availabilityChecker = avaliabilityChecker;
        this.handler = new ConnectionHandler(this, looper);
        this.serviceType = serviceType;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.actionOverride = actionOverride;
    }

    // States: 1 = disconnected, 2 = remote connecting, 3 = local connecting, 4 = connected, 5 = disconnecting
    public final void updateConnectionState(int connectState, @Nullable T service) {
        // The service must be non-null exactly when the target state is 4. For example, (4, null)
        // and (2, service) both fail this check before any state changes.
        Preconditions.checkState((connectState == 4) == (service != null));
        synchronized (this.stateLock) {
            this.connectState = connectState;
            this.service = service;
            // State 1 unbinds, states 2 and 3 bind, state 4 records the connect time through
            // onServiceConnected, and state 5 only stores the state and a null service.
            if (connectState != 1) {
                if (connectState != 2 && connectState != 3) {
                    if (connectState == 4) {
                        Preconditions.checkNotNull(service);
                        this.onServiceConnected(service);
                    }
                } else {
                    // A connect that arrives while an earlier binding is still held first unbinds
                    // that binding. It then increments the counter, so the old
                    // ServiceConnectionImpl keeps a counter value that no longer matches.
                    ServiceConnectionImpl previousConnection = this.serviceConnection;
                    if (previousConnection != null) {
                        ConnectionSpec previousSpec = this.connectionSpec;
                        if (previousSpec != null) {
                            String packageName = previousSpec.getPackageName();
                            String serviceName = this.connectionSpec.getServiceName();
                            StringBuilder message = new StringBuilder(String.valueOf(packageName).length() + 70 + String.valueOf(serviceName).length());
                            message.append("Calling connect() while still connected, missing disconnect() for ");
                            message.append(packageName);
                            message.append(" on ");
                            message.append(serviceName);
                            Log.e("GmsClient", message.toString());
                            String unbindPackageName = this.connectionSpec.getPackageName();
                            Preconditions.checkNotNull(unbindPackageName);
                            this.supervisor.unbindService(unbindPackageName, this.connectionSpec.getServiceName(), this.connectionSpec.getBindFlags(), previousConnection, this.getStartServiceAction(), this.connectionSpec.isExplicit());
                            this.connectionCounter.incrementAndGet();
                        }
                    }

                    // The new connection captures the current counter, and that value travels with
                    // every event it reports.
                    ServiceConnectionImpl connection = this.serviceConnection = new ServiceConnectionImpl(this, this.connectionCounter.get());
                    ConnectionSpec spec;
                    // connectState has just been set to the argument, so this is the local path.
                    // It is taken only when a subclass returns a calling package, and it binds
                    // explicitly to that name inside this app's own package. Otherwise the remote
                    // spec uses getBasePackageName and getServiceDescriptor.
                    if (this.connectState == 3 && this.getCallingPackage() != null) {
                        spec = new ConnectionSpec(this.getContext().getPackageName(), this.getCallingPackage(), true, ConnectionSupervisor.getDefaultFlags(), false);
                    } else {
                        spec = new ConnectionSpec(this.getBasePackageName(), this.getServiceDescriptor(), false, ConnectionSupervisor.getDefaultFlags(), this.isMultiStepConnect());
                    }

                    this.connectionSpec = spec;
                    // Only the local spec is explicit, and it requires getMinApkVersion to be at
                    // least 17895000; otherwise the connect attempt throws IllegalStateException.
                    if (spec.isExplicit() && this.getMinApkVersion() < 17895000) {
                        String action = String.valueOf(this.connectionSpec.getPackageName());
                        String message;
                        if (action.length() != 0) {
                            message = "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ".concat(action);
                        } else {
                            message = new String("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ");
                        }

                        throw new IllegalStateException(message);
                    }

                    ConnectionSupervisor currentSupervisor = this.supervisor;
                    String packageName = this.connectionSpec.getPackageName();
                    Preconditions.checkNotNull(packageName);
                    String serviceName = this.connectionSpec.getServiceName();
                    int bindFlags = this.connectionSpec.getBindFlags();
                    String startServiceAction = this.getStartServiceAction();
                    boolean explicit = this.connectionSpec.isExplicit();
                    // When the bind is refused, the state stays at 2 or 3, and the failure is
                    // reported asynchronously as message 7 with status 16 and the current counter.
                    if (!currentSupervisor.bindService(new ConnectionRequest(packageName, serviceName, bindFlags, explicit), connection, startServiceAction)) {
                        String failedPackageName = this.connectionSpec.getPackageName();
                        String failedServiceName = this.connectionSpec.getServiceName();
                        StringBuilder message = new StringBuilder(String.valueOf(failedPackageName).length() + 34 + String.valueOf(failedServiceName).length());
                        message.append("unable to connect to service: ");
                        message.append(failedPackageName);
                        message.append(" on ");
                        message.append(failedServiceName);
                        Log.e("GmsClient", message.toString());
                        this.sendUnsuccessfulConnectMessage(16, null, this.connectionCounter.get());
                    }
                }
            } else {
                // Unbinds only when a connection is held, then clears it, so a second move to
                // state 1 does not unbind again.
                ServiceConnectionImpl connection = this.serviceConnection;
                if (connection != null) {
                    String packageName = this.connectionSpec.getPackageName();
                    Preconditions.checkNotNull(packageName);
                    this.supervisor.unbindService(packageName, this.connectionSpec.getServiceName(), this.connectionSpec.getBindFlags(), connection, this.getStartServiceAction(), this.connectionSpec.isExplicit());
                    this.serviceConnection = null;
                }
            }
        }
    }

    /**
     * True only for states 2 and 3; a client in state 4 or 5 is not considered connecting.
     */
    @KeepForSdk
    public boolean isConnecting() {
        synchronized (this.stateLock) {
            int state = this.connectState;
            boolean connecting = true;
            if (state != 2 && state != 3) {
                connecting = false;
            }

            return connecting;
        }
    }

    /**
     * Posts message 7 with the counter as arg1; the payload carries the status code.
     */
    public final void sendUnsuccessfulConnectMessage(int statusCode, @Nullable Bundle eventArgs, int connectionCounter) {
        this.handler.sendMessage(this.handler.obtainMessage(7, connectionCounter, -1, new UnsuccessfulConnectPayload(this, statusCode, null)));
    }

    /**
     * Posts message 1 with the counter as arg1; the payload holds the code, binder and extras that
     * the service request returned.
     */
    @KeepForSdk
    public void sendInitMessage(int getServiceGC, @Nullable IBinder getServiceBinder, @Nullable Bundle getServiceEventArgs, int getServiceConnectionCounter) {
        this.handler.sendMessage(this.handler.obtainMessage(1, getServiceConnectionCounter, -1, new ConnectInitPayload(this, getServiceGC, getServiceBinder, getServiceEventArgs)));
    }

    /**
     * Posts message 6 tagged with the current counter value; the error code goes in arg2.
     */
    @KeepForSdk
    public void sendGetServiceErrorMessage(int getServiceErrorGC) {
        this.handler.sendMessage(this.handler.obtainMessage(6, this.connectionCounter.get(), getServiceErrorGC));
    }

    /**
     * State 5 throws DeadObjectException. Any other state except 4 throws IllegalStateException
     * from checkConnected. In state 4 the invariant guarantees the service is non-null.
     */
    @RecentlyNonNull
    @KeepForSdk
    public final T getConnectedService() throws DeadObjectException {
        synchronized (this.stateLock) {
            if (this.connectState == 5) {
                throw new DeadObjectException();
            } else {
                this.checkConnected();
                T connectedService = this.service;
                Preconditions.checkNotNull(connectedService, "Client is connected but service is null");
                return connectedService;
            }
        }
    }

    /**
     * Stores the failure code and the wall-clock time; dump prints them once lastFailedTime is
     * positive. Overrides must call super to keep these values.
     */
    @CallSuper
    @KeepForSdk
    public void recordFailedStatus(@RecentlyNonNull ConnectionResult connectionResult) {
        this.lastFailedStatusCode = connectionResult.dBQ6s();
        this.lastFailedTime = System.currentTimeMillis();
    }

    /**
     * Runs on a worker thread. It builds one GetServiceRequest from this context's package name,
     * createConnectionArgs, the scopes, an optional account and the required features, then sends
     * it to the broker with a callback tagged by the current counter.
     */
    @WorkerThread
    @KeepForSdk
    public void getRemoteService(@Nullable com.google.android.gms.common.internal.hJy6Z account, @RecentlyNonNull Set<Scope> scopes) {
        Bundle extraArgs = this.createConnectionArgs();
        GetServiceRequest request = new GetServiceRequest(this.serviceType, this.connectToken);
        request.d = this.context.getPackageName();
        request.g = extraArgs;
        // A null scope set leaves the request's scopes unset, while an empty set becomes an empty
        // array.
        if (scopes != null) {
            request.f = scopes.toArray(new Scope[scopes.size()]);
        }

        Account requestAccount;
        // An account-requiring client always sends an account, using one named "<<default
        // account>>" of type "com.google" when getAccount returns null. Only in this branch is the
        // account argument's binder attached. A client with an account delegate sends whatever
        // getAccount returns, which may be null.
        if (this.requiresAccount()) {
            requestAccount = this.getAccount();
            if (requestAccount == null) {
                requestAccount = new Account("<<default account>>", "com.google");
            }

            request.h = requestAccount;
            if (account != null) {
                request.e = account.asBinder();
            }
        } else if (this.hasAccountDelegate()) {
            requestAccount = this.getAccount();
            request.h = requestAccount;
        }

        request.i = NO_FEATURES;
        request.j = this.getRequiredFeatures();
        // The telemetry flag is set only when the subclass enables telemetry and is otherwise left
        // at the request's default.
        if (this.isTelemetryEnabled()) {
            request.m = true;
        }

        try {
            // The broker is read and called under serviceBrokerLock, so disconnect2 cannot null it
            // between the null check and the call.
            synchronized (this.serviceBrokerLock) {
                if (this.serviceBroker != null) {
                    this.serviceBroker.getService(new GetServiceCallback(this, this.connectionCounter.get()), request);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            this.sendGetServiceErrorMessage(3);
        } catch (SecurityException e) {
            throw e;
        } catch (RemoteException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            this.sendInitMessage(8, null, null, this.connectionCounter.get());
        } catch (RuntimeException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            this.sendInitMessage(8, null, null, this.connectionCounter.get());
        }

    }

    @KeepForSdk
    public void disconnect2() {
        // The counter is incremented before anything is torn down, so messages already queued
        // carry the old value.
        this.connectionCounter.incrementAndGet();
        synchronized (this.pendingRequests) {
            int size = this.pendingRequests.size();

            // Each pending request is cancelled before the list is cleared, so none is left
            // waiting on a connection that is going away.
            for (int i = 0; i < size; ++i) {
                this.pendingRequests.get(i).cancel();
            }

            this.pendingRequests.clear();
        }

        synchronized (this.serviceBrokerLock) {
            this.serviceBroker = null;
        }

        // Moving to state 1 last unbinds the service connection, if one exists, and clears the
        // service.
        this.updateConnectionState(1, null);
    }

    /**
     * Only state 4 counts as connected; states 2, 3 and 5 all return false.
     */
    @KeepForSdk
    public boolean isConnected() {
        synchronized (this.stateLock) {
            boolean connected;
            if (this.connectState == 4) {
                connected = true;
            } else {
                connected = false;
            }

            return connected;
        }
    }

    /**
     * Writes one status line, then up to three timestamp lines. Example output is
     * "mConnectState=CONNECTED mService=Impl@1a2b mServiceBroker=null".
     */
    @KeepForSdk
    public void dump(@RecentlyNonNull String prefix, @RecentlyNonNull FileDescriptor fd, @RecentlyNonNull PrintWriter writer, @RecentlyNonNull String[] args) {
        int state;
        IInterface currentService;
        // State, service and broker are copied under their own locks, then written out without
        // holding either lock.
        synchronized (this.stateLock) {
            state = this.connectState;
            currentService = this.service;
        }

        IInterface broker;
        synchronized (this.serviceBrokerLock) {
            broker = this.serviceBroker;
        }

        writer.append(prefix).append("mConnectState=");
        // Codes 1 to 5 map to names; any other value prints UNKNOWN.
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        if (state != 5) {
                            writer.print("UNKNOWN");
                        } else {
                            writer.print("DISCONNECTING");
                        }
                    } else {
                        writer.print("CONNECTED");
                    }
                } else {
                    writer.print("LOCAL_CONNECTING");
                }
            } else {
                writer.print("REMOTE_CONNECTING");
            }
        } else {
            writer.print("DISCONNECTED");
        }

        writer.append(" mService=");
        if (currentService == null) {
            writer.append("null");
        } else {
            String implClassName = this.getServiceImplClassName();
            writer.append(implClassName).append("@").append(Integer.toHexString(System.identityHashCode(currentService.asBinder())));
        }

        writer.append(" mServiceBroker=");
        if (broker == null) {
            writer.println("null");
        } else {
            writer.append("IGmsServiceBroker@").println(Integer.toHexString(System.identityHashCode(broker.asBinder())));
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        if (this.lastConnectedTime > 0L) {
            PrintWriter line = writer.append(prefix).append("lastConnectedTime=");
            long time = this.lastConnectedTime;
            String formatted = format.format(new Date(time));
            // A capacity of 21 fits the longest possible long, 20 characters with a minus sign,
            // plus one space, in front of the formatted date.
            StringBuilder builder = new StringBuilder(String.valueOf(formatted).length() + 21);
            builder.append(time);
            builder.append(" ");
            builder.append(formatted);
            line.println(builder.toString());
        }

        if (this.lastSuspendedTime > 0L) {
            writer.append(prefix).append("lastSuspendedCause=");
            int cause = this.lastSuspendedCause;
            // Causes 1, 2 and 3 print a name; any other cause prints as its number.
            if (cause != 1) {
                if (cause != 2) {
                    if (cause != 3) {
                        writer.append(String.valueOf(cause));
                    } else {
                        writer.append("CAUSE_DEAD_OBJECT_EXCEPTION");
                    }
                } else {
                    writer.append("CAUSE_NETWORK_LOST");
                }
            } else {
                writer.append("CAUSE_SERVICE_DISCONNECTED");
            }

            PrintWriter line = writer.append(" lastSuspendedTime=");
            long time = this.lastSuspendedTime;
            String formatted = format.format(new Date(time));
            StringBuilder builder = new StringBuilder(String.valueOf(formatted).length() + 21);
            builder.append(time);
            builder.append(" ");
            builder.append(formatted);
            line.println(builder.toString());
        }

        if (this.lastFailedTime > 0L) {
            // The stored code is turned into text by StatusCodes before the failure time is
            // appended.
            writer.append(prefix).append("lastFailedStatus=").append(StatusCodes.getStatusCodeString(this.lastFailedStatusCode));
            PrintWriter line = writer.append(" lastFailedTime=");
            long time = this.lastFailedTime;
            String formatted = format.format(new Date(time));
            StringBuilder builder = new StringBuilder(String.valueOf(formatted).length() + 21);
            builder.append(time);
            builder.append(" ");
            builder.append(formatted);
            line.println(builder.toString());
        }

    }

    /**
     * The listener is stored before the state moves to 2, because the bind in
     * updateConnectionState can report a failure right away.
     */
    @KeepForSdk
    public void connect2(@RecentlyNonNull ConnectionProgressListener connectListener) {
        Preconditions.checkNotNull(connectListener, "Connection progress callbacks cannot be null.");
        this.connectionProgressListener = connectListener;
        this.updateConnectionState(2, null);
    }

    /**
     * Checks availability against getMinApkVersion. A nonzero result moves the state to 1 and
     * reports the failure through the handler; zero starts a normal connect. Both paths use a new
     * InitialConnectCallback.
     */
    @KeepForSdk
    public void checkAvailabilityAndConnect() {
        int connectionStatusCode = this.availabilityChecker.isGooglePlayServicesAvailable(this.context, this.getMinApkVersion());
        if (connectionStatusCode != 0) {
            this.updateConnectionState(1, null);
            this.onConnectionFailure(new InitialConnectCallback(), connectionStatusCode, null);
        } else {
            this.connect2(new InitialConnectCallback());
        }
    }

    /**
     * Throws IllegalStateException unless the client is in state 4.
     */
    @KeepForSdk
    public final void checkConnected() {
        if (!this.isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /**
     * Throws unless the client is connected and a spec exists; the returned name is the package
     * the client bound to.
     */
    @RecentlyNonNull
    @KeepForSdk
    public String getConnectedPackageName() {
        if (this.isConnected()) {
            ConnectionSpec spec = this.connectionSpec;
            if (spec != null) {
                return spec.getPackageName();
            }
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    /**
     * Returns null when no broker is held, for example after disconnect2.
     */
    @RecentlyNullable
    @KeepForSdk
    public IBinder getServiceBrokerBinder() {
        synchronized (this.serviceBrokerLock) {
            IInterface broker = this.serviceBroker;
            if (broker == null) {
                return null;
            }
            return broker.asBinder();
        }
    }

    @KeepForSdk
    public boolean isTelemetryEnabled() {
        return false;
    }

    @RecentlyNullable
    @KeepForSdk
    public Account getAccount() {
        return null;
    }

    /**
     * Used as the start-service action on every bind and unbind, so the same value must be
     * produced for both.
     */
    @RecentlyNonNull
    public final String getStartServiceAction() {
        return this.actionOverride == null ? this.context.getClass().getName() : this.actionOverride;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Feature[] getRequiredFeatures() {
        return NO_FEATURES;
    }

    /**
     * Runs the callback at once on the calling thread.
     */
    @KeepForSdk
    public void invokeCallback(@RecentlyNonNull CompletionCallback completionCallback) {
        completionCallback.onComplete();
    }

    /**
     * Turns the bound IBinder into the service interface T; subclasses must implement it.
     */
    @RecentlyNullable
    @KeepForSdk
    public abstract T createServiceInterface(@RecentlyNonNull IBinder binder);

    @KeepForSdk
    public int getServiceId() {
        return this.serviceType;
    }

    /**
     * Used as the service name when the client binds to the base package.
     */
    @NonNull
    @KeepForSdk
    public abstract String getServiceDescriptor();

    /**
     * Used by dump and by the class lookup in isServiceClassPresent.
     */
    @NonNull
    @KeepForSdk
    public abstract String getServiceImplClassName();

    @KeepForSdk
    public boolean needsGooglePlayServices() {
        return false;
    }

    @KeepForSdk
    public boolean allowsAutoConnect() {
        return true;
    }

    @RecentlyNonNull
    @KeepForSdk
    public final Looper getLooper() {
        return this.looper;
    }

    /**
     * Returns null until setConnectionInfo has stored a value.
     */
    @RecentlyNullable
    @KeepForSdk
    public final Feature[] getAvailableFeatures() {
        zzi info = this.connectionInfo;
        if (info == null) {
            return null;
        } else {
            Feature[] features = info.b;
            return features;
        }
    }

    @KeepForSdk
    public boolean hasAccountDelegate() {
        return false;
    }

    /**
     * Takes effect on the next getRemoteService call, which passes the token into the request.
     */
    @KeepForSdk
    public void setConnectToken(@RecentlyNonNull String connectToken) {
        this.connectToken = connectToken;
    }

    @KeepForSdk
    public boolean isMultiStepConnect() {
        return false;
    }

    @KeepForSdk
    public boolean isForceReconnect() {
        return false;
    }

    @KeepForSdk
    public boolean hasConnectionInfo() {
        return this.connectionInfo != null;
    }

    @RecentlyNullable
    @KeepForSdk
    public Bundle getServiceExtras() {
        return null;
    }

    @RecentlyNullable
    @KeepForSdk
    public String getAttributionTag() {
        return this.attributionTag;
    }

    /**
     * Returns null when no connection info is stored; otherwise returns the configuration that
     * setConnectionInfo may also log.
     */
    @RecentlyNullable
    @KeepForSdk
    public ConnectionTelemetryConfiguration getTelemetryConfiguration() {
        zzi info = this.connectionInfo;
        return info == null ? null : info.d;
    }

    /**
     * The base implementation always throws UnsupportedOperationException; only an override can
     * return an intent.
     */
    @RecentlyNonNull
    @KeepForSdk
    public Intent getSignInIntent() {
        throw new UnsupportedOperationException("Not a sign in API");
    }

    /**
     * The package bound to on the remote path of updateConnectionState.
     */
    @RecentlyNonNull
    @KeepForSdk
    public String getBasePackageName() {
        return "com.google.android.gms";
    }

    /**
     * Used both for the availability check and for the version guard on explicit specs.
     */
    @KeepForSdk
    public int getMinApkVersion() {
        return AvailabilityChecker.GMS_VERSION_CODE;
    }

    @KeepForSdk
    public boolean requiresAccount() {
        return false;
    }

    /**
     * Stores the cause and the wall-clock time for dump. Overrides must call super to keep these
     * values.
     */
    @CallSuper
    @KeepForSdk
    public void recordSuspendedCause(int cause) {
        this.lastSuspendedCause = cause;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    /**
     * Null by default, which makes updateConnectionState take the remote path and
     * isServiceClassPresent return false.
     */
    @RecentlyNullable
    @KeepForSdk
    public String getCallingPackage() {
        return null;
    }

    @RecentlyNonNull
    @KeepForSdk
    public final Context getContext() {
        return this.context;
    }

    /**
     * Called under stateLock during the move to state 4. Overrides must call super so that
     * lastConnectedTime is recorded.
     */
    @CallSuper
    @KeepForSdk
    public void onServiceConnected(@RecentlyNonNull T service) {
        this.lastConnectedTime = System.currentTimeMillis();
    }

    /**
     * Stores the tag, then runs a full disconnect2, which cancels pending requests and unbinds.
     */
    @KeepForSdk
    public void setAttributionTag(@RecentlyNonNull String attributionTag) {
        this.attributionTag = attributionTag;
        this.disconnect2();
    }

    /**
     * Returns a new, empty Bundle on each call; getRemoteService attaches it to the request.
     */
    @RecentlyNonNull
    @KeepForSdk
    public Bundle createConnectionArgs() {
        return new Bundle();
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> getRequiredScopes() {
        return Collections.emptySet();
    }

    /**
     * Stores the listener, then posts message 3 with the counter as arg1, the status as arg2 and
     * the pending intent as the message object.
     */
    @KeepForSdk
    @VisibleForTesting
    public void onConnectionFailure(@RecentlyNonNull ConnectionProgressListener connectionProgressListener, int connectionStatusCode, @Nullable PendingIntent eventArgs) {
        Preconditions.checkNotNull(connectionProgressListener, "Connection progress callbacks cannot be null.");
        this.connectionProgressListener = connectionProgressListener;
        this.handler.sendMessage(this.handler.obtainMessage(3, this.connectionCounter.get(), connectionStatusCode, eventArgs));
    }

    /**
     * These static accessors let helper classes reach fields and methods of a client instance.
     */
    public static ConnectionCallbacks getConnectionCallbacks(ConnectionClient client) {
        return client.connectionCallbacks;
    }

    public static boolean isLocalService(ConnectionClient client) {
        return client.isLocalService;
    }

    /**
     * Returns the stored value so the caller can use it in the same expression.
     */
    public static ConnectionResult setConnectionResult(ConnectionClient client, ConnectionResult result) {
        client.connectionResult = result;
        return result;
    }

    public static ConnectionResult getConnectionResult(ConnectionClient client) {
        return client.connectionResult;
    }

    /**
     * When telemetry is enabled, info must be non-null, because its telemetry configuration is
     * read at once and passed to TelemetryLogger, or null if it has none.
     */
    public static void setConnectionInfo(ConnectionClient client, zzi info) {
        client.connectionInfo = info;
        if (client.isTelemetryEnabled()) {
            ConnectionTelemetryConfiguration telemConfig = info.d;
            TelemetryLogger.getInstance().log(telemConfig == null ? null : telemConfig.ZkGzF());
        }

    }

    public static Object getServiceBrokerLock(ConnectionClient client) {
        return client.serviceBrokerLock;
    }

    /**
     * Reads the state under the lock, then posts without holding it. In state 3 the client is
     * marked local and message 5 is sent; in any other state message 4 is sent. Both carry the
     * counter and 16 as arguments.
     */
    public static void scheduleConnectionRetry(ConnectionClient client, int status) {
        int state;
        synchronized (client.stateLock) {
            state = client.connectState;
        }

        int what;
        if (state == 3) {
            client.isLocalService = true;
            what = 5;
        } else {
            what = 4;
        }

        client.handler.sendMessage(client.handler.obtainMessage(what, client.connectionCounter.get(), 16));
    }

    /**
     * Returns the live list; disconnect2 synchronizes on this same object when it changes the
     * list.
     */
    public static ArrayList getPendingRequests(ConnectionClient client) {
        return client.pendingRequests;
    }

    public static ConnectionFailedListener getConnectionFailedListener(ConnectionClient client) {
        return client.connectionFailedListener;
    }

    /**
     * Returns false when the client is already marked local or either name is empty. Otherwise it
     * returns true only if Class.forName, which also initializes the class, finds the
     * implementation class.
     */
    public static boolean isServiceClassPresent(ConnectionClient client) {
        boolean localService = client.isLocalService;
        boolean present = false;
        if (!localService && !TextUtils.isEmpty(client.getServiceImplClassName()) && !TextUtils.isEmpty(client.getCallingPackage())) {
            try {
                Class.forName(client.getServiceImplClassName());
                present = true;
            } catch (ClassNotFoundException e) {
                // implementation class not available in this process
            }
        }

        return present;
    }

    /**
     * Writes without taking serviceBrokerLock; getServiceBrokerLock exposes that lock to callers.
     */
    public static ServiceBroker setServiceBroker(ConnectionClient client, ServiceBroker broker) {
        client.serviceBroker = broker;
        return broker;
    }

    /**
     * Acts as a compare-and-set on the state, and the nested updateConnectionState call takes the
     * same reentrant lock again. For example, from 2 to 4 with a service succeeds while the client
     * is in state 2. If disconnect2 has already moved the client to 1, nothing changes and false
     * is returned.
     */
    public static boolean transitionStateIfMatch(ConnectionClient client, int fromState, int toState, IInterface service) {
        synchronized (client.stateLock) {
            boolean transitioned;
            if (client.connectState != fromState) {
                transitioned = false;
            } else {
                client.updateConnectionState(toState, service);
                transitioned = true;
            }
            return transitioned;
        }
    }

    /**
     * Always passes a null service, so a target state of 4 would fail the precondition in
     * updateConnectionState.
     */
    public static void disconnectFromState(ConnectionClient client, int state, IInterface service) {
        client.updateConnectionState(state, null);
    }

    /**
     * Receives the final ConnectionResult when a connection cannot be made.
     */
    @KeepForSdk
    public interface ConnectionFailedListener {
        @KeepForSdk
        void onConnectionFailed(@RecentlyNonNull ConnectionResult connectionResult);
    }

    @KeepForSdk
    public interface ConnectionCallbacks {
        /**
         * These values match the names that dump prints for lastSuspendedCause.
         */
        @KeepForSdk
        int CAUSE_SERVICE_DISCONNECTED = 1;
        @KeepForSdk
        int CAUSE_DEAD_OBJECT_EXCEPTION = 3;

        @KeepForSdk
        void onConnected(@Nullable Bundle connectionHint);

        @KeepForSdk
        void onConnectionSuspended(int cause);
    }

    /**
     * Receives a failing ConnectionResult while a connect is in progress.
     */
    @KeepForSdk
    public interface ConnectionProgressListener {
        @KeepForSdk
        void onFailure(@RecentlyNonNull ConnectionResult connectionResult);
    }

    @KeepForSdk
    public interface CompletionCallback {
        @KeepForSdk
        void onComplete();
    }

    /**
     * The default progress listener used by checkAvailabilityAndConnect. When the result's W6X
     * check is true, it asks for the remote service with the required scopes and no account.
     * Otherwise it forwards the result to the connection-failed listener, or does nothing if there
     * is none.
     */
    public class InitialConnectCallback implements ConnectionProgressListener {
        @KeepForSdk
        public InitialConnectCallback() {
        }

        @Override
        public final void onFailure(@RecentlyNonNull ConnectionResult result) {
            if (result.W6X()) {
                ConnectionClient.this.getRemoteService(null, ConnectionClient.this.getRequiredScopes());
            } else if (ConnectionClient.getConnectionFailedListener(ConnectionClient.this) != null) {
                ConnectionClient.getConnectionFailedListener(ConnectionClient.this).onConnectionFailed(result);
            }

        }
    }
}
