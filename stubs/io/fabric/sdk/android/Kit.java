// Stand-in for Fabric's Kit (io.fabric.sdk.android): a part that Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
