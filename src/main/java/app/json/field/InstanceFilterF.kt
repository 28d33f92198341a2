/*
 * Predicate that returns true only when its argument is a NodeKind instance.
 */
package app.json.field

internal object InstanceFilterF : Function1<Any, Boolean> {

    override operator fun invoke(it: Any): Boolean = it is NodeKind

}
