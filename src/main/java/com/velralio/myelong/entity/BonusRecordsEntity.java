package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getBonusRecords: one page of the member's red packets.
 */
public class BonusRecordsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BonusRecord> bonusRecords;

    public List<BonusRecord> getBonusRecords() {
        return bonusRecords;
    }

    public void setBonusRecords(List<BonusRecord> bonusRecords) {
        this.bonusRecords = bonusRecords;
    }
}
