package com.linecorp.linesdk.api;

/**
 * Stand-in (stubs/android) for the LINE SDK's LineEnvConfig: the LINE SDK is not served on Maven
 * Central and sign-in services are not rebuilt. The app only extends this class; no LINE account is
 * ever signed in here.
 */
public class LineEnvConfig {
}
