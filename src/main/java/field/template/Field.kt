/*
 * Models a template field as a value or a reference, each with its own expression flag, or as a
 * shared Enabled or Disabled singleton.
 */
package field.template

sealed class Field(val hasExpressions: Boolean) {
    class ValueField(hasExpressions: Boolean, val value: Any?) : Field(hasExpressions)
    class ReferenceField(hasExpressions: Boolean, val reference: String) : Field(hasExpressions)
    object Disabled : Field(false)
    object Enabled : Field(true)

    companion object {
        /**
         * Returns one of the two shared objects, for example fieldFor(true) gives Enabled, whose
         * hasExpressions is true.
         */
        fun fieldFor(enabled: Boolean): Field = if (enabled) Enabled else Disabled
    }
}
