/*
 * Carries no state; the ScanOptions constructor accepts one as a parameter.
 */
package vision.barcode;

public final class ScanConfig {
}
