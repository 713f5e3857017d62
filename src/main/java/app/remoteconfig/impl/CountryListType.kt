/*
 * Gives Gson the element type needed to parse a JSON array into a list of ConfigCountry.
 */
package app.remoteconfig.impl

import app.sybelio.android.model.remote_config.entity.ConfigCountry
import com.google.gson.reflect.TypeToken

class CountryListType : TypeToken<List<ConfigCountry>>()
