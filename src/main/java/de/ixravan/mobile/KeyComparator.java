/*
 * Orders ValueHolder entries by the key of a contained KeyValue, in natural String order. A holder
 * whose value is not a KeyValue sorts as an empty key, and when either holder is null the result
 * is 1.
 */
package de.ixravan.mobile;

import de.ixravan.util.android.ValueHolder;

import java.util.Comparator;

public class KeyComparator implements Comparator<ValueHolder> {
    @Override
    public int compare(ValueHolder c1, ValueHolder c2) {
        if (c1 != null && c2 != null) {
            Object containedObject1 = c1.getValue();
            // These empty defaults let a non-KeyValue holder still be compared, as the key "".
            String contained1 = "";
            String contained2 = "";
            if (containedObject1 instanceof KeyValue) {
                contained1 = ((KeyValue)containedObject1).getKey();
            }

            Object containedObject2 = c2.getValue();
            if (containedObject2 instanceof KeyValue) {
                contained2 = ((KeyValue)containedObject2).getKey();
            }
            return contained1.compareTo(contained2);
        }
        return 1;
    }
}
