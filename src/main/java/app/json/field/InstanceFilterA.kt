/*
 * Predicate that returns true only when its argument is a ShapeKind instance.
 */
package app.json.field

internal object InstanceFilterA : Function1<Any, Boolean> {

    override operator fun invoke(it: Any): Boolean = it is ShapeKind

}
