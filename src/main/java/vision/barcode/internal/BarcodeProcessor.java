/*
 * Turns each ScanOptions passed to process into a ScannerDelegate bound to the MlKitContext given
 * at construction; an argument of any other type throws ClassCastException.
 */
package vision.barcode.internal;

import vision.barcode.ScanOptions;
import vision.common.MlKitContext;
import vision.common.TaskProcessor;

public class BarcodeProcessor extends TaskProcessor<ScanOptions, ScannerDelegate> {
    public final MlKitContext engine;

    public BarcodeProcessor(MlKitContext engine) {
        this.engine = engine;
    }

    public Object process(Object o) {
        return new ScannerDelegate(this.engine, (ScanOptions)o);
    }
}
