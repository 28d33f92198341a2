package app.json.field

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

// The smallest types that the DivKit-style lambdas of this package name (DivKit's enums, its
// template parser and its JSON reader are not served). Nothing calls the lambdas.

/** A named kind of shape; convert gives its text. */
class ShapeKind(val value: String) {
    companion object {
        fun convert(v: ShapeKind): String = v.value
    }
}

/** A named shape style; convert gives its text. */
class ShapeStyle(val value: String) {
    companion object {
        fun convert(v: ShapeStyle): String = v.value
    }
}

/** A named node kind; convert gives its text. */
class NodeKind(val value: String) {
    companion object {
        fun convert(v: NodeKind): String = v.value
    }
}

/** A named item kind; convert gives its text. */
class ItemKind(val value: String) {
    companion object {
        fun convert(v: ItemKind): String = v.value
    }
}

/** A named item mode; convert gives its text. */
class ItemMode(val value: String) {
    companion object {
        fun convert(v: ItemMode): String = v.value
    }
}

/** A shape value; convert gives the value it holds. */
class ShapeValue(val value: Any) {
    companion object {
        fun convert(v: ShapeValue): Any = v.value
    }
}

/** A shape read from JSON. */
class Shape(val json: JSONObject) {
    companion object {
        fun parse(env: ParsingEnvironment, json: JSONObject): Shape = Shape(json)
    }
}

/** A field's value as read from JSON. */
class FieldValue(val value: Any?) {
    companion object {
        /** No default value. */
        fun defaultType(): FieldValue? = null
    }
}

interface Environment {
    /** The scope a field is read in; type() is the expected type, if any. */
    interface Scope {
        fun type(): Any?
    }
}

object JsonLookup {
    /** The value under key as a FieldValue, or the fallback when the key is absent. */
    fun lookup(json: JSONObject, key: String, fallback: Any?, type: Any?, env: Environment.Scope): Any? =
        if (json.has(key)) FieldValue(json.opt(key)) else fallback
}
