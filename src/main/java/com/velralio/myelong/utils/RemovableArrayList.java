package com.velralio.myelong.utils;

import java.util.ArrayList;

/**
 * An ArrayList whose removeRange is public, so a tail of the list can be cut in one call.
 */
public class RemovableArrayList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
