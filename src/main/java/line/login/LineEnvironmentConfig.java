/*
 * Final subclass of the SDK's LineEnvConfig that adds no members.
 */
package line.login;

import com.linecorp.linesdk.api.LineEnvConfig;

public final class LineEnvironmentConfig extends LineEnvConfig
{
}
