package app.listener;

/**
 * Called by the option adapters when the user picks an item: the argument is the picked item, its
 * position or its value (a colour, a font, a filter index), as each adapter documents.
 */
public interface FilterSelectListener<T> {
    void onItemSelected(T item);
}
