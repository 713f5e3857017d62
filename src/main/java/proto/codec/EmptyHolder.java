/*
 * A final class that declares no fields, methods or constructors.
 */
package proto.codec;

public final class EmptyHolder {}
