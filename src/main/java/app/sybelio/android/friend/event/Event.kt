/*
 * Marker type that event classes implement; it declares no members.
 */
package app.sybelio.android.friend.event

interface Event
