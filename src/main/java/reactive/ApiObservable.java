package reactive;

import io.reactivex.Observable;

import r6.l_2;

/**
 * r6.l_2 under the name some service interfaces return.
 */
public class ApiObservable<T> extends l_2<T> {

    public ApiObservable(Observable<T> source) {
        super(source);
    }
}
