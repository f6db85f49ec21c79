package di.provider;

import inject.Provider;

/**
 * Provider that resolves its delegate only once and caches the value for its lifetime.
 */
public class LazyProvider implements Provider {

  /**
   * Sentinel that no delegate result can equal, so a null result is cached too and the delegate
   * runs at most once.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider provider;
  private volatile Object value = UNINITIALIZED;

  public LazyProvider(Provider provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Re-read under the lock because another thread may have stored the value first.
        result = value;
        if (result == UNINITIALIZED) {
          value = result = provider.get();
          // The delegate is no longer needed once the value is cached
          provider = null;
        }
      }
    }
    return result;
  }
}
