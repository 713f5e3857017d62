/*
 * Component factory that builds a BarcodeProcessor from the container's MlKitContext; INSTANCE is
 * one shared factory object.
 */
package vision.barcode.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import vision.common.MlKitContext;

public final class ScannerFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new ScannerFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return new BarcodeProcessor(container.get(MlKitContext.class));
    }
}
