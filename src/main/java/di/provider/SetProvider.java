/*
 * Gathers providers into a pending set and, on the first get(), resolves each into a concurrent
 * result set that is handed out as an unmodifiable view. After that, addProvider resolves new
 * providers immediately instead of queuing them. Both paths hold the instance lock, so a provider
 * added during the first get() either lands in pending before it is drained or goes straight into
 * the results.
 */
package di.provider;

import inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects providers and resolves all of them into a set on the first call to get().
 */
class SetProvider implements Provider {
    private volatile Set<Object> resolved = null;
    private volatile Set<Provider> pending = Collections.newSetFromMap(new ConcurrentHashMap());

    SetProvider(Collection<Provider> providers) {
        this.pending.addAll(providers);
    }

    static SetProvider fromCollection(Collection<Provider> providers) {
        return new SetProvider((Set<Provider>) providers);
    }

    private synchronized void drainPending() {
        for (Provider provider : this.pending) {
            this.resolved.add(provider.get());
        }
        // pending is dropped once drained; from here on addProvider only takes the resolved
        // branch.
        this.pending = null;
    }

    synchronized void addProvider(Provider newProvider) {
        Set<Object> objects = this.resolved;
        if (objects == null) {
            this.pending.add(newProvider);
        } else {
            objects.add(newProvider.get());
        }
    }

    @Override
    public Set get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    this.resolved = Collections.newSetFromMap(new ConcurrentHashMap());
                    drainPending();
                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
