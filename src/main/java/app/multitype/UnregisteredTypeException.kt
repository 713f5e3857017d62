/*
 * An IllegalStateException with a fixed message about a view type that has no delegate.
 */
package app.multitype

class UnregisteredTypeException : IllegalStateException("No delegate registered for this view type")
