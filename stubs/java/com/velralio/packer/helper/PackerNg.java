// Stand-in for the host's channel-packing helper: the distribution channel, a setting
// (system property myelong.channel), the same one the host Utils reports.
package com.velralio.packer.helper;

import com.dp.android.elong.Utils;

public class PackerNg {

    public static String getChannel() {
        return Utils.getChannelID();
    }
}
