/*
 * Creates LoginTask clients from a given LoginConfig, from a default setup or from a test setup.
 */
package line.login;

import task.LoginTask;
import config.LoginConfig;

public interface LineLoginFactory
{
    LoginTask createLoginClient(LoginConfig config);

    LoginTask createDefaultClient();

    LoginTask createTestClient();
}
