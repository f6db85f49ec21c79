package t6;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * RxAndroid's schedulers: a() is the Android main-thread scheduler that results are observed on.
 */
public class a_2 {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
