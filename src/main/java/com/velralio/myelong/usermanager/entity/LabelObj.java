package com.velralio.myelong.usermanager.entity;

import java.io.Serializable;

/**
 * A profile label (occupation or interest), as the label replies carry it. Two labels are the
 * same label when their names match, so a label parsed from the saved profile matches the same
 * label parsed from the label list.
 */
public class LabelObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public String labelName;
    public String labelImg;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LabelObj)) {
            return false;
        }
        String other = ((LabelObj) o).labelName;
        return labelName == null ? other == null : labelName.equals(other);
    }

    @Override
    public int hashCode() {
        return labelName == null ? 0 : labelName.hashCode();
    }
}
