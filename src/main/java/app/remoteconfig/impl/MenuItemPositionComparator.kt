/*
 * Orders menu items by ascending position, so sorting puts lower positions first.
 */
package app.remoteconfig.impl

import app.sybelio.android.entity.MenuItem

class MenuItemPositionComparator : Comparator<MenuItem> {

	override fun compare(o1: MenuItem, o2: MenuItem): Int {
		return o1.position.compareTo(o2.position)
	}
}
