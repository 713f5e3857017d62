/*
 * Callable that forwards each invocation to the host AvatarFragment's refresh.
 */
package app.auth.phone

class AuthRefreshAction(private val host: AvatarFragment) : () -> Unit {
    override fun invoke() {
        host.refresh()
    }
}
