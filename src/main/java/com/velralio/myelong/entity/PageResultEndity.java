/*
 * Serializable holder for one list of ClientAdvInfo items, which is read and replaced whole
 * through its getter and setter.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.others.ClientAdvInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the getAdvInfos reply with its advertisements.
 */
public class PageResultEndity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ClientAdvInfo> infos;

    public List<ClientAdvInfo> getInfos() {
        // Returns the stored list itself, or null if none was set.
        return infos;
    }

    public void setInfos(List<ClientAdvInfo> infos) {
        this.infos = infos;
    }
}
