/*
 * Reads the value under a key in a JSON object as a FieldValue by handing the lookup to JsonLookup
 * with the scope's type.
 */
package app.json.field

import org.json.JSONObject

object JsonValueReader: (String, JSONObject, Environment.Scope) -> FieldValue {
    fun readValue(key: String, json: JSONObject, env: Environment.Scope): FieldValue {

        // The unchecked cast throws ClassCastException when the lookup returns anything other than
        // a FieldValue.
        return JsonLookup.lookup(json, key, FieldValue.defaultType(), env.type(), env) as FieldValue
    }

    /**
     * Lets the object be passed wherever a function of key, JSON object and scope is expected.
     */
    override fun invoke(key: String, json: JSONObject, env: Environment.Scope): FieldValue = readValue(key, json, env)
}
