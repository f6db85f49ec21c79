package deeplink;

import android.net.Uri;

/** A deep link the app was opened with. */
public interface ApiListener {
    Uri getUri();
}
