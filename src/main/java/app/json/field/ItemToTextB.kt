/*
 * Turns an ItemMode into a String by delegating to ItemMode.convert.
 */
package app.json.field

internal object ItemToTextB : Function1<ItemMode, String> {

    override operator fun invoke(v: ItemMode): String = ItemMode.convert(v)

}
