// Stand-in for DivKit (com.yandex.div.json.ParsingEnvironment), which is not served here. Only
// the dead JSON lambdas in app/json/field name it, as a parameter type.
package com.yandex.div.json;

/** The context DivKit's parsers read templates and report errors through; here it holds nothing. */
public interface ParsingEnvironment {
}
