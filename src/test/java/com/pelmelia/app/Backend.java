package com.pelmelia.app;

import stubs.backend.BackendServer;

/**
 * Starts the backend stand-in once per JVM on a free port and points the app's server URL
 * setting (system property mmrm.serverUrl) at it; each later call puts it back to its seed.
 */
final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("mmrm.serverUrl", "http://127.0.0.1:" + server.getPort() + "/");
        } else {
            stubs.backend.BackendState.reset(server);
        }
        return server;
    }
}
