// Stand-in for Snap Kit's KitEventBaseFactory: the event base names the kit and its version.
package com.dorberel.kit.sdk.core.metrics.business;

import com.dorberel.kit.sdk.core.metrics.model.KitEventBase;
import com.dorberel.kit.sdk.core.metrics.model.KitType;

public class KitEventBaseFactory {
    public KitEventBase createKitEventBase(KitType kitType, String kitVersion) {
        return new KitEventBase.Builder().kit_type(kitType).kit_version(kitVersion).build();
    }
}
