package androidx.lifecycle;

/**
 * MutableLiveData under the short name the view models use: l posts a value from any thread
 * (postValue), n sets it on the main thread (setValue).
 */
public class z_2<T> extends MutableLiveData<T> {

    public void l(T value) {
        postValue(value);
    }

    public void n(T value) {
        setValue(value);
    }
}
