/*
 * Predicate that returns true only when its argument is an ItemMode instance.
 */
package app.json.field

internal object InstanceFilterG : Function1<Any, Boolean> {

    override operator fun invoke(it: Any): Boolean = it is ItemMode

}
