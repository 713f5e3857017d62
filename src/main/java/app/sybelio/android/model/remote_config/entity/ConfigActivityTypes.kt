/*
 * Wraps a list of ConfigActivityType entries in one object.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigActivityTypes(
        val activities: List<ConfigActivityType>
)
