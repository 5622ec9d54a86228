// Stand-in for the Fabric SDK (io.fabric.sdk.android): the crash-report service is not served
// here and cannot be reached. A kit is something Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
