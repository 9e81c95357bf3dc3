// Stand-in for the host share library's WeChat target: a chat or the friends' timeline.
package com.velralio.sharelibrary;

public enum ElongShareWXType {
    SHARE_2_SESSION,
    SHARE_2_CIRCLE_OF_FRIENDS
}
