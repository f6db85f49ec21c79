package app.resources;

import config.AppConfigHolder;

/**
 * Base of the modules' resource id tables: the id of the app's string resource under a key.
 */
public abstract class BaseResourceIds {

    protected Integer resourceId(String key) {
        return AppConfigHolder.getInstance().getStringId(key);
    }
}
