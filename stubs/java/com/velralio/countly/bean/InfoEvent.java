// Stand-in for the host analytics' info-event payload: a plain key/value map.
package com.velralio.countly.bean;

import java.util.HashMap;

public class InfoEvent extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
