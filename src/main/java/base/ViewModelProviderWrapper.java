package base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * ViewModelProvider of a screen, with get under the short name the screens call (a): it gives
 * the screen's view model of a class, made on first use with the screen's default factory (an
 * AndroidViewModel gets the Application) and kept while the screen lives.
 */
public class ViewModelProviderWrapper extends ViewModelProvider {

    public ViewModelProviderWrapper(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T a(Class<T> modelClass) {
        return get(modelClass);
    }
}
