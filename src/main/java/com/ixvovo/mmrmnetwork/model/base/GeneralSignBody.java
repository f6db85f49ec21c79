package com.ixvovo.mmrmnetwork.model.base;

/**
 * The body every service posts, built by Base_API.encrypt: the app's identity in plain text, the
 * encrypted request and the signature over them (see Base_API for the format).
 */
public class GeneralSignBody {

    private final String application_id;
    private final String app_id;
    private final String application_version;
    private final String device_uuid;
    private final String timestamp;
    private final String params;
    private final String signature;

    public GeneralSignBody(String applicationId, String appId, String applicationVersion, String deviceUuid,
                           String timestamp, String params, String signature) {
        this.application_id = applicationId;
        this.app_id = appId;
        this.application_version = applicationVersion;
        this.device_uuid = deviceUuid;
        this.timestamp = timestamp;
        this.params = params;
        this.signature = signature;
    }
}
