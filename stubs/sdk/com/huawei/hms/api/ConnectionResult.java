// Stand-in for Huawei Mobile Services (HMS): see HuaweiApiClient.
package com.huawei.hms.api;

public class ConnectionResult {
}
