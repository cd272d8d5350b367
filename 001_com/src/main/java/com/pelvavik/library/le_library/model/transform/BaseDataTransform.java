/*
 * Returns the first non-null argument cast to T, or null if every argument is null or none are
 * given.
 */
package com.pelvavik.library.le_library.model.transform;

public class BaseDataTransform {
    static <T> T getElement(Class<T> cls, Object... elements){
        for (Object element : elements) {
            if (element != null) {
                return (T)element;
            }
        }
        return null;
    }
}
