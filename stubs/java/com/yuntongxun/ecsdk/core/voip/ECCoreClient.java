package com.yuntongxun.ecsdk.core.voip;

// Stands in for the vendor's SDK: the signed-in client, known by its id.
public class ECCoreClient {
    private final String clientId;

    public ECCoreClient(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
