/*
 * Builds a Gson instance with default settings each time it is invoked.
 */
package app.remoteconfig.impl

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonInitializer : () -> Gson {

	override fun invoke(): Gson {
		return GsonBuilder()
			.create()
	}
}
