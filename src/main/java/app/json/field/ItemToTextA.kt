/*
 * Turns an ItemKind into a String by delegating to ItemKind.convert.
 */
package app.json.field

internal object ItemToTextA : Function1<ItemKind, String> {

    override operator fun invoke(v: ItemKind): String = ItemKind.convert(v)

}
