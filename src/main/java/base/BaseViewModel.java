package base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.mmrmbase.model.local.LoginCheckWithMMRMLoginRetryData;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens' view models. It keeps the names of the requests (tasks) under way: the
 * first one started makes the screen show its loading dialog, and when the last one finishes the
 * dialog goes and onAllTasksFinished runs. Failures, the view state (1: nothing to show) and
 * sign-in checks go to the screen through live data that BaseActivity.observeDefaultLiveData
 * observes.
 */
public abstract class BaseViewModel extends AndroidViewModel {

    public static final int VIEW_STATE_EMPTY = 1;

    private final List<String> tasks = new ArrayList<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<RequestErrorMessage> error = new MutableLiveData<>();
    private final MutableLiveData<Integer> viewState = new MutableLiveData<>();
    private final MutableLiveData<LoginCheckWithMMRMLoginRetryData> loginCheck = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    public Context getContext() {
        return getApplication();
    }

    public Context getAppContext() {
        return getContext();
    }

    public void startTask(String taskName) {
        synchronized (tasks) {
            tasks.add(taskName);
        }
        loading.postValue(true);
    }

    /** Ends one task of that name; a name that is not under way is ignored. */
    public void finishTask(String taskName) {
        boolean allFinished;
        synchronized (tasks) {
            allFinished = tasks.remove(taskName) && tasks.isEmpty();
        }
        if (allFinished) {
            loading.postValue(false);
            onAllTasksFinished();
        }
    }

    public void startLoading(String taskName) {
        startTask(taskName);
    }

    public void finishLoading(String taskName) {
        finishTask(taskName);
    }

    /** Runs when the last task under way has finished. */
    protected void onAllTasksFinished() {
    }

    public void postError(RequestErrorMessage errorMessage) {
        error.postValue(errorMessage);
    }

    public void showError(RequestErrorMessage errorMessage) {
        postError(errorMessage);
    }

    public void setViewState(int state) {
        viewState.postValue(state);
    }

    /** Asks the screen to check that the member is signed in; the data's listener hears how. */
    public void checkLogin(LoginCheckWithMMRMLoginRetryData data) {
        loginCheck.postValue(data);
    }

    public LiveData<Boolean> getLoadingState() {
        return loading;
    }

    public LiveData<RequestErrorMessage> getError() {
        return error;
    }

    public LiveData<Integer> getViewState() {
        return viewState;
    }

    public LiveData<LoginCheckWithMMRMLoginRetryData> getLoginCheck() {
        return loginCheck;
    }
}
