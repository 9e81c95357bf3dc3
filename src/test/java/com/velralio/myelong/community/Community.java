package com.velralio.myelong.community;

import com.velralio.stubserver.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** What the community tests share: the requests the screens sent to one service. */
final class Community {
    private Community() {
    }

    /** The requests to /mtools/&lt;name&gt; so far, oldest first. */
    static List<String> sent(StandInServer server, String name) {
        List<String> out = new ArrayList<String>();
        for (String line : server.requests()) {
            if (line.contains("/mtools/" + name)) {
                out.add(line);
            }
        }
        return out;
    }
}
