// Stand-in for the Fabric SDK (io.fabric.sdk.android): the crash-report service is not served
// here and cannot be reached. with() only remembers the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static List<Kit> kits = Collections.emptyList();

    private Fabric() {
    }

    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }

    public static List<Kit> getKits() {
        return kits;
    }
}
