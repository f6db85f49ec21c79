package A6;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava's schedulers: b() is the io scheduler that runs the network calls.
 */
public class a_2 {

    public static Scheduler b() {
        return Schedulers.io();
    }
}
