/*
 * Defines the menu entries. Each subclass of this sealed type ties one fixed Page to the position,
 * title, icon padding, icon drawable and highlight colour given to it. Because the type is sealed,
 * a `when` over the subclasses can cover every case without an else branch.
 */
package app.sybelio.android.entity

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import app.sybelio.android.entity.stage.Page

/**
 * Each subclass sets page, and page is not open. The other properties are open so that each data
 * subclass can redeclare them as its own constructor properties. That makes them part of that
 * subclass's equals, hashCode and copy.
 */
sealed class MenuItem(val page : Page, open val position : Int, open val title : String, @Px open val iconPadding : Int, @DrawableRes open val iconResourceId : Int, @ColorInt open val highlightColor : Int) {

    /**
     * Home leads to Page.Friends, not to a page with its own name.
     */
    data class Home(override val position : Int, override val title : String, override val iconPadding : Int, override val iconResourceId : Int, override val highlightColor:Int) : MenuItem(
        Page.Friends, position, title, iconPadding, iconResourceId, highlightColor)

    data class Map(override val position : Int, override val title : String, override val iconPadding : Int, override val iconResourceId : Int, override val highlightColor:Int) : MenuItem(
        Page.Map, position, title, iconPadding, iconResourceId, highlightColor)

    /**
     * AddDrink leads to Page.CheckIn.
     */
    data class AddDrink(override val position : Int, override val title : String, override val iconPadding : Int, override val iconResourceId : Int, override val highlightColor:Int) : MenuItem(
        Page.CheckIn, position, title, iconPadding, iconResourceId, highlightColor)

    data class Chat(override val position : Int, override val title : String, override val iconPadding : Int, override val iconResourceId : Int, override val highlightColor:Int) : MenuItem(
        Page.Chats, position, title, iconPadding, iconResourceId, highlightColor)

    data class Statistic(override val position : Int, override val title : String, override val iconPadding : Int, override val iconResourceId : Int, override val highlightColor:Int) : MenuItem(
        Page.Statistics, position, title, iconPadding, iconResourceId, highlightColor)
}
