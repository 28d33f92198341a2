/*
 * Predicate that returns true only when its argument is an ItemKind instance.
 */
package app.json.field

internal object InstanceFilterE : Function1<Any, Boolean> {

    override operator fun invoke(it: Any): Boolean = it is ItemKind

}
