package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The return type of some service interfaces: an RxJava Observable that hands on to the
 * Observable the RxJava2 call adapter made for the call.
 */
public class ApiObservable<T> extends Observable<T> {

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
