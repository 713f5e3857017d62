/*
 * Makes PhoneAuthFragment available under the name AvatarFragment in package app.auth.phone.
 */
package app.auth.phone

typealias AvatarFragment = client.mobile.core.screen.auth.PhoneAuthFragment
