/*
 * Does the same field-by-field ConfigLang to Lang copy as LangMapper, but on a nullable receiver,
 * so optional config texts map to null.
 */
package app.settings.mapper

import app.sybelio.android.entity.Lang
import app.sybelio.android.model.remote_config.entity.ConfigLang

object NullableLangMapper {
    fun ConfigLang?.toNullableLang(): Lang? {
        // A null receiver short-circuits to a null Lang.
        val lang = this ?: return null
        return Lang(
            en = lang.en,
            de = lang.de,
            es = lang.es,
            it = lang.it,
            nl = lang.nl,
            fr = lang.fr,
            pt = lang.pt,
            no = lang.no,
            fi = lang.fi,
            se = lang.se,
            pl = lang.pl,
        )
    }
}
