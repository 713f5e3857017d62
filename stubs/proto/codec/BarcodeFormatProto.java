// Stand-in for ML Kit's scanner-options proto enum of barcode formats.
package proto.codec;

public enum BarcodeFormatProto {
    CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF417, AZTEC
}
