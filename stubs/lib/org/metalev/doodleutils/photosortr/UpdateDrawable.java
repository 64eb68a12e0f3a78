// Stands in for the type of photosortr's UpdateDrawable (the library is served by no registry).
// EditTextViewActivity only declares a field of it, never set or read, so it has no members here.
package org.metalev.doodleutils.photosortr;

public interface UpdateDrawable {
}
