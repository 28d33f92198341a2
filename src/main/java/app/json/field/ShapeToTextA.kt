/*
 * Turns a ShapeKind into a String by delegating to ShapeKind.convert.
 */
package app.json.field

internal object ShapeToTextA : Function1<ShapeKind, String> {

    override operator fun invoke(v: ShapeKind): String = ShapeKind.convert(v)

}
