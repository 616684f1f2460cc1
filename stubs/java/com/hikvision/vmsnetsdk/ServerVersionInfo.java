// Stands in for the platform SDK's holder of the platform version; the app only creates and keeps it.
package com.hikvision.vmsnetsdk;

public class ServerVersionInfo {
}
