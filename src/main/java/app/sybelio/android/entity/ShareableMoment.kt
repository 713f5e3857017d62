/*
 * Defines four share moments, each with a fixed string that begins with shareSnapchat.
 */
package app.sybelio.android.entity

sealed class ShareableMoment(val moment: String) {

    object FriendList : ShareableMoment("shareSnapchatFriendlist")

    object Force : ShareableMoment("shareSnapchatForce")

    object Force2 : ShareableMoment("shareSnapchatForce2")

    object AddFriend : ShareableMoment("shareSnapchatAddFriend")

}
