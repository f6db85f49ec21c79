package product;

/** The product module's settings: the same settings as shop.ShopAppConfig, under the module's name. */
public class ShopAppConfig extends shop.ShopAppConfig {
}
