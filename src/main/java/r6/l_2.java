package r6;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The return type of the Retrofit service methods: an RxJava Observable that hands on to the
 * Observable the RxJava2 call adapter made for the call.
 */
public class l_2<T> extends Observable<T> {

    private final Observable<T> source;

    public l_2(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
