package app.resources

/** One `<string-array>` of the string file: its name and its items in order. */
class StringArrayResource(val name: String, val values: Array<String>)
