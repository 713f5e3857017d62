// Stand-in for ML Kit's internal barcode source interface: the raw values one detected barcode offers.
package vision.barcode.internal;

public interface BarcodeInfo {
    int getValueFormat();

    String getDisplayValue();

    int getFormat();
}
