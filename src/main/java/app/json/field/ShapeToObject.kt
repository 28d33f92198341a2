/*
 * Turns a ShapeValue into an Any by delegating to ShapeValue.convert.
 */
package app.json.field

internal object ShapeToObject : Function1<ShapeValue, Any> {

    override operator fun invoke(v: ShapeValue): Any = ShapeValue.convert(v)

}
