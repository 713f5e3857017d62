/*
 * Extends IndexIterator over a CompactMap so that each index maps to the value stored at that
 * slot.
 */
package proto.codec;

public final class UnknownFieldView extends IndexIterator {
    public final CompactMap backingMap;

    public UnknownFieldView(CompactMap map) {
        super(map, null);
        this.backingMap = map;
    }

    @Override
    public final Object elementAt(int index) {
        return backingMap.values[index];
    }
}
