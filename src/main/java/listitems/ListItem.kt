package listitems

/**
 * A row of a TerraRecyclerView list. Rows with the same id are the same entry, so a change of its
 * other fields reaches the row as an ItemChange payload.
 */
abstract class ListItem {
    abstract val id: String
}
