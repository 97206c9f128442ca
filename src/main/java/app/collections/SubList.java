/*
 * Read-only view of a range of another AbstractList, made without copying. Reads go through to the
 * source at offset plus index, so later changes to the source show through. The size is fixed when
 * the view is built.
 */
package app.collections;

import java.util.List;
import java.util.RandomAccess;

import app.core2.AppUtils;
import kotlin.collections.AbstractList;

public final class SubList extends AbstractList implements RandomAccess {
    public final int offset;
    public final AbstractList source;
    public final int size;

    public SubList(AbstractList source, int fromIndex, int toIndex) {
        super();
        this.source = source;
        this.offset = fromIndex;
        // Checked against the source size. For example, a source of 10 with range 2 to 5 gives
        // offset 2 and size 3.
        AppUtils.checkRange(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override // kotlin.collections.AbstractList
    public final int getSize() {
        return this.size;
    }

    @Override // kotlin.collections.AbstractList
    public final Object get(int index) {
        // Bounds are checked against the view's own size, not the source's, so the view cannot
        // read past its range.
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.size);
        }
        return this.source.get(this.offset + index);
    }

    @Override // kotlin.collections.AbstractList, java.util.List
    public final List subList(int fromIndex, int toIndex) {
        AppUtils.checkRange(fromIndex, toIndex, this.size);
        // A nested range points back at the original source with the offsets added. For example,
        // subList(1, 3) of the view above reads source indices 3 and 4, so views never chain.
        return new SubList(this.source, this.offset + fromIndex, this.offset + toIndex);
    }
}
