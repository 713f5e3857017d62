/*
 * Component factory that builds BarcodeScannerImpl.a_2 from three container dependencies: the
 * ProtoCodecHandle, the BarcodeProcessor component and the ExecutorProvider. Each create call
 * fetches all three from the container.
 */
package vision.barcode.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;

import proto.codec.ProtoCodecHandle;
import vision.common.ExecutorProvider;

public final class ScannerImplFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new ScannerImplFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return new BarcodeScannerImpl.a_2(container.get(ProtoCodecHandle.class), container.get(BarcodeProcessor.class), container.get(ExecutorProvider.class));
    }
}
