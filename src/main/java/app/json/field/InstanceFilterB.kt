/*
 * Predicate that returns true only when its argument is a ShapeStyle instance.
 */
package app.json.field

internal object InstanceFilterB : Function1<Any, Boolean> {

    override operator fun invoke(it: Any): Boolean = it is ShapeStyle

}
