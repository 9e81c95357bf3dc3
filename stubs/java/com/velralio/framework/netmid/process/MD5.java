// Stand-in for the host app's network layer (MD5): the lower-case hex MD5 digest of some bytes,
// as the module's own com.velralio.myelong.utils.MD5 computes it.
package com.velralio.framework.netmid.process;

public class MD5 {
    public static String getMD5String(byte[] bytes) {
        return com.velralio.myelong.utils.MD5.getMD5String(bytes);
    }
}
