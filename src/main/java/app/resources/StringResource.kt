package app.resources

/** One `<string>` of the string file: its name and its text. */
class StringResource(val name: String, val value: String)
