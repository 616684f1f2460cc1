// Stands in for the platform SDK's transport interface: one POST of a form body.
package com.hikvision.vmsnetsdk.util.intf;

public interface IRequestTool {

    /** POSTs the form body to the URL; returns the answer text, or null when the transport fails. */
    String post(String url, String formBody);
}
