/*
 * Turns an intent's data URI into an ApiListener that returns it. It gives an empty Optional when
 * the intent or its data is null.
 */
package deeplink;

import android.content.Intent;
import android.net.Uri;

import java.util.Optional;

/** Reads the deep link an intent carries, if any. */
public class DeepLinkHandler {
    private static final DeepLinkHandler INSTANCE = new DeepLinkHandler();

    public static DeepLinkHandler getInstance() {
        return INSTANCE;
    }

    public Optional<ApiListener> handle(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Optional.empty();
        }
        Uri uri = intent.getData();
        return Optional.of(() -> uri);
    }
}
