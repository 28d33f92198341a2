/*
 * Builds a Shape from a JSONObject by passing both it and the ParsingEnvironment to Shape.parse.
 */
package app.json.field

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

internal object JsonShapeParser : Function2<ParsingEnvironment, JSONObject, Shape> {

    override operator fun invoke(env: ParsingEnvironment, it: JSONObject): Shape = Shape.parse(env, it)

}
