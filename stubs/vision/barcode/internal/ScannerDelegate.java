// Stand-in for ML Kit's barcode scanner task delegate: the scan set up for one set of options.
package vision.barcode.internal;

import vision.barcode.ScanOptions;
import vision.common.MlKitContext;

public final class ScannerDelegate {
    public final MlKitContext context;
    public final ScanOptions options;

    public ScannerDelegate(MlKitContext context, ScanOptions options) {
        this.context = context;
        this.options = options;
    }
}
