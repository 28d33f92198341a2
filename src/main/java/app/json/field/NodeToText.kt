/*
 * Turns a NodeKind into a String by delegating to NodeKind.convert.
 */
package app.json.field

internal object NodeToText : Function1<NodeKind, String> {

    override operator fun invoke(v: NodeKind): String = NodeKind.convert(v)

}
