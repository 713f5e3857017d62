/*
 * Declares the binder interface for a barcode scanner with start, close and detect calls, plus a
 * Stub that decodes incoming transactions by code and runs them on the ScannerService that
 * subclasses it. Code 1 starts, code 2 detects and code 3 closes. The BarhopperV2 instance held in
 * the service is the state these calls share: start creates it and close releases it.
 */
package vision.barcode.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.libraries.barhopper.BarhopperV2;

import common.dynamic.ObjectWrapper;
import proto.codec.ProtoBinder;
import proto.codec.ProtoCodecUtil;
import vision.barcode.ScannerService;
import vision.input.ScanRequest;

public interface IBarcodeScanner extends IInterface {
    void start() throws RemoteException;

    void close() throws RemoteException;

    ObjectWrapper detect(ObjectWrapper image, ScanRequest request) throws RemoteException;

    abstract class Stub extends ProtoBinder implements IBarcodeScanner {
        public Stub() {
            // Descriptor string the binder uses to identify this interface.
            super("com.google.mlkit.vision.barcode.internal.IBarcodeScanner");
        }

        @Override
        public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unknown codes return false, so the binder reports the transaction as unhandled.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        return false;
                    } else {
                        // Casts this to ScannerService, so any Stub subclass other than
                        // ScannerService throws ClassCastException here.
                        ScannerService service = (ScannerService) this;
                        BarhopperV2 barhopper = service.barhopper;
                        // Closing twice is harmless: the second call finds null and only writes
                        // the empty reply.
                        if (barhopper != null) {
                            barhopper.close();
                            service.barhopper = null;
                        }
                        reply.writeNoException();
                        return true;
                    }
                } else {
                    ObjectWrapper image = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    Parcelable.Creator<ScanRequest> creator = ScanRequest.CREATOR;
                    int version = ProtoCodecUtil.version;
                    // A leading int of 0 marks an absent request and passes null on; any other
                    // value means a ScanRequest parcel follows.
                    ScanRequest request = data.readInt() == 0 ? null : creator.createFromParcel(data);
                    ObjectWrapper wrapper = ((ScannerService) this).detect(image, request);
                    reply.writeNoException();
                    ProtoCodecUtil.writeObject(reply, wrapper);
                    return true;
                }
            } else {
                ScannerService service = (ScannerService) this;
                // Start creates the scanner only when none exists, so repeated starts keep the
                // existing instance.
                if (service.barhopper == null) {
                    (service.barhopper = new BarhopperV2()).a();
                }
                reply.writeNoException();
                return true;
            }
        }
    }
}
