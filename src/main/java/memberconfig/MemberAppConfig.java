package memberconfig;

/**
 * The member module's settings: the same settings as shop.ShopAppConfig, which the Application
 * sets up, under the member module's name.
 */
public class MemberAppConfig extends shop.ShopAppConfig {
}
