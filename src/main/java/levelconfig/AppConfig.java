package levelconfig;

import com.ixvovo.mmrmbase.network.SpecialRcListener;

/**
 * The level module's settings: the same settings as shop.ShopAppConfig, which the Application
 * sets up, under the level module's name.
 */
public class AppConfig extends shop.ShopAppConfig {

    public static SpecialRcListener getResponseCodeHandler() {
        return getSpecialRcListener();
    }
}
