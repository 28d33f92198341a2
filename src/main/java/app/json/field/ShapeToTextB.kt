/*
 * Turns a ShapeStyle into a String by delegating to ShapeStyle.convert.
 */
package app.json.field

internal object ShapeToTextB : Function1<ShapeStyle, String> {

    override operator fun invoke(v: ShapeStyle): String = ShapeStyle.convert(v)

}
