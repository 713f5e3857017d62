/*
 * Copies a non-null ConfigLang into a Lang field by field for the eleven language codes.
 */
package app.settings.mapper

import app.sybelio.android.entity.Lang
import app.sybelio.android.model.remote_config.entity.ConfigLang

object LangMapper {
    fun ConfigLang.toLang() = Lang(
        en = en,
        de = de,
        es = es,
        it = it,
        nl = nl,
        fr = fr,
        pt = pt,
        no = no,
        fi = fi,
        se = se,
        pl = pl,
    )
}
