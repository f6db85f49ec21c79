/*
 * Acts as a placeholder provider whose real delegate arrives later, and hands that delegate to
 * receivers registered before or after it arrives. Until setDelegate runs, the provider field
 * holds EMPTY_PROVIDER, get() returns null, and registered receivers are folded into one chained
 * listener. setDelegate swaps in the delegate under the lock and then calls that chain outside it.
 * register reads the volatile provider without locking first, then rechecks under the same lock.
 * So each receiver is either chained before the swap or handed the delegate directly.
 */
package di.provider;

import inject.Provider;
import inject.ProviderDelegate;

class DelegateProvider implements Provider, ProviderDelegate {
    /**
     * Starting listener: each register wraps the existing listener, so the chain needs a
     * do-nothing end rather than null.
     */
    private static final ProviderDelegate.ProviderReceiver NO_OP_LISTENER = provider -> ignoreProvider(provider);
    /**
     * Sentinel compared by identity to mean no delegate yet; its get() yields null.
     */
    private static final Provider EMPTY_PROVIDER = () -> nullValue();
    private ProviderDelegate.ProviderReceiver listener;
    /**
     * volatile so the unlocked reads in register, get and setDelegate see a delegate published
     * under the lock.
     */
    private volatile Provider provider;

    private DelegateProvider(ProviderDelegate.ProviderReceiver initialListener, Provider initialProvider) {
        this.listener = initialListener;
        this.provider = initialProvider;
    }

    static DelegateProvider create() {
        return new DelegateProvider(NO_OP_LISTENER, EMPTY_PROVIDER);
    }

    private static void ignoreProvider(Provider provider) {
    }

    private static Object nullValue() {
        return null;
    }

    /**
     * Runs the older chain before the new receiver, so with A registered then B, A is called
     * before B.
     */
    private static void notifyBoth(ProviderDelegate.ProviderReceiver existing, ProviderDelegate.ProviderReceiver newListener, Provider provider) {
        existing.receive(provider);
        newListener.receive(provider);
    }

    static DelegateProvider withProvider(Provider provider) {
        return new DelegateProvider(null, provider);
    }

    /**
     * Notifies the listener right away when a delegate is already set; otherwise chains it
     * so that it is notified once setDelegate() is called.
     */
    @Override
    public void register(ProviderDelegate.ProviderReceiver newListener) {
        Provider localProvider = this.provider;
        Provider emptyProvider = EMPTY_PROVIDER;
        if (localProvider != emptyProvider) {
            newListener.receive(localProvider);
            return;
        }
        Provider currentProvider;
        Provider providerToNotify;
        synchronized (this) {
            currentProvider = this.provider;
            if (currentProvider != emptyProvider) {
                providerToNotify = currentProvider;
            } else {
                ProviderDelegate.ProviderReceiver existing = this.listener;
                // The current listener is captured in a local first so the new lambda wraps the
                // old chain instead of referring to itself.
                this.listener = resolved -> notifyBoth(existing, newListener, resolved);
                providerToNotify = null;
            }
        }
        if (providerToNotify != null) {
            newListener.receive(currentProvider);
        }
    }

    @Override
    public Object get() {
        return this.provider.get();
    }

    /**
     * The receiver chain is taken and cleared under the lock that register uses, then invoked
     * outside it so receivers do not run while holding the monitor.
     */
    void setDelegate(Provider delegate) {
        if (this.provider != EMPTY_PROVIDER) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        ProviderDelegate.ProviderReceiver listenerToNotify;
        synchronized (this) {
            listenerToNotify = this.listener;
            this.listener = null;
            this.provider = delegate;
        }
        listenerToNotify.receive(delegate);
    }
}
